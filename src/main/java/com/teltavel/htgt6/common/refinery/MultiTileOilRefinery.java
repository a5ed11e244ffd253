/*
 * Runs the control logic for a large oil refinery multiblock, built on the chemical plant base. On
 * the server, each tick first checks that the machine is enabled, the structure is formed and the
 * chunks under nine footprint sample points are loaded. It then advances the shared
 * OilRefineryProcess and syncs when the active mask changes, or otherwise every 20 ticks. Fluid
 * gateway blocks are matched by world position to entries of OilRefineryGeometry.PORTS, and each
 * one gets a PortHandler bound to that port's tank in the process. A gate counter, driven by
 * living entities in a box near the structure, is saved and synced, and the client interpolates it
 * from the time the packet arrived. The ModularUI panel syncs power, two routing toggles, and
 * status, progress and duration for four stages labelled A to D.
 */
package com.teltavel.htgt6.common.refinery;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.drawable.ItemDrawable;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.drawable.UITexture;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.InteractionSyncHandler;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.SlotGroupWidget;
import com.cleanroommc.modularui.widgets.TextWidget;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.client.GUI.MiningUnitModularUiButtons;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;

import gregapi.data.FL;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidHandler;

public final class MultiTileOilRefinery extends MultiTileChemicalPlant {

    /**
     * Holds the processing state that the tick, the port handlers, NBT and the UI all read and
     * write; its tanks array is indexed by port index, the same index PortHandler stores.
     */
    public final OilRefineryProcess refinery = new OilRefineryProcess(this);

    /**
     * gateTicks runs from 0 to 20. previousGateTicks and gatePacketTick record the value and the
     * world time when the last data packet arrived, so the client can blend between the two.
     */
    private int gateTicks, previousGateTicks;
    private long gatePacketTick;
    /**
     * Counts ticks since the last periodic sync in processMachineLogic.
     */
    private int syncTimer;

    public MultiTileOilRefinery() {
        // The inventory is grown to 98 slots so the item output lanes fit: group 1 of
        // itemOutputSlots ends at 34 + 1 + 31 * 2 = 97, the last index.
        inventory = Arrays.copyOf(inventory, 98);
    }

    @Override
    public String func_145825_b() { return tr("tile.oil_refinery.name"); }

    /**
     * Each gate tick lifts the gate by 0.26 blocks, so a fully open gate at 20 ticks sits 5.2
     * blocks up.
     */
    public double gateLift() { return gateTicks * 0.26D; }

    public double renderedGateLift(float partial) {
        World world = field_145850_b;
        // The blend factor climbs from 0 to 1 over two world ticks after a packet and is clamped
        // there. For example, a packet at tick 100 with time 101 and partial 0.5 gives (1 + 0.5) /
        // 2 = 0.75. With no world, the current value is used as is.
        double interpolation = world == null ? 1D : Math.min(1D, Math.max(0D,
                (world.func_82737_E() - gatePacketTick + partial) / 2D));
        return (previousGateTicks + (gateTicks - previousGateTicks) * interpolation) * 0.26D;
    }

    // Converts a point in model space into world coordinates, taking the controller facing into account.
    public double[] modelPoint(double localX, double localY, double localZ) {
        // Splits each coordinate into a whole block and a fraction. The block is shifted by -15,
        // -1, 0 so that model coordinates line up with the offsets localToWorld expects, the same
        // shift used by the structure check.
        int sx = (int) Math.floor(localX), sy = (int) Math.floor(localY), sz = (int) Math.floor(localZ);
        int[] origin = localToWorld(sx - 15, sy - 1, sz - 0);
        double fx = localX - sx, fz = localZ - sz;
        int facing = func_145832_p();
        // Only the fractional part is rotated here, because localToWorld already places the whole
        // block. Facing 3 mirrors both axes, 4 and 5 swap them and mirror one, and any other
        // facing passes through. For example, facing 4 with fx 0.25 and fz 0.5 gives an x offset
        // of 0.5 and a z offset of 0.75.
        return new double[] {
                origin[0] + (facing == 3 ? 1D - fx :
                        facing == 4 ? fz : facing == 5 ? 1D - fz : fx),
                origin[1] + localY - sy,
                origin[2] + (facing == 3 ? 1D - fz :
                        facing == 4 ? 1D - fx : facing == 5 ? fx : fz)
        };
    }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() { return Collections.emptyList(); }

    @Override
    protected Block resolveGatewayCasingBlock() { return OilRefineryContent.casing; }

    @Override
    protected int resolveGatewayCasingMetadata() { return 0; }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // Only slots 0 and 1, which the UI registers as the two modifier slots, accept stacks, and
        // then only if the parent also accepts them; the output lanes refuse insertion.
        return slot < 2 && super.func_94041_b(slot, stack);
    }

    /**
     * Samples a 3 by 3 grid at the footprint's corners, edge midpoints and centre at the
     * controller's height. It returns false with no world or at the first sample whose chunk is
     * not loaded.
     */
    public boolean allChunksLoaded() {
        World world = field_145850_b;
        if (world == null) {
            return false;
        }
        for (int localX : new int[] {0, 15, 31}) {
            for (int localZ : new int[] {
                    0, 15,
                    31
            }) {
                int[] point = localToWorld(localX - 15,
                        0, localZ - 0);
                // Shifting a block coordinate right by 4 gives the chunk coordinate used by the
                // chunk provider lookup.
                if (!world.func_72863_F().func_73149_a(point[0] >> 4, point[2] >> 4)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void processMachineLogic() {
        World world = field_145850_b;
        // Any failing condition stops the process for this tick. On the client this also clears
        // the mask and usage, but status text is only written on the server.
        if (world == null || world.field_72995_K || !enabled || !structureFormed || !allChunksLoaded()) {
            boolean wasActive = refinery.activeMask != 0;
            refinery.activeMask = 0;
            refinery.usage = 0;
            if (world != null && !world.field_72995_K) {
                // Every stage gets the same reason, chosen in priority order: off, then missing
                // structure, then missing chunks.
                Arrays.fill(refinery.status, !enabled ? "off" : !structureFormed ? "missing_structure" : "missing_chunks");
                // Syncs only on the drop from active to idle, so an idle machine sends no packet
                // every tick.
                if (wasActive) {
                    markControllerDirtyAndSync();
                }
            }
            return;
        }
        int previous = refinery.activeMask;
        refinery.tick();
        // Syncs at once when the set of active stages changes; otherwise it syncs every 20 ticks
        // so progress values keep reaching the client.
        if (previous != refinery.activeMask || ++syncTimer >= 20) {
            syncTimer = 0;
            markControllerDirtyAndSync();
        }
    }

    @Override
    public boolean isMachineActive() { return enabled && structureFormed && refinery.activeMask != 0; }

    @Override
    public void func_145845_h() {
        // The parent update runs first, then the gate and particles. Afterwards, on both sides, a
        // disabled or unformed machine is forced to read as idle.
        super.func_145845_h();
        updateGate();
        exhaustParticles();
        if (!enabled || !structureFormed) {
            refinery.activeMask = 0;
            refinery.usage = 0;
        }
    }

    // Opens the gate while a living entity stands in front of it and closes it otherwise.
    private void updateGate() {
        if (field_145850_b == null || field_145850_b.field_72995_K || !structureFormed) {
            return;
        }
        // The two corners span model x 11 to 21, y 1 to 7 and z 27 to 36. They are converted
        // separately and sorted with min and max because rotation can swap which corner is
        // smaller.
        double[] a = modelPoint(11.0D, 1.0D, 27.0D);
        double[] b = modelPoint(21.0D, 7.0D, 36.0D);
        AxisAlignedBB area = AxisAlignedBB.func_72330_a(Math.min(a[0], b[0]), Math.min(a[1], b[1]),
                Math.min(a[2], b[2]), Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.max(a[2], b[2]));
        boolean occupied = !field_145850_b.func_72872_a(EntityLivingBase.class, area).isEmpty();
        int old = gateTicks;
        // Moves one step per tick toward open or closed and is clamped to 0..20, so a full swing
        // takes 20 ticks.
        gateTicks = Math.max(0, Math.min(20, gateTicks + (occupied ? 1 : -1)));
        // Packets are sent only on even values, at most every second tick, which matches the
        // two-tick blend window in renderedGateLift.
        if (old != gateTicks && (gateTicks % 2 == 0 || gateTicks == 20 || gateTicks == 0)) {
            markControllerDirtyAndSync();
        }
    }

    private void exhaustParticles() {
        World world = field_145850_b;
        // Runs only on the client while the machine is active, and only on every eighth world
        // tick.
        if (world == null || !world.field_72995_K || !isMachineActive() || world.func_82737_E() % 8L != 0L) {
            return;
        }
        // Bit 1 of the mask gives two smoke points and bit 8 gives one, each placed in model space
        // and rotated with the facing.
        if ((refinery.activeMask & 1) != 0) {
            smoke(4.0D, 15.3D, 13.0D);
            smoke(9.0D, 15.3D, 13.0D);
        }
        if ((refinery.activeMask & 8) != 0) {
            smoke(26.5D, 15.85D, 9.0D);
        }
    }

    private void smoke(double x, double y, double z) {
        double[] p = modelPoint(x, y, z);
        // The particle starts with a small upward speed of 0.06 and no sideways motion.
        field_145850_b.func_72869_a("smoke", p[0], p[1], p[2], 0.0D, 0.06D, 0.0D);
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        MultiblockStructureDefinition.Builder builder = MultiblockStructureDefinition.builder(
                -15,
                16,
                -1,
                26,
                0,
                31,
                c -> {
                    // Adds 15, 1 and 0 to turn structure offsets back into geometry coordinates;
                    // this is the inverse of the shift in modelPoint and portAt.
                    int x = c.u + 15,
                            y = c.y + 1,
                            z = c.v + 0;
                    // Letters K, P, B, R and M require a specific block or gateway, and any other
                    // letter accepts whatever is there.
                    char e = OilRefineryGeometry.element(x, y, z);
                    boolean ok = switch (e) {
                        case 'K' -> c.block == OilRefineryContent.controller;
                        case 'P' -> {
                            OilRefineryGeometry.Port p = OilRefineryGeometry.PORTS.get(OilRefineryGeometry.portIndex(x, y, z));
                            // A port position must hold the gateway type the geometry lists for
                            // it. Fluid ports must also have exactly one tank, since
                            // getGatewayFluidTankHandler only exposes tank 0.
                            yield c.getGatewayType() == p.type && (p.type != GatewayType.FLUID_INPUT &&
                                    p.type != GatewayType.FLUID_OUTPUT || c.getGateway().getFluidTankCount() == 1);
                        }
                        case 'B' -> c.block == OilRefineryContent.casing;
                        case 'R' -> c.block == OilRefineryContent.frame;
                        case 'M' -> c.block == OilRefineryContent.machinery;
                        default -> true;
                    };
                    return ok ? MultiblockStructureDefinition.Match.valid() :
                            MultiblockStructureDefinition.Match.invalid();
                });
        // Every gateway type must appear exactly as often as the geometry defines ports for it.
        for (GatewayType type : GatewayType.values()) {
            int count = 0;
            for (OilRefineryGeometry.Port p : OilRefineryGeometry.PORTS) {
                if (p.type == type) {
                    count++;
                }
            }
            if (count > 0) {
                // Passing the count as both minimum and maximum makes surplus or missing gateways
                // of a type fail the check.
                builder.gateway(type, count, count);
            }
        }
        return builder.build();
    }

    /**
     * Searches linearly over the ports, converting each one's geometry position to world
     * coordinates and comparing it exactly. It returns the port index, or -1 when no port is at
     * that block.
     */
    private int portAt(int x, int y, int z) {
        for (int i = 0; i < OilRefineryGeometry.PORTS.size(); i++) {
            OilRefineryGeometry.Port p = OilRefineryGeometry.PORTS.get(i);
            int[] world = localToWorld(p.x - 15,
                    p.y - 1, p.z - 0);
            if (world[0] == x && world[1] == y && world[2] == z) {
                return i;
            }
        }
        return -1;
    }

    public String portLabel(int x, int y, int z) {
        int i = portAt(x, y, z);
        if (i < 0) {
            return null;
        }
        String id = OilRefineryGeometry.PORTS.get(i).id;
        // Two ports get spelled-out labels. Every other id only has its underscores replaced, so
        // "A_CRUDE" reads "A CRUDE". A null result means the block is not a port.
        if (id.equals("D_OXYGEN")) {
            return "D: O2 / Oxygen";
        }
        if (id.equals("C_HYDROGEN")) {
            return "C: H2 / Hydrogen";
        }
        return id.replace('_', ' ');
    }

    @Override
    public int getGatewayFunctionalSide(int x, int y, int z) {
        int i = portAt(x, y, z);
        if (i < 0) {
            return -1;
        }
        int direction = func_145832_p();
        // Ports flagged right face a side rotated from the controller facing (3 to 4, 4 to 2, 5 to
        // 3, anything else to 5); other ports face the controller's own direction.
        return !OilRefineryGeometry.PORTS.get(i).right ? direction :
                direction == 3 ? 4 : direction == 4 ? 2 : direction == 5 ? 3 : 5;
    }

    @Override
    protected IFluidHandler resolveFluidGateway(GatewayType type) { return null; }

    @Override
    protected IFluidHandler resolveFluidGateway(GatewayType type, int x, int y, int z) {
        int i = portAt(x, y, z);
        // A new handler is made for each lookup. It holds only the port index, so all fluid state
        // stays in refinery.tanks and survives the handler being dropped.
        return i < 0 || OilRefineryGeometry.PORTS.get(i).type != type ? null : new PortHandler(i);
    }

    @Override
    public IFluidHandler getGatewayFluidTankHandler(GatewayType type, int x, int y, int z, int tankIndex) {
        return tankIndex == 0 ? resolveFluidGateway(type, x, y, z) : null;
    }

    @Override
    public int[] getGatewayItemSlots(GatewayType type, int x, int y, int z) {
        int i = portAt(x, y, z);
        // Only item output gateways placed on the paraffin or asphalt port receive slots; any
        // other position or type gets an empty array.
        if (i < 0 || type != GatewayType.ITEM_OUTPUT) {
            return new int[0];
        }
        String id = OilRefineryGeometry.PORTS.get(i).id;
        if (id.equals("B_PARAFFIN")) {
            return itemOutputSlots(0);
        }
        if (id.equals("D_ASPHALT")) {
            return itemOutputSlots(1);
        }
        return new int[0];
    }

    // Output slots of the two item lanes are interleaved after the first 34 slots.
    public int[] itemOutputSlots(int group) {
        // Group 0 gets slots 34, 36, ..., 96 and group 1 gets 35, 37, ..., 97, 32 slots each.
        int[] slots = new int[32];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = 34 + group + i * 2;
        }
        return slots;
    }

    private boolean export(int i) {
        String id = OilRefineryGeometry.PORTS.get(i).id;
        // Only fluid output ports can be drained. B ports whose id ends in _RAW are closed while
        // cleanFractions is on, and D_RESIDUE is closed while finishResidue is on. For example, a
        // B_..._RAW port with cleanFractions true returns false.
        return OilRefineryGeometry.PORTS.get(i).type == GatewayType.FLUID_OUTPUT &&
                (!id.startsWith("B_") || !id.endsWith("_RAW") || !refinery.cleanFractions) &&
                (!id.equals("D_RESIDUE") || !refinery.finishResidue);
    }

    private final class PortHandler implements IFluidHandler {

        final int i;

        PortHandler(int index) {
            i = index;
        }

        @Override
        public boolean canFill(ForgeDirection direction, Fluid fluid) {
            String id;
            // Each input port accepts only its own fluids: crude oil, hydrogen, a fluid known to
            // OilRefineryRecipes.rawIndex, or oxygen. Every other id, including all outputs,
            // refuses filling.
            return structureFormed && fluid != null &&
                    ((id = OilRefineryGeometry.PORTS.get(i).id).equals("A_CRUDE") ? OilRefineryRecipes.crude(fluid) :
                            id.equals("C_HYDROGEN") ? fluid == FL.Hydrogen.fluid() :
                                    id.equals("C_RAW_FEED") ? OilRefineryRecipes.rawIndex(fluid) >= 0 :
                                            id.equals("D_OXYGEN") && fluid == FL.Oxygen.fluid());
        }

        @Override
        public int fill(ForgeDirection direction, FluidStack resource, boolean doFill) {
            if (resource == null || resource.amount <= 0 || !canFill(direction, resource.getFluid())) {
                return 0;
            }
            FluidTank tank = refinery.tanks[i];
            // The tank capacity is refreshed from the gateway input capacity before every fill,
            // clamped to the int range, so capacity upgrades apply without rebuilding the tanks.
            tank.setCapacity((int) Math.min(Integer.MAX_VALUE,
                    getGatewayFluidCapacity(GatewayType.FLUID_INPUT)));
            int used = tank.fill(resource, doFill);
            // A simulated fill or a zero fill does not mark the controller dirty.
            if (doFill && used > 0) {
                markControllerDirtyAndSync();
            }
            return used;
        }

        @Override
        public boolean canDrain(ForgeDirection direction, Fluid fluid) {
            FluidStack stored = refinery.tanks[i].getFluid();
            return structureFormed && export(i) && stored != null &&
                    (fluid == null || stored.getFluid() == fluid);
        }

        @Override
        public FluidStack drain(ForgeDirection direction, FluidStack resource, boolean doDrain) {
            // Checks that the requested fluid matches what is stored before delegating to the
            // amount-based drain, which repeats the general checks.
            return resource == null || !canDrain(direction, resource.getFluid()) ? null :
                    drain(direction, resource.amount, doDrain);
        }

        @Override
        public FluidStack drain(ForgeDirection direction, int maxDrain, boolean doDrain) {
            // Passing null to canDrain means any stored fluid qualifies.
            if (maxDrain <= 0 || !canDrain(direction, null)) {
                return null;
            }
            FluidStack drained = refinery.tanks[i].drain(maxDrain, doDrain);
            if (doDrain && drained != null) {
                markControllerDirtyAndSync();
            }
            return drained;
        }

        @Override
        public FluidTankInfo[] getTankInfo(ForgeDirection direction) {
            FluidStack stored = refinery.tanks[i].getFluid();
            // Returns a copy of the stored stack, together with the same clamped capacity that
            // fill applies to the tank.
            return new FluidTankInfo[] {new FluidTankInfo(stored == null ? null : stored.copy(),
                    (int) Math.min(Integer.MAX_VALUE,
                            getGatewayFluidCapacity(GatewayType.FLUID_INPUT)))};
        }
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        // Gate progress is saved next to the process state so an open gate reloads as open.
        tag.func_74782_a("Refinery", refinery.save());
        tag.func_74768_a("RefineryGate", gateTicks);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        refinery.load(tag.func_74775_l("Refinery"));
        // The loaded value is clamped to 0..20, so bad NBT cannot push the gate past its range.
        gateTicks = Math.max(0, Math.min(20, tag.func_74762_e("RefineryGate")));
    }

    @Override
    public void onDataPacket(NetworkManager network, S35PacketUpdateTileEntity packet) {
        // The old formed flag, gate value and arrival time are captured before the parent applies
        // the packet, so renderedGateLift blends from the old gate value to the new one.
        boolean previousFormed = structureFormed;
        previousGateTicks = gateTicks;
        gatePacketTick = field_145850_b == null ? 0L : field_145850_b.func_82737_E();
        super.onDataPacket(network, packet);
        if (field_145850_b != null && previousFormed != structureFormed) {
            // Re-render the whole structure area when the formed state changes.
            int[] base = localToWorld(-15, -1, 0);
            int[] opposite = localToWorld(16,
                    26,
                    31);
            // Only the lower y values come from base and the upper from opposite, since height
            // does not rotate, while x and z are sorted because facing can swap them.
            field_145850_b.func_147458_c(Math.min(base[0], opposite[0]), base[1], Math.min(base[2], opposite[2]),
                    Math.max(base[0], opposite[0]), opposite[1], Math.max(base[2], opposite[2]));
        }
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The box reaches 33 to 34 blocks out on every horizontal side, enough for the 32-block
        // footprint in any facing, and from one block below to 28 above the controller.
        return AxisAlignedBB.func_72330_a(field_145851_c - 33, field_145848_d - 1, field_145849_e - 33,
                field_145851_c + 34, field_145848_d + 28, field_145849_e + 34);
    }

    @Override
    public double func_145833_n() { return 65536.0D; }

    private static String tr(String key) { return StatCollector.func_74838_a(key); }

    /**
     * Counts the chunk columns crossed by the footprint's corners. For example, x from 100 to 131
     * spans chunks 6 to 8 and z from 200 to 231 spans 12 to 14, giving 3 * 3 = 9.
     */
    public int occupiedChunks() {
        int[] a = localToWorld(-15, 0, 0);
        int[] b = localToWorld(16, 0,
                31);
        return ((Math.max(a[0], b[0]) >> 4) - (Math.min(a[0], b[0]) >> 4) + 1) *
                ((Math.max(a[2], b[2]) >> 4) - (Math.min(a[2], b[2]) >> 4) + 1);
    }

    /**
     * Being off or unformed overrides the stored stage text, so the client shows these states even
     * before a status sync arrives.
     */
    public String terminalStatus(int i) {
        if (!enabled) {
            return "off";
        }
        return !structureFormed ? "missing_structure" : refinery.status[i];
    }

    /**
     * The overlay texture name is read every frame, so toggles redraw on their own. Route buttons
     * also print the text after "route", so "routeC" shows "C". The action string names the sync
     * handler the button triggers.
     */
    private ButtonWidget<?> terminalButton(String action,
                                           Supplier<String> overlay,
                                           Supplier<String> tooltip) {
        ButtonWidget<?> button = new ButtonWidget();
        button.size(22, 22).background(GuiTextures.BUTTON).overlay(new IDrawable() {
            @Override
            public void draw(GuiContext context, int x, int y, int w, int h) {
                UITexture.fullImage("htgt6", "textures/gui/overlays/" + overlay.get() + ".png")
                        .draw(context, x + 2, y + 2, w - 4, h - 4);
                if (action.startsWith("route")) {
                    IKey.str(action.substring(5)).draw(context, x + 1, y + 1, 8, 8);
                }
            }
        }).syncHandler(action);
        button.tooltip(t -> {
            t.setUpdateTooltipEveryTick(true);
            t.addLine(tooltip.get());
        });
        return button;
    }

    @Override
    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager sync, boolean client) {
        // Every action name registered below must match a terminalButton action string, because
        // buttons are bound to handlers by name.
        sync.registerSlotGroup("chemical_modifiers", 2);
        sync.syncValue("formed", SyncHandlers.bool(() -> structureFormed, value -> structureFormed = value));
        sync.syncValue("enabled", SyncHandlers.bool(() -> enabled, value -> enabled = value));
        sync.syncValue("tier", SyncHandlers.intNumber(() -> machineTier, value -> machineTier = value));
        sync.syncValue("energy", SyncHandlers.longNumber(() -> energy, value -> energy = value));
        sync.syncValue("usage", SyncHandlers.longNumber(() -> refinery.usage, value -> refinery.usage = value));
        sync.syncValue("clean", SyncHandlers.bool(() -> refinery.cleanFractions,
                value -> refinery.cleanFractions = value));
        sync.syncValue("finish", SyncHandlers.bool(() -> refinery.finishResidue,
                value -> refinery.finishResidue = value));
        // progress and duration act as local mirrors written by the sync handlers. The server side
        // reads them from the jobs array, where a missing job reads as 0, which hides the progress
        // text and bar.
        int[] progress = new int[4];
        int[] duration = new int[4];
        for (int i = 0; i < 4; i++) {
            final int k = i;
            sync.syncValue("stage" + k, SyncHandlers.string(() -> refinery.status[k], value -> refinery.status[k] = value));
            sync.syncValue("progress" + k, SyncHandlers.intNumber(() -> refinery.jobs[k] == null ? 0 : refinery.jobs[k].progress,
                    value -> progress[k] = value));
            sync.syncValue("duration" + k, SyncHandlers.intNumber(() -> refinery.jobs[k] == null ? 0 : refinery.jobs[k].duration,
                    value -> duration[k] = value));
        }
        // Turning the machine off clears the active mask and usage at once instead of waiting for
        // the next tick.
        sync.syncValue("power", new InteractionSyncHandler().setOnMouseTapped(data -> {
            enabled = !enabled;
            if (!enabled) {
                refinery.activeMask = 0;
                refinery.usage = 0;
            }
            markControllerDirtyAndSync();
        }));
        // Rebuilds the structure check on request and syncs the result.
        sync.syncValue("check", new InteractionSyncHandler().setOnMouseTapped(data -> {
            checkStructure();
            markControllerDirtyAndSync();
        }));
        sync.syncValue("routeC", new InteractionSyncHandler().setOnMouseTapped(data -> {
            refinery.cleanFractions = !refinery.cleanFractions;
            markControllerDirtyAndSync();
        }));
        sync.syncValue("routeD", new InteractionSyncHandler().setOnMouseTapped(data -> {
            refinery.finishResidue = !refinery.finishResidue;
            markControllerDirtyAndSync();
        }));

        ModularPanel panel = ModularPanel.defaultPanel("oil_refinery", 300, 294)
                .background(new Rectangle().setColor(0xFF222B2E));
        panel.child(new TextWidget(IKey.lang("tile.oil_refinery.name")).pos(12, 8).color(0xFFE8D2A1));
        panel.child(new TextWidget(IKey.dynamic(() -> tr(structureFormed ?
                "ui.htgt6.structure.complete" : "ui.htgt6.structure.incomplete") + " / T" + machineTier))
                .pos(12, 27).color(0xFFFFFFFF));
        panel.child(new TextWidget(IKey.dynamic(() -> tr(enabled ? "ui.htgt6.refinery.on" :
                        "ui.htgt6.refinery.off") + "  " + energy + " EU / " + refinery.usage + " EU/t"))
                .pos(12, 44).color(0xFFE8D2A1));

        for (int i = 0; i < 4; i++) {
            final int k = i;
            // Each row is labelled A to D. The bar width is w times progress over duration, capped
            // at 1; for example, 50 of 200 ticks on a 276-pixel row draws 69 pixels.
            panel.child(new TextWidget(IKey.dynamic(() -> "ABCD".charAt(k) + ": " +
                            tr("ui.htgt6.refinery." + terminalStatus(k)) +
                            (duration[k] > 0 ? "  " + progress[k] + "/" + duration[k] + " t" : "")))
                    .pos(12, 60 + i * 26).size(276, 22).color(0xFFD3DDD6)
                    .background(new IDrawable() {
                        @Override
                        public void draw(GuiContext ctx, int px, int py, int w, int h) {
                            new Rectangle().setColor(0xFF182125).draw(ctx, px, py, w, h);
                            if (duration[k] > 0) {
                                new Rectangle().setColor(0xFF80B99B).draw(ctx, px, py + h - 3,
                                        (int) (w * Math.min(1D, progress[k] / (double) duration[k])), 3);
                            }
                        }
                    }));
        }

        panel.child(terminalButton("power", () -> enabled ? "gt5_power_switch_on" : "gt5_power_switch_off",
                () -> tr("ui.htgt6.refinery.power") + ": " +
                        tr(enabled ? "ui.htgt6.refinery.on" : "ui.htgt6.refinery.off")).pos(12, 169));
        panel.child(terminalButton("check", () -> "gt5_structure_update",
                () -> tr("ui.htgt6.refinery.check")).pos(38, 169));
        panel.child(terminalButton("routeC", () -> refinery.cleanFractions ?
                        "gt5_power_switch_on" : "gt5_power_switch_off",
                () -> "C: " + tr(refinery.cleanFractions ? "ui.htgt6.refinery.clean" : "ui.htgt6.refinery.raw"))
                .pos(76, 169));
        panel.child(terminalButton("routeD", () -> refinery.finishResidue ?
                        "gt5_power_switch_on" : "gt5_power_switch_off",
                () -> "D: " + tr(refinery.finishResidue ? "ui.htgt6.refinery.asphalt" :
                        "ui.htgt6.refinery.residue")).pos(102, 169));
        panel.child(createModifierSlot(0, "ui.htgt6.mining_unit.tier_module").pos(246, 171));
        panel.child(createModifierSlot(1, "ui.htgt6.mining_unit.transformer").pos(270, 171));
        // The structure preview and recipe buttons are added only when the panel is built on the
        // client.
        if (client) {
            panel.child(MiningUnitModularUiButtons.createStructureButton(
                            new ItemStack(OilRefineryContent.controller),
                            "ui.htgt6.refinery.structure")
                    .size(22, 22).overlay(UITexture.fullImage("htgt6",
                            "textures/gui/overlays/gt5_structure_update.png"))
                    .pos(142, 169));
            panel.child(MiningUnitModularUiButtons.createRecipeButton(
                            "htgt6_oil_refinery", "ui.htgt6.refinery.recipes")
                    .size(22, 22).overlay(new ItemDrawable(new ItemStack(Items.field_151122_aG)))
                    .pos(168, 169));
        }
        panel.child(SlotGroupWidget.playerInventory().pos(69, 197));
        // The chunk count is recomputed each time the text is drawn, so it follows the current
        // facing.
        panel.child(new TextWidget(IKey.dynamic(() -> StatCollector.func_74837_a(
                "ui.htgt6.refinery.chunks", occupiedChunks()))).pos(12, 280)
                .color(0xFFA6B5AE));
        return panel;
    }
}

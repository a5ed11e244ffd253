/*
 * Ties a multiblock together from the controller side. Each server tick updates the tier, counts
 * down to the next checkStructure, and runs processMachineLogic while enabled. checkStructure
 * validates the definition, links or unlinks gateways and notifies subclasses. Linked gateways
 * call back through IMultiblockGatewayController for the inventories, slot arrays and fluid
 * handlers a subclass registered with configureItemGateway and configureFluidGateway. Energy
 * enters only through an ENERGY_INPUT gateway, not the IC2 net directly. The formed state,
 * diagnostic and enabled flag travel in NBT, and the description packet carries the full NBT to
 * the client.
 */
package com.teltavel.htgt6.api.hitech6.multiblock;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;

import ic2.api.energy.tile.IEnergySink;
import ic2.api.energy.tile.IEnergySource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.inventory.IInventory;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.fluids.IFluidHandler;

/**
 * Controller of a multiblock: checks its MultiblockStructureDefinition in controller-local u/y/v
 * coordinates (u to the side, v away from the front, turned by the facing metadata 2..5), links
 * the gateways it finds and serves them its inventory slots, fluid handlers and energy buffer.
 * The machine loop runs on the server while the controller is enabled.
 */
public abstract class MultiTileEntityBase extends TileEntityBaseMachine implements IMultiblockGatewayController {

    /** How many energy output gateways a structure must have. */
    public enum EnergyRole {
        CONSUMER(0),
        GENERATOR(1);

        private final int requiredOutputs;

        EnergyRole(int requiredOutputs) {
            this.requiredOutputs = requiredOutputs;
        }

        public int requiredOutputs() {
            return requiredOutputs;
        }
    }

    /**
     * Set only by checkStructure and by loading NBT; gates energy demand, gateway service and
     * occupiesFormedPosition.
     */
    public boolean structureFormed;
    public boolean enabled = true;
    public String diagnostic = "STRUCTURE: NOT CHECKED";

    private MultiblockStructureDefinition structureDefinition;
    /**
     * Replaced whole with an unmodifiable or empty list rather than changed in place, so the list
     * handed out by getStructureGateways cannot be altered.
     */
    private List<IMultiblockGateway> structureGateways = Collections.emptyList();
    /**
     * Filled by the configure methods and keyed by port type; a type never configured yields null
     * from getGatewayItemInventory and resolveFluidGateway.
     */
    private final EnumMap<GatewayType, IInventory> itemGatewayInventories = new EnumMap<GatewayType, IInventory>(GatewayType.class);
    private final EnumMap<GatewayType, int[]> itemGatewaySlots = new EnumMap<GatewayType, int[]>(GatewayType.class);
    private final EnumMap<GatewayType, IFluidHandler> fluidGateways = new EnumMap<GatewayType, IFluidHandler>(GatewayType.class);
    /**
     * Starts at 0, so the first server tick runs a structure check.
     */
    private int structureCheckTimer;

    protected MultiTileEntityBase(int slots) {
        super(slots);
    }

    protected abstract MultiblockStructureDefinition createStructureDefinition();

    public MultiblockStructureDefinition getStructureDefinition() {
        // Built on first use and then reused, so createStructureDefinition runs once per tile.
        if (structureDefinition == null) {
            structureDefinition = createStructureDefinition();
        }
        return structureDefinition;
    }

    public EnergyRole getEnergyRole() {
        return EnergyRole.CONSUMER;
    }

    /** Ticks between the periodic structure checks. */
    protected int getStructureCheckInterval() {
        return 20;
    }

    /**
     * Local u (sideways), y (up) and v (backwards from the front) to world x, y, z for the facing
     * stored in the controller's metadata.
     */
    public int[] localToWorld(int u, int y, int v) {
        // Without a world the facing defaults to 2; any metadata other than 3, 4 or 5 uses the
        // facing-2 mapping below.
        int facing = field_145850_b == null ? 2 : field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e);
        if (facing == 3) {
            return new int[]{field_145851_c - u, field_145848_d + y, field_145849_e - v};
        }
        if (facing == 4) {
            // Example: facing 4 with u 1 and v 2 gives x + 2 and z - 1.
            return new int[]{field_145851_c + v, field_145848_d + y, field_145849_e - u};
        }
        if (facing == 5) {
            return new int[]{field_145851_c - v, field_145848_d + y, field_145849_e + u};
        }
        return new int[]{field_145851_c + u, field_145848_d + y, field_145849_e + v};
    }

    public boolean isStructureFormed() {
        return structureFormed;
    }

    public String getStructureDiagnostic() {
        return diagnostic == null ? "" : diagnostic;
    }

    /**
     * Validates the structure, links the gateways of a formed one and unlinks them when it breaks.
     */
    public boolean checkStructure() {
        if (field_145850_b == null) {
            return false;
        }
        // Kept to tell a first formation from a re-check and to sync only when the formed state
        // flips.
        boolean wasFormed = structureFormed;
        MultiblockStructureDefinition.Result result = getStructureDefinition().validate(this);
        diagnostic = result.getDiagnostic();
        if (result.isFormed()) {
            List<IMultiblockGateway> gateways = new ArrayList<IMultiblockGateway>(result.getGateways());
            // Gateways dropped from the new result are unlinked before the new set is linked, so a
            // removed port does not stay tied to this controller.
            for (IMultiblockGateway old : structureGateways) {
                if (!gateways.contains(old)) {
                    old.unlink();
                }
            }
            for (IMultiblockGateway gateway : gateways) {
                // Every found gateway is linked again on each check, including ones already
                // linked.
                gateway.link(this);
            }
            structureGateways = Collections.unmodifiableList(gateways);
            structureFormed = true;
            onStructureFormed(!wasFormed, result);
            AssembledMachineModel.update(this, true);
        } else {
            // A set removes duplicates, so a gateway that is both in the old list and found in the
            // box is unlinked once.
            Set<IMultiblockGateway> linked = new LinkedHashSet<IMultiblockGateway>(structureGateways);
            if (wasFormed) {
                // The failed result's gateways are not used, so after a formed structure breaks,
                // ports inside the box are unlinked along with those from the last successful
                // check.
                linked.addAll(findStructureGateways());
            }
            for (IMultiblockGateway gateway : linked) {
                gateway.unlink();
            }
            structureGateways = Collections.emptyList();
            structureFormed = false;
            onStructureInvalidated(wasFormed, result);
            AssembledMachineModel.update(this, false);
        }
        if (wasFormed != structureFormed) {
            // Re-checks with an unchanged result send nothing; only a flip between formed and
            // broken marks the tile dirty and syncs it.
            markControllerDirtyAndSync();
        }
        return structureFormed;
    }

    protected void onStructureFormed(boolean newly, MultiblockStructureDefinition.Result result) {
    }

    protected void onStructureInvalidated(boolean wasFormed, MultiblockStructureDefinition.Result result) {
    }

    /** Gateway tiles inside the structure's box, formed or not. */
    protected List<IMultiblockGateway> findStructureGateways() {
        return getStructureDefinition().findGateways(this);
    }

    /** Gateways linked by the last successful check. */
    public List<IMultiblockGateway> getStructureGateways() {
        return structureGateways;
    }

    public int getStructureGatewayCount(GatewayType type) {
        int count = 0;
        for (IMultiblockGateway gateway : structureGateways) {
            if (gateway.getGatewayType() == type) {
                count++;
            }
        }
        return count;
    }

    public int getStructureFluidTankCount(GatewayType type) {
        int count = 0;
        for (IMultiblockGateway gateway : structureGateways) {
            if (gateway.getGatewayType() == type) {
                count += gateway.getFluidTankCount();
            }
        }
        return count;
    }

    /**
     * {first tank, tank count} of the gateway at x, y, z among the linked gateways of its type, in
     * link order; {0, 0} when no such gateway is linked.
     */
    public int[] getStructureFluidTankRange(GatewayType type, int x, int y, int z) {
        // Example: three FLUID_INPUT gateways with 4, 1 and 8 tanks in link order; asking for the
        // third gives {5, 8}.
        int start = 0;
        for (IMultiblockGateway gateway : structureGateways) {
            if (gateway.getGatewayType() != type) {
                continue;
            }
            // Gateways that are not TileEntities cannot be matched by position and only add their
            // tank count.
            if (gateway instanceof TileEntity) {
                TileEntity tile = (TileEntity) gateway;
                if (tile.field_145851_c == x && tile.field_145848_d == y && tile.field_145849_e == z) {
                    return new int[]{start, gateway.getFluidTankCount()};
                }
            }
            start += gateway.getFluidTankCount();
        }
        return new int[]{0, 0};
    }

    public boolean occupiesFormedPosition(int x, int y, int z) {
        return structureFormed && !func_145837_r() && getStructureDefinition().containsWorldPosition(this, x, y, z);
    }

    // Gateway wiring

    protected void configureItemGateway(GatewayType type, IInventory inventory, int[] slots) {
        itemGatewayInventories.put(type, inventory);
        // The slot array is copied, so later changes to the caller's array do not reach the
        // gateways; null becomes an empty array.
        itemGatewaySlots.put(type, slots == null ? new int[0] : slots.clone());
    }

    protected void configureFluidGateway(GatewayType type, IFluidHandler handler) {
        fluidGateways.put(type, handler);
    }

    protected IFluidHandler resolveFluidGateway(GatewayType type) {
        return fluidGateways.get(type);
    }

    protected IFluidHandler resolveFluidGateway(GatewayType type, int x, int y, int z) {
        // Ignores the position by default; a subclass can override this to give each port its own
        // handler.
        return resolveFluidGateway(type);
    }

    protected Block resolveGatewayCasingBlock() {
        return null;
    }

    protected int resolveGatewayCasingMetadata() {
        return 0;
    }

    public int[] getGatewayItemSlots(GatewayType type) {
        int[] slots = itemGatewaySlots.get(type);
        return slots == null ? new int[0] : slots;
    }

    /** Per-tank capacity of the fluid gateways: 16000 mB at tier 1, doubled per tier. */
    public long getGatewayFluidCapacity(GatewayType type) {
        // Example: tier 1 gives 16000 and tier 3 gives 64000; the shift is held between 0 and 30.
        return 16_000L << Math.max(0, Math.min(30, machineTier - 1));
    }

    @Override
    protected boolean joinsEnergyNet() {
        // Energy arrives through ENERGY_INPUT gateways, which get this tile as their IEnergySink,
        // so the controller stays out of the net itself.
        return false;
    }

    @Override
    public int getGatewayTier() {
        return machineTier;
    }

    @Override
    public int getGatewayFunctionalSide(int x, int y, int z) {
        return -1;
    }

    @Override
    public Block getGatewayCasingBlock() {
        return resolveGatewayCasingBlock();
    }

    @Override
    public int getGatewayCasingMetadata() {
        return resolveGatewayCasingMetadata();
    }

    @Override
    public long getGatewayMaxInputVoltage() {
        return getMaxInputVoltage();
    }

    @Override
    public long getGatewayMaxOutputVoltage() {
        return 0L;
    }

    @Override
    public boolean isGatewayControllerFormed() {
        return structureFormed && !func_145837_r();
    }

    @Override
    public IInventory getGatewayItemInventory(GatewayType type) {
        return itemGatewayInventories.get(type);
    }

    @Override
    public int[] getGatewayItemSlots(GatewayType type, int x, int y, int z) {
        return getGatewayItemSlots(type);
    }

    @Override
    public IFluidHandler getGatewayFluidHandler(GatewayType type, int x, int y, int z) {
        return resolveFluidGateway(type, x, y, z);
    }

    @Override
    public IFluidHandler getGatewayFluidTankHandler(GatewayType type, int x, int y, int z, int tank) {
        // Only tank index 0 is served; other indices get null unless a subclass overrides this.
        return tank == 0 ? resolveFluidGateway(type, x, y, z) : null;
    }

    @Override
    public IEnergySink getGatewayEnergyHandler(GatewayType type) {
        return type == GatewayType.ENERGY_INPUT ? this : null;
    }

    @Override
    public IEnergySource getGatewayEnergyOutputHandler(GatewayType type) {
        return null;
    }

    @Override
    public double getDemandedEnergy() {
        // An unformed controller asks the net for nothing.
        return structureFormed ? super.getDemandedEnergy() : 0.0D;
    }

    // Machine loop

    public void markControllerDirtyAndSync() {
        func_70296_d();
        if (field_145850_b != null) {
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
        }
    }

    @Override
    public void func_145845_h() {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        // The tier is refreshed first, so the check and the logic both see the current module and
        // transformer.
        updateMachineTier();
        int interval = getStructureCheckInterval();
        // Example with the default 20: the timer goes from 0 to -1, a check runs and the timer
        // resets to 20, so checks follow every 20 ticks. Integer.MAX_VALUE turns periodic checks
        // off, and intervals below 1 check every tick.
        if (interval != Integer.MAX_VALUE && --structureCheckTimer <= 0) {
            structureCheckTimer = Math.max(1, interval);
            checkStructure();
        }
        // Unlike the base tick, this never joins the energy net.
        if (enabled) {
            processMachineLogic();
        }
    }

    @Override
    public void func_145843_s() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            // Gateways are released on the server only; the list is cleared on both sides before
            // the base removal runs.
            for (IMultiblockGateway gateway : structureGateways) {
                gateway.unlink();
            }
        }
        structureGateways = Collections.emptyList();
        super.func_145843_s();
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74757_a("StructureFormed", structureFormed);
        nbt.func_74778_a("Diagnostic", getStructureDiagnostic());
        nbt.func_74757_a("Enabled", enabled);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        structureFormed = nbt.func_74767_n("StructureFormed");
        diagnostic = nbt.func_74779_i("Diagnostic");
        // A save without the Enabled key loads as enabled.
        enabled = !nbt.func_74764_b("Enabled") || nbt.func_74767_n("Enabled");
    }

    @Override
    public Packet func_145844_m() {
        NBTTagCompound nbt = new NBTTagCompound();
        // Sends the whole saved state, inventory and energy included, so the client sees the
        // formed flag and diagnostic.
        func_145841_b(nbt);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager manager, S35PacketUpdateTileEntity packet) {
        // Applies the packet through the normal load path, replacing inventory and fields on the
        // receiving side.
        func_145839_a(packet.func_148857_g());
    }
}

/*
 * Runs a multiblock workshop that learns rocket designs from schematic items and assembles rockets
 * from feed items, energy and an optional sealing fluid. On every fifth tick, processMachineLogic
 * checks the structure and tier and absorbs schematics into the library. It then picks the first
 * known design whose items, tier and fluid are all satisfied, and advances progress until it
 * consumes the inputs and stacks the product into slot 17. The library, the active design id and
 * the status persist through NBT, while a small packet syncs the formed flag, status, known count
 * and tier to clients. Sealing fluid lives in one tank, filled through SealingInput and drained
 * through SealingOutput, which delegates to that same handler.
 */
package com.teltavel.htgt6.common.rocketresearch;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.api.hitech6.multiblock.TieredFluidTank;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidHandler;

public final class TileRocketWorkshop extends MultiTileEntityBase implements ISidedInventory, IGuiHolder
{
    /**
     * A machine tier below this sets status 1 and stops the pass before any schematic is absorbed.
     */
    public static final int REQUIRED_TIER = 3;
    public static final int ENERGY_PER_TICK = 480;
    /**
     * Number of schematic slots addressed through schemaSlot; index 0 maps to slot 16 and indices
     * 1..26 map to slots 20..45.
     */
    public static final int SCHEMA_SLOTS = 27;

    /**
     * Codes set by processMachineLogic: 1 tier too low, 2 structure not formed, 3 nothing
     * craftable, 4 output blocked, 5 not enough energy, 6 working, 7 missing sealing fluid, 8
     * design tier above machine tier.
     */
    public int status;
    /**
     * On the server this mirrors library.size(); on clients it comes from the "known" packet
     * field, because the library itself is never sent.
     */
    public int knownCount;
    /**
     * Ids of learned designs; the set ignores duplicates and keeps insertion order, which is also
     * the order saved to NBT.
     */
    public final Set<String> library = new LinkedHashSet<String>();
    /**
     * Id of the design currently in progress; a different winning design resets progress, and it
     * is empty while idle.
     */
    private String active = "";
    private int clock;
    /**
     * Single tank shared by both fluid gateways and checked by sealingAmount and hasSealingMetal.
     */
    private final TieredFluidTank sealingTank = new TieredFluidTank(this, GatewayType.FLUID_INPUT);

    public TileRocketWorkshop()
    {
        super(46);// 0..15供料 16与20..45图纸 17成品 18模块 19变压器
        maxEnergy = 4000000L;
        // Only a starting value; each working pass overwrites it with the chosen design's
        // duration.
        maxProgress = 200;
        // Only feed slots 0..15 face item input gateways and only slot 17 faces output; schematic,
        // module and transformer slots are not routed to any gateway.
        configureItemGateway(GatewayType.ITEM_INPUT, this, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
        configureItemGateway(GatewayType.ITEM_OUTPUT, this, new int[]{17});
        // The same SealingInput instance is wrapped by SealingOutput, so both gateways act on one
        // tank under the same formed and server-side checks.
        SealingInput sealingInput = new SealingInput();
        configureFluidGateway(GatewayType.FLUID_INPUT, sealingInput);
        configureFluidGateway(GatewayType.FLUID_OUTPUT, new SealingOutput(sealingInput));
    }

    public ModularScreen createScreen(GuiCreationContext context, ModularPanel panel) { return new ModularScreen(panel); }
    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager sync, boolean client) { return RocketWorkshopUI.build(this, sync, client); }

    /**
     * Only applies on a world whose remote flag is set; toggleWorkshopPower and recheckWorkshop
     * below do the opposite and act only on the server, then sync.
     */
    void setClientStructureFormed(boolean formed) { if (field_145850_b != null && field_145850_b.field_72995_K) structureFormed = formed; }
    void toggleWorkshopPower() { if (field_145850_b == null || field_145850_b.field_72995_K) return; enabled = !enabled; markControllerDirtyAndSync(); }
    void recheckWorkshop() { if (field_145850_b == null || field_145850_b.field_72995_K) return; checkStructure(); markControllerDirtyAndSync(); }
    @Override public int getModuleSlot() { return 18; }
    @Override public int getTransformerSlot() { return 19; }
    public String func_145825_b() { return "tile.rocket_workshop.name"; }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack)
    {
        // Requires a non-empty stack. Feed slots take anything, schematic slots take only stacks
        // carrying a "schematic" entry, slot 18 a module of tier above 0, and slot 19 a
        // transformer with max tier above 0. Slot 17 accepts nothing.
        return stack != null && stack.field_77994_a > 0 && (slot >= 0 && slot < 16
                || isSchemaSlot(slot) && RocketResearch.read(stack, "schematic") != null
                || slot == 18 && MachineTierSystem.moduleTier(stack.func_77973_b()) > 0
                || slot == 19 && MachineTierSystem.transformerMaxTier(stack) > 0);
    }

    /**
     * Worked mapping: index 0 gives 16, index 1 gives 20 and index 26 gives 45; indices outside
     * 0..26 throw instead of returning a feed or output slot.
     */
    public static int schemaSlot(int index) { if (index < 0 || index >= SCHEMA_SLOTS) throw new IndexOutOfBoundsException("Schema slot " + index); return index == 0 ? 16 : 19 + index; }
    public static boolean isSchemaSlot(int slot) { return slot == 16 || slot >= 20 && slot < 46; }

    /**
     * The controller block itself exposes no slots to any side and refuses every sided insert and
     * extract.
     */
    @Override public int[] func_94128_d(int side) { return new int[0]; }
    @Override public boolean func_102007_a(int slot, ItemStack stack, int side) { return false; }
    public boolean func_102008_b(int slot, ItemStack stack, int side) { return false; }

    @Override protected Block resolveGatewayCasingBlock() { return RocketResearch.casing; }

    @Override protected int getStructureCheckInterval() { return 20; }

    public int[] position(int x, int y, int z) { return localToWorld(x, y, z); }

    /**
     * Delegates to TileRocketResearch so both machines read the same layout codes.
     */
    public static int requirement(int x, int y, int z) { return TileRocketResearch.requirement(x, y, z); }

    @Override protected MultiblockStructureDefinition createStructureDefinition()
    {
        // Matcher codes: 0 must be this exact controller tile, 1 either casing or a gateway of one
        // of the five listed types, 2 a frame block, and any other code must be air.
        return MultiblockStructureDefinition
                .builder(-3, 3, 0, 8, 0, 6, new MultiblockStructureDefinition.PositionMatcher()
                {
                    @Override public MultiblockStructureDefinition.Match match(MultiblockStructureDefinition.Context context)
                    {
                        int part = TileRocketWorkshop.requirement(context.u, context.y, context.v);
                        boolean valid = part == 0
                                ? context.block == RocketResearch.MACHINES[3] && context.tileEntity == TileRocketWorkshop.this
                                : part == 1
                                ? context.block == RocketResearch.casing || context.getGatewayType() == GatewayType.ITEM_INPUT
                                || context.getGatewayType() == GatewayType.ITEM_OUTPUT
                                || context.getGatewayType() == GatewayType.ENERGY_INPUT
                                || context.getGatewayType() == GatewayType.FLUID_INPUT
                                || context.getGatewayType() == GatewayType.FLUID_OUTPUT
                                : part == 2 ? context.block == RocketResearch.frame : context.isAir();
                        return valid ? MultiblockStructureDefinition.Match.valid() : MultiblockStructureDefinition.Match.invalid();
                    }
                })
                .gateway(GatewayType.ITEM_INPUT, 1, 8)
                .gateway(GatewayType.ITEM_OUTPUT, 1, 8)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .gateway(GatewayType.FLUID_INPUT, 0, 1)
                .gateway(GatewayType.FLUID_OUTPUT, 0, 1)
                .build();
    }

    /**
     * Null candidates are treated as unknown rather than throwing.
     */
    public boolean knows(RocketDesign candidate) { return candidate != null && library.contains(candidate.id); }

    /**
     * Precondition: the slot holds a stack; when it reaches zero or below, the slot is cleared to
     * null.
     */
    private void take(int slot, int amount)
    {
        inventory[slot].field_77994_a -= amount;
        if (inventory[slot].field_77994_a <= 0) inventory[slot] = null;
    }

    /**
     * Clearing active here means a rebuilt structure starts its next design from zero progress.
     */
    @Override protected void onStructureInvalidated(boolean wasFormed, MultiblockStructureDefinition.Result result)
    { progress = 0; status = 2; active = ""; }

    @Override protected void processMachineLogic()
    {
        // 每 5 tick 处理一次，能耗与进度按 5 tick 结算
        if (++clock % 5 != 0) return;
        // Kept so the finally block syncs clients only when the status actually changes.
        int oldStatus = status;

        // The try/finally makes every early return still mark the tile dirty and sync a status
        // change.
        try
        {
            if (!getStructureDefinition().areChunksLoaded(this) || !checkStructure()) { status = 2; progress = 0; return; }
            if (machineTier < REQUIRED_TIER) { status = 1; progress = 0; return; }
            // Each schematic slot gives up one item whenever learn reports that it added to the
            // library.
            for (int i = 0; i < SCHEMA_SLOTS; i++) { int slot = schemaSlot(i); if (RocketResearch.learn(library, inventory[slot])) { take(slot, 1); knownCount = library.size(); } }
            RocketDesign recipe = null;
            int[] allocation = null;
            boolean missingFluid = false;
            boolean lowTier = false;
            // Candidates are tried in DESIGNS iteration order, and the first one passing every
            // check wins. The flags record why the skipped ones failed; missing fluid outranks low
            // tier when the status is chosen.
            for (RocketDesign candidate : RocketResearch.DESIGNS.values())
            {
                if (!knows(candidate)) continue;
                // Indexed by feed slot 0..15 with the amount to remove from each at completion;
                // null means the items are not there.
                allocation = candidate.allocation(inventory);
                if (allocation == null) continue;
                if (machineTier < candidate.tier) { lowTier = true; continue; }
                if (!hasSealingMetal(candidate)) { missingFluid = true; continue; }
                recipe = candidate; break;
            }
            // Example: one design blocked by fluid and another by tier gives status 7; no known
            // design with items present gives 3.
            if (recipe == null) { status = missingFluid ? 7 : lowTier ? 8 : 3; progress = 0; active = ""; return; }
            if (!active.equals(recipe.id)) { active = recipe.id; progress = 0; }
            maxProgress = recipe.duration;
            ItemStack output = inventory[17];
            ItemStack product = recipe.output;
            // Blocked when the item, damage or NBT differs, or when the sum would pass min(64, max
            // stack size). For example, 60 in the slot plus a product of 8 gives status 4, and
            // progress is kept rather than reset.
            if (output != null && (!output.func_77969_a(product) || !ItemStack.func_77970_a(output, product) || output.field_77994_a + product.field_77994_a > Math.min(64, output.func_77976_d())))
            { status = 4; return; }
            // Computed in long for the five ticks paid per pass; energyPerTick 480 costs 2400.
            long cost = recipe.energyPerTick * 5L;
            // Short on energy holds progress where it is instead of resetting it.
            if (energy < cost) { status = 5; return; }
            energy -= cost;
            // Progress counts game ticks, so a duration of 200 finishes after 40 passes.
            progress += 5;
            status = 6;

            if (progress >= maxProgress)
            {
                // hasSealingMetal already confirmed enough fluid in this pass; fluid-free designs
                // return 0 and drain nothing.
                int sealing = sealingAmount(recipe);
                if (sealing > 0) sealingTank.drain(sealing, true);
                for (int i = 0; i < 16; i++) if (allocation[i] > 0) take(i, allocation[i]);
                // A fresh copy is stored so the slot never shares the design's output stack
                // object.
                if (output == null) inventory[17] = product.func_77946_l(); else output.field_77994_a += product.field_77994_a;
                // active is left set, so the next cycle of the same design starts at once.
                progress = 0;
            }
        }
        finally
        {
            func_70296_d();
            if (oldStatus != status) markControllerDirtyAndSync();
        }
    }

    @Override public void func_145841_b(NBTTagCompound tag)
    {
        super.func_145841_b(tag);
        // ResearchKind is a fixed marker, and RocketLibraryVersion 2 makes loading skip
        // migrateLibrary.
        tag.func_74768_a("ResearchKind", 3);
        tag.func_74778_a("ResearchActive", active);
        tag.func_74768_a("RocketLibraryVersion", 2);
        tag.func_74782_a("RocketSealingTank", sealingTank.writeToNBT(new NBTTagCompound()));
        NBTTagList list = new NBTTagList();
        for (String id : library) list.func_74742_a(new NBTTagString(id));
        tag.func_74782_a("RocketLibrary", list);
        tag.func_74768_a("WorkshopStatus", status);
    }

    @Override public void func_145839_a(NBTTagCompound tag)
    {
        super.func_145839_a(tag);
        active = tag.func_74779_i("ResearchActive");
        status = tag.func_74762_e("WorkshopStatus");
        // Library and tank are emptied first, so missing tags load as empty state rather than
        // keeping stale contents.
        library.clear();
        sealingTank.setFluid(null);
        if (tag.func_150297_b("RocketSealingTank", 10)) sealingTank.readFromNBT(tag.func_74775_l("RocketSealingTank"));
        NBTTagList list = tag.func_150295_c("RocketLibrary", 8);
        // At most 4096 entries are read, whatever the list holds.
        for (int i = 0; i < Math.min(4096, list.func_74745_c()); i++)
        {
            // Reject malformed or oversized library entries at the NBT boundary.
            String id = list.func_150307_f(i);
            // Only exactly 64 lowercase hex characters pass, so uppercase or shorter ids are
            // dropped.
            if (id.matches("[0-9a-f]{64}")) library.add(id);
        }
        // A save without the version tag reads 0 and is migrated.
        if (tag.func_74762_e("RocketLibraryVersion") < 2) RocketResearch.migrateLibrary(library);
        knownCount = library.size();
        // On the server the structure must be proven again by a later check after loading.
        if (field_145850_b == null || !field_145850_b.field_72995_K) structureFormed = false;
    }

    @Override public Packet func_145844_m()
    {
        NBTTagCompound tag = new NBTTagCompound();
        // Sends only summary fields; clients never receive the library ids or the fluid tank.
        tag.func_74757_a("formed", structureFormed);
        tag.func_74768_a("status", status);
        tag.func_74768_a("known", library.size());
        tag.func_74768_a("tier", machineTier);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, tag);
    }

    @Override public void onDataPacket(NetworkManager manager, S35PacketUpdateTileEntity packet)
    {
        NBTTagCompound tag = packet.func_148857_g();
        structureFormed = tag.func_74767_n("formed");
        status = tag.func_74762_e("status");
        knownCount = tag.func_74762_e("known");
        machineTier = tag.func_74762_e("tier");
    }

    @Override public void func_145843_s()
    {
        // Gateways are unlinked only on the server before the controller goes away.
        if (field_145850_b != null && !field_145850_b.field_72995_K) for (IMultiblockGateway gateway : getStructureGateways()) gateway.unlink();
        structureFormed = false;
        super.func_145843_s();
    }

    /**
     * Covers 8 blocks out on each horizontal side and 10 blocks up from the controller.
     */
    @Override public AxisAlignedBB getRenderBoundingBox() { return AxisAlignedBB.func_72330_a(field_145851_c - 8, field_145848_d, field_145849_e - 8, field_145851_c + 9, field_145848_d + 10, field_145849_e + 9); }
    public double func_145833_n() { return 128.0D * 128.0D; }

    /**
     * Sums every fluid input of the design, each required to match the tank's current fluid. An
     * empty tank, a null or non-positive entry, a mismatch or a sum beyond int range returns -1.
     * Two entries of 144 give 288; no entries give 0.
     */
    private int sealingAmount(RocketDesign recipe)
    {
        long amount = 0L;
        for (net.minecraftforge.fluids.FluidStack required : recipe.fluidInputs)
        {
            if (required == null || required.amount <= 0 || sealingTank.getFluid() == null || !required.isFluidEqual(sealingTank.getFluid())) return -1;
            amount += required.amount;
            if (amount > Integer.MAX_VALUE) return -1;
        }
        return (int) amount;
    }

    private boolean hasSealingMetal(RocketDesign recipe)
    {
        // Fluid-free designs pass even when the structure has no fluid gateway.
        if (recipe.fluidInputs.length == 0) return true;
        int amount = sealingAmount(recipe);
        // At least one fluid gateway must always exist physically; an empty sealing tank does not authorize a free assembly.
        return getStructureGatewayCount(GatewayType.FLUID_INPUT) > 0 && amount > 0 && sealingTank.getFluidAmount() >= amount;
    }

    /**
     * Fluid handler over sealingTank that works only on the server while the structure is formed.
     */
    private final class SealingInput implements IFluidHandler
    {
        @Override public int fill(ForgeDirection side, net.minecraftforge.fluids.FluidStack resource, boolean commit)
        {
            // Fluids are accepted only when some registered design lists them among its fluid
            // inputs.
            if (!structureFormed || field_145850_b == null || field_145850_b.field_72995_K || resource == null || resource.amount <= 0 || !canFill(side, resource.getFluid())) return 0;
            int filled = sealingTank.fill(resource, commit);
            if (commit && filled > 0) func_70296_d();
            return filled;
        }
        /**
         * Draining by stack succeeds only when the requested fluid matches the tank's current
         * fluid, then drains by amount.
         */
        @Override public net.minecraftforge.fluids.FluidStack drain(ForgeDirection side, net.minecraftforge.fluids.FluidStack resource, boolean commit) { return resource != null && sealingTank.getFluid() != null && resource.isFluidEqual(sealingTank.getFluid()) ? drain(side, resource.amount, commit) : null; }
        @Override public net.minecraftforge.fluids.FluidStack drain(ForgeDirection side, int maximum, boolean commit)
        {
            if (!structureFormed || field_145850_b == null || field_145850_b.field_72995_K || maximum <= 0) return null;
            net.minecraftforge.fluids.FluidStack drained = sealingTank.drain(maximum, commit);
            if (commit && drained != null) func_70296_d();
            return drained;
        }
        @Override public boolean canFill(ForgeDirection side, net.minecraftforge.fluids.Fluid fluid)
        {
            if (fluid == null) return false;
            for (RocketDesign design : RocketResearch.DESIGNS.values()) for (net.minecraftforge.fluids.FluidStack required : design.fluidInputs) if (required.getFluid() == fluid) return true;
            return false;
        }
        @Override public boolean canDrain(ForgeDirection side, net.minecraftforge.fluids.Fluid fluid) { return sealingTank.getFluid() != null && sealingTank.getFluid().getFluid() == fluid; }
        @Override public FluidTankInfo[] getTankInfo(ForgeDirection side) { return new FluidTankInfo[] { sealingTank.getInfo() }; }
    }

    /**
     * Drain-only view over the input handler: fills are refused, while drains and tank info go
     * through the source's checks.
     */
    private static final class SealingOutput implements IFluidHandler
    {
        private final IFluidHandler source;
        private SealingOutput(IFluidHandler source) { this.source = source; }
        @Override public int fill(ForgeDirection side, net.minecraftforge.fluids.FluidStack resource, boolean commit) { return 0; }
        @Override public net.minecraftforge.fluids.FluidStack drain(ForgeDirection side, net.minecraftforge.fluids.FluidStack resource, boolean commit) { return source.drain(side, resource, commit); }
        @Override public net.minecraftforge.fluids.FluidStack drain(ForgeDirection side, int maximum, boolean commit) { return source.drain(side, maximum, commit); }
        @Override public boolean canFill(ForgeDirection side, net.minecraftforge.fluids.Fluid fluid) { return false; }
        @Override public boolean canDrain(ForgeDirection side, net.minecraftforge.fluids.Fluid fluid) { return source.canDrain(side, fluid); }
        @Override public FluidTankInfo[] getTankInfo(ForgeDirection side) { return source.getTankInfo(side); }
    }
}

/*
 * Each call to processMachineLogic picks the next solid cell with nextTarget, charges energy and
 * counts progress; on the last step of a cycle it moves the block's drops into the output slots
 * through storeOutputs and then clears the block. The dig cursor (miningLayer, miningIndex) is
 * shared by these two methods and saved to NBT, so a reloaded unit resumes on the same cell.
 * createStructureDefinition gives the shape the base class checks, and buildUI syncs the formed
 * flag, tier, energy and diagnostic to the client's screen.
 */
package com.teltavel.htgt6.common.mining;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.future.InvWrapper;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widgets.ItemSlot;
import com.cleanroommc.modularui.widgets.SlotGroupWidget;
import com.cleanroommc.modularui.widgets.TextWidget;
import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.client.GUI.MiningUnitModularUiButtons;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.StatCollector;

/**
 * Mining unit: a 5 x 12 x 5 derrick whose drill digs out the 5 x 5 column under its base, one
 * block per cycle and layer by layer down to y 1. The drops go to the output slots, which the item
 * output gateways serve. A cycle takes BASE_TICKS at tier 1 and costs BASE_EUT each tick; every
 * tier above halves the time and overclocks the draw.
 */
public class MultiTEMiningUnit extends MultiTileEntityBase implements IGuiHolder {

    /**
     * Slot 0 takes the tier module and slot 1 the transformer; outputs fill slots 2 to 19, which
     * is why the constructor asks for 20 slots.
     */
    public static final int SLOT_MODULE = 0, SLOT_TRANSFORMER = 1, OUTPUT_START = 2, OUTPUT_COUNT = 18;
    /**
     * Controller-local extents: u from -2 to 2, y from 0 to 11 and v from 0 to 4, which also make
     * the 25-cell dig area per layer.
     */
    public static final int MIN_U = -2, MAX_U = 2, MAX_Y = 11, DEPTH = 5;
    public static final int BASE_TICKS = 40;
    public static final long BASE_EUT = 32L;
    /**
     * Inventory indices 2 to 19, filled once by the static block below and handed to the item
     * output gateway.
     */
    private static final int[] OUTPUT_SLOTS = new int[OUTPUT_COUNT];

    static {
        for (int i = 0; i < OUTPUT_COUNT; i++) OUTPUT_SLOTS[i] = OUTPUT_START + i;
    }

    /** Next cell to dig: world layer (0 = not started) and index in the 5 x 5 area. */
    private int miningLayer;
    private int miningIndex;

    public MultiTEMiningUnit() {
        super(OUTPUT_START + OUTPUT_COUNT);
        maxEnergy = 100_000L;
        configureItemGateway(GatewayType.ITEM_OUTPUT, this, OUTPUT_SLOTS);
    }

    @Override
    public int getModuleSlot() {
        return SLOT_MODULE;
    }

    @Override
    public int getTransformerSlot() {
        return SLOT_TRANSFORMER;
    }

    @Override
    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.multi_te_mining_unit.name");
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return MiningUnitContent.casing;
    }

    /** Base layer: controller and casing or gateways; frame posts; rib mast; casing drill head. */
    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        // The first branch a cell's coordinates reach decides it, so order matters: y == 0 is
        // tested first, which makes the base corners (|u| = 2, v = 0 or 4) need casing or a
        // gateway, and the frame posts only run from y 1 to 7.
        return MultiblockStructureDefinition.builder(MIN_U, MAX_U, 0, MAX_Y, 0, DEPTH - 1, context -> {
                    int u = context.u, y = context.y, v = context.v;
                    if (y == 0) {
                        // The controller must sit at u = 0, v = 0 of the base layer; every other
                        // base cell takes a gateway or a plain casing with metadata 0.
                        if (u == 0 && v == 0) return result(context.block == MiningUnitContent.controller, "controller");
                        IMultiblockGateway gateway = context.getGateway();
                        return result(gateway != null || context.block == MiningUnitContent.casing && context.metadata == 0,
                                gateway == null ? "mining_casing" : "gateway." + gateway.getGatewayType().serializedName);
                    }
                    if (y <= 7 && Math.abs(u) == 2 && (v == 0 || v == DEPTH - 1)) {
                        return result(context.block == MiningUnitContent.frame && context.metadata == 0, "reinforced_frame");
                    }
                    // Ribs form four columns at u = -1 or 1 and v = 1 or 3 from y 8 to 10, beneath
                    // the 3 x 3 advanced casing cap at y 11.
                    if (y >= 8 && y < MAX_Y && Math.abs(u) == 1 && (v == 1 || v == 3)) {
                        return result(context.block == MiningUnitContent.rib, "mining_rib");
                    }
                    if (y == MAX_Y && Math.abs(u) <= 1 && v >= 1 && v <= 3) {
                        return result(context.block == MiningUnitContent.casing && context.metadata == 1, "advanced_casing");
                    }
                    // Every cell no branch above claims must be air, including the open inside of
                    // the frame below y 8.
                    return result(context.isAir(), "air");
                })
                .gateway(GatewayType.ITEM_OUTPUT, 1, 4)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .build();
    }

    private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
        // Only a valid match keeps its key; an invalid one carries none.
        return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
    }

    @Override
    protected void processMachineLogic() {
        // An unformed machine loses its partial progress but keeps its dig cursor.
        if (!structureFormed) {
            progress = 0;
            return;
        }
        // Starts or restarts the cursor one layer below the controller's y. Once nextTarget has
        // counted the layer down to 0, this branch fires on every call, so a finished unit rescans
        // the column from the top and resumes if solid blocks turn up in it again.
        if (miningLayer <= 0 || miningLayer >= field_145848_d) {
            miningLayer = field_145848_d - 1;
            miningIndex = 0;
        }
        int[] target = nextTarget();
        if (target == null) {
            progress = 0;
            diagnostic = "FINISHED: BEDROCK REACHED";
            return;
        }
        // Recomputed from the tier-1 draw and the current machineTier on every call, so a tier
        // change applies from the next call on.
        long usage = MachineTierSystem.overclockEUt(BASE_EUT, 1, machineTier);
        // Short of energy, the call returns without touching progress, so the cycle continues from
        // the same step once energy arrives.
        if (energy < usage) {
            diagnostic = "WAITING: ENERGY";
            return;
        }
        // Halves the cycle per tier, capped at five halvings: tier 1 gives 40, tier 3 gives 10,
        // tier 5 gives 2, tier 6 and above give 1. For a tier below 1 the shift count is negative,
        // Java uses its low five bits (31), the shift yields 0, and max lifts it to 1.
        maxProgress = Math.max(1, BASE_TICKS >> Math.min(5, machineTier - 1));
        // A cycle lasts maxProgress calls: with 40, progress climbs from 0 to 39 over 39 calls and
        // the 40th digs, and energy is charged on all 40.
        if (progress + 1 >= maxProgress) {
            Block block = field_145850_b.func_147439_a(target[0], target[1], target[2]);
            int meta = field_145850_b.func_72805_g(target[0], target[1], target[2]);
            // Drops are computed with fortune 0 and read before the block is removed.
            List<ItemStack> drops = block.getDrops(field_145850_b, target[0], target[1], target[2], meta, 0);
            // The first pass only tests the fit. If anything would not fit, nothing is stored, the
            // block stays, and progress stays on its last step, so every call retries the dig
            // without charging energy until slots free up.
            if (!storeOutputs(drops, false)) {
                diagnostic = "WAITING: OUTPUT FULL";
                return;
            }
            // The real store cannot fail here, because the same drops fitted a moment ago against
            // unchanged slots.
            storeOutputs(drops, true);
            // The block is removed only after its drops are stored, so a full output never
            // destroys items.
            field_145850_b.func_147468_f(target[0], target[1], target[2]);
            progress = 0;
            // Moves the cursor on; nextTarget steps to the next layer once the index passes 24.
            miningIndex++;
        } else {
            progress++;
        }
        energy -= usage;
        diagnostic = "MINING: Y " + target[1];
    }

    /** World position of the next diggable block, advancing past air and unbreakable blocks. */
    private int[] nextTarget() {
        // Resumes from the saved cursor; finishing a layer steps down one and restarts at index 0.
        // Layer 0 is never dug, so running out leaves miningLayer at 0 and returns null.
        for (; miningLayer >= 1; miningLayer--, miningIndex = 0) {
            for (; miningIndex < (MAX_U - MIN_U + 1) * DEPTH; miningIndex++) {
                // Index to cell: u = -2 + index % 5 and v = index / 5, so index 7 gives u = 0, v =
                // 1, and each layer is swept row by row along u.
                int u = MIN_U + miningIndex % (MAX_U - MIN_U + 1), v = miningIndex / (MAX_U - MIN_U + 1);
                // Takes x and z of the base-layer cell and replaces y with the dig layer.
                int[] pos = localToWorld(u, 0, v);
                pos[1] = miningLayer;
                // An unloaded chunk ends the search with null and leaves the cursor on that cell,
                // so a later call tries it again.
                if (!field_145850_b.func_72899_e(pos[0], pos[1], pos[2])) return null;
                Block block = field_145850_b.func_147439_a(pos[0], pos[1], pos[2]);
                // Skips air, blocks with negative hardness (unbreakable ones such as bedrock) and
                // any block that has a tile entity, so containers and machines in the column are
                // left in place.
                if (block.isAir(field_145850_b, pos[0], pos[1], pos[2])
                        || block.func_149712_f(field_145850_b, pos[0], pos[1], pos[2]) < 0.0F
                        || field_145850_b.func_147438_o(pos[0], pos[1], pos[2]) != null) {
                    continue;
                }
                // The cursor is not advanced here; only a finished dig moves past a cell, so the
                // same cell comes back on each call until it is mined or changes.
                return pos;
            }
        }
        return null;
    }

    /** Whether all drops fit the output slots; merges them in when doStore is set. */
    private boolean storeOutputs(List<ItemStack> drops, boolean doStore) {
        // Works on copies of the output stacks, and only reads the drop stacks, so a failed fit
        // leaves the inventory untouched and the same list can be passed in twice.
        ItemStack[] slots = new ItemStack[OUTPUT_COUNT];
        for (int i = 0; i < OUTPUT_COUNT; i++) slots[i] = inventory[OUTPUT_START + i] == null ? null : inventory[OUTPUT_START + i].func_77946_l();
        for (ItemStack drop : drops) {
            if (drop == null) continue;
            int left = drop.field_77994_a;
            // Slots are tried in order, so an empty output before a partly filled matching one
            // takes the drop first. With output 0 empty and output 1 holding 60 of a 64-stack
            // item, a drop of 8 lands wholly in output 0; with no empty slot, 4 would top up
            // output 1 and the other 4 would look further on.
            for (int i = 0; i < OUTPUT_COUNT && left > 0; i++) {
                ItemStack slot = slots[i];
                if (slot == null) {
                    slots[i] = drop.func_77946_l();
                    // A drop larger than one stack is split across several empty slots, a full
                    // stack at most in each.
                    slots[i].field_77994_a = Math.min(left, drop.func_77976_d());
                    left -= slots[i].field_77994_a;
                } else if (slot.func_77969_a(drop) && ItemStack.func_77970_a(slot, drop)) {
                    int moved = Math.min(left, slot.func_77976_d() - slot.field_77994_a);
                    slot.field_77994_a += moved;
                    left -= moved;
                }
            }
            // One drop that does not fit fails the whole batch, even if the drops before it
            // fitted.
            if (left > 0) return false;
        }
        if (doStore) {
            System.arraycopy(slots, 0, inventory, OUTPUT_START, OUTPUT_COUNT);
            // Marks the tile as changed so the new output contents get saved.
            func_70296_d();
        }
        return true;
    }

    /** Only the module and transformer slots take items from outside; outputs are take-only. */
    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // Insertion checks that go through this method accept items only in slots 0 and 1, and
        // there only what the base class allows.
        return slot < OUTPUT_START && super.func_94041_b(slot, stack);
    }

    @Override
    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager sync, boolean isClient) {
        // Each synced value pairs a getter and a setter on a tile field, so the client's copy of
        // the tile holds the server's formed flag, tier, energy and diagnostic that the dynamic
        // text lines below read.
        sync.syncValue("mining_formed", SyncHandlers.bool(() -> structureFormed, value -> structureFormed = value));
        sync.syncValue("mining_tier", SyncHandlers.intNumber(() -> machineTier, value -> machineTier = value));
        sync.syncValue("mining_energy", SyncHandlers.longNumber(() -> energy, value -> energy = value));
        sync.syncValue("mining_diagnostic", SyncHandlers.string(() -> diagnostic, value -> diagnostic = value));
        ModularPanel panel = ModularPanel.defaultPanel("multi_te_mining_unit", 176, 200);
        panel.child(new TextWidget(IKey.lang("tile.multi_te_mining_unit.name")).pos(8, 6));
        // The structure button is built only on the client.
        if (isClient) panel.child(MiningUnitModularUiButtons.createStructureButton(this).pos(126, 5));
        panel.child(new TextWidget(IKey.dynamic(() -> diagnostic)).pos(8, 22));
        // Passes energy and maxEnergy as the two format arguments of the lang entry, so the line
        // updates along with the synced energy.
        panel.child(new TextWidget(IKey.dynamic(() -> StatCollector.func_74837_a("ui.htgt6.mining_unit.energy_buffer", energy, maxEnergy))).pos(8, 34));
        InvWrapper items = new InvWrapper(this);
        panel.child(slot(items, SLOT_MODULE, "ui.htgt6.mining_unit.tier_module").pos(8, 48));
        panel.child(slot(items, SLOT_TRANSFORMER, "ui.htgt6.mining_unit.transformer").pos(26, 48));
        for (int i = 0; i < OUTPUT_COUNT; i++) {
            // Output slots allow taking but not inserting and lie in two rows of nine: output 10
            // sits at x 26, y 88.
            panel.child(new ItemSlot().slot(SyncHandlers.itemSlot(items, OUTPUT_START + i).accessibility(false, true)).pos(8 + (i % 9) * 18, 70 + (i / 9) * 18));
        }
        panel.child(new TextWidget(IKey.lang("ui.htgt6.mining_unit.player_inventory")).pos(8, 108));
        panel.child(SlotGroupWidget.playerInventory().pos(7, 118));
        return panel;
    }

    /** A slot the player fills and empties, with its tooltip; the steam turbine's screen uses it too. */
    public static ItemSlot slot(InvWrapper items, int index, String tooltipKey) {
        // Both putting in and taking out are allowed, and the tooltip key is translated whenever
        // the tooltip is built.
        return new ItemSlot().slot(SyncHandlers.itemSlot(items, index).accessibility(true, true))
                .background(GuiTextures.SLOT_DARK)
                .tooltip(tooltip -> tooltip.addLine(StatCollector.func_74838_a(tooltipKey)));
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        // Saving the cursor lets a reloaded unit continue on the same cell instead of rescanning
        // from the top.
        nbt.func_74768_a("MiningLayer", miningLayer);
        nbt.func_74768_a("MiningIndex", miningIndex);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // A missing key reads as 0, which processMachineLogic treats as not started.
        miningLayer = nbt.func_74762_e("MiningLayer");
        miningIndex = nbt.func_74762_e("MiningIndex");
    }
}

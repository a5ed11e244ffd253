/*
 * Controls a laser engraver multiblock on top of the chemical plant machine logic, supplying its
 * own 7×6×9 structure check, recipe list, item matching, batch costing and saved state. Each tick,
 * processMachineLogic refreshes the recipe list and aligns recipeMode with any prepared recipe. It
 * then either pauses, when machineTier has dropped below the tier captured for the batch, or runs
 * the parent logic and derives the running flag from progress. getRecipeDuration records batchTier
 * and the per-unit EU/t that getRecipeEUt later scales by parallel. Recipes are filtered by a
 * two-value mode that a GUI button toggles.
 */
package com.teltavel.htgt6.common.laserengraver;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.InteractionSyncHandler;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.LaserEngraverRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LaserEngraverRecipeHandler.LaserRecipe;
import com.teltavel.htgt6.common.multiblock.GT6RecipeChanceHelper;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;

import gregapi.oredict.OreDictManager;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;

public final class MultiTileLaserEngraver extends MultiTileChemicalPlant {

    public static final int WIDTH = 7;
    public static final int HEIGHT = 6;
    public static final int DEPTH = 9;
    /**
     * The controller sits in the middle column (x 3 of 0..6) on the bottom layer of the front row,
     * so controller-relative coordinates run u -3..3, y 0..5, v 0..8.
     */
    public static final int CONTROLLER_X = 3;
    public static final int CONTROLLER_Y = 0;
    public static final int CONTROLLER_Z = 0;

    /**
     * Always 0 or 1; it is compared with LaserEngraverRecipeHandler.mode(recipe), and both load
     * and GUI sync clamp it into that range.
     */
    private int recipeMode;
    /**
     * The machineTier seen when the batch duration was computed; if the tier later falls below it,
     * processMachineLogic pauses instead of running.
     */
    private int batchTier;
    /**
     * EU/t for a single-parallel batch, captured together with batchTier; it stays 0 until
     * getRecipeDuration runs or a save supplies it.
     */
    private long batchUnitEUt;
    /**
     * On the server this is true only when the last tick actually advanced progress; on the client
     * it comes from the saved LaserRunning flag.
     */
    private boolean running;

    public int getRecipeMode() {
        return recipeMode;
    }

    public boolean isLaserRunning() {
        return structureFormed && enabled && running;
    }

    /**
     * Rejects values outside 0..1 and any change while a recipe is prepared; a request equal to
     * the current mode still returns true but does not trigger a sync.
     */
    public boolean setRecipeMode(int requestedMode) {
        if (requestedMode < 0 || requestedMode > 1 || hasPreparedRecipe()) {
            return false;
        }
        if (recipeMode != requestedMode) {
            recipeMode = requestedMode;
            markControllerDirtyAndSync();
        }
        return true;
    }

    /**
     * Shifts controller-relative coordinates into the geometry grid, e.g. the controller at
     * (0,0,0) maps to (3,0,0) and u = -3 maps to column 0.
     */
    public static int getRequiredElement(int x, int y, int z) {
        return LaserEngraverGeometry.elementAt(x + CONTROLLER_X, y - CONTROLLER_Y, z - CONTROLLER_Z);
    }

    /**
     * Takes zero-based grid coordinates directly, with no controller offset applied.
     */
    public static int getElementAt(int width, int height, int depth) {
        return LaserEngraverGeometry.elementAt(width, height, depth);
    }

    public static GatewayType getGatewayAt(int width, int height, int depth) {
        return LaserEngraverGeometry.referenceGateway(width, height, depth);
    }

    @Override
    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.laser_engraver.name");
    }

    @Override
    protected String getPanelId() {
        return "laser_engraver";
    }

    @Override
    protected String getTitleKey() {
        return getUiKey("title");
    }

    @Override
    protected String getUiKey(String key) {
        return "ui.htgt6.laser_engraver." + key;
    }

    @Override
    protected ItemStack getControllerDisplayStack() {
        return new ItemStack(LaserEngraverContent.controller);
    }

    @Override
    protected String getStructureTooltipKey() {
        return getUiKey("nei_structure");
    }

    @Override
    protected String getRecipeTooltipKey() {
        return getUiKey("nei_recipes");
    }

    @Override
    protected String getRecipeOverlayId() {
        return "htgt6_laser_engraver";
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return LaserEngraverContent.casing;
    }

    @Override
    protected int resolveGatewayCasingMetadata() {
        return 0;
    }

    @Override
    protected List<ChemicalPlantRecipe> getMachineRecipes() {
        return LaserEngraverRecipeHandler.INSTANCE.getRecipeList();
    }

    /**
     * The count is not checked here beyond being positive; inputSlots checks quantity against the
     * multiplied requirement.
     */
    @Override
    protected boolean matchesRecipeInput(ItemStack required, ItemStack available) {
        return required != null
                && available != null
                && available.field_77994_a > 0
                && ItemStack.func_77970_a(required, available)
                && OreDictManager.INSTANCE.equal_(false, available, required);
    }

    /**
     * Uses the same slot assignment as consumeItemInputs, so a recipe that passes validation is
     * consumed from exactly those slots.
     */
    @Override
    protected boolean hasItemInputs(ItemStack[] required, int voltageMultiplier) {
        return inputSlots(required, voltageMultiplier) != null;
    }

    @Override
    protected void consumeItemInputs(ItemStack[] required, int voltageMultiplier) {
        // The assignment is recomputed instead of cached, so inventory changes since validation
        // surface as the exception below rather than a wrong removal.
        int[] slots = inputSlots(required, voltageMultiplier);
        if (slots == null) {
            throw new IllegalStateException("Laser inputs changed between validation and commit");
        }
        for (int index = 0; index < required.length; index++) {
            if (required[index] == null || required[index].field_77994_a <= 0) {
                continue;
            }
            ItemStack available = inventory[slots[index]];
            // Removes count × multiplier, e.g. a requirement of 2 at multiplier 4 takes 8;
            // inputSlots already guaranteed the slot holds at least that many.
            available.field_77994_a -= (int) ((long) required[index].field_77994_a * voltageMultiplier);
            // A fully used stack is replaced by null so the slot reads as empty rather than
            // holding a zero-size stack.
            if (available.field_77994_a == 0) {
                inventory[slots[index]] = null;
            }
        }
    }

    // Assigns each required stack to its own input slot (slots 2..33), or returns null if any is missing.
    private int[] inputSlots(ItemStack[] required, int voltageMultiplier) {
        if (voltageMultiplier <= 0) {
            return null;
        }
        // Index i of this array stands for inventory slot 2 + i, covering slots 2..33.
        boolean[] reserved = new boolean[32];
        int[] slots = new int[required.length];
        for (int index = 0; index < required.length; index++) {
            ItemStack req = required[index];
            if (req == null) {
                continue;
            }
            // Multiplying in long keeps a large count times multiplier from overflowing int before
            // the comparison.
            long need = (long) req.field_77994_a * voltageMultiplier;
            boolean matched = false;
            for (int slot = 0; slot < reserved.length; slot++) {
                if (reserved[slot]) {
                    continue;
                }
                ItemStack avail = inventory[2 + slot];
                if (matchesRecipeInput(req, avail) && avail.field_77994_a >= need) {
                    slots[index] = 2 + slot;
                    reserved[slot] = true;
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return null;
            }
        }
        return slots;
    }

    /**
     * Serves as the recipe filter as well as the fluid check: recipes of the other mode or not
     * allowed by the handler are rejected before the parent's fluid test.
     */
    @Override
    protected boolean hasRecipeFluidInputs(ChemicalPlantRecipe recipe, int voltageMultiplier) {
        if (LaserEngraverRecipeHandler.mode(recipe) != recipeMode
                || !LaserEngraverRecipeHandler.INSTANCE.allowed(recipe)) {
            return false;
        }
        LaserRecipe laserRecipe = (LaserRecipe) recipe;
        // Such recipes need every output slot 34..65 empty, not just room for their results.
        if (laserRecipe.needsEmptyOutput) {
            for (int slot = 0; slot < 32; slot++) {
                if (func_70301_a(34 + slot) != null) {
                    return false;
                }
            }
        }
        return super.hasRecipeFluidInputs(recipe, voltageMultiplier);
    }

    /**
     * Each output slot is rolled separately with the world's random source and that slot's
     * numerator/denominator chance.
     */
    @Override
    protected ItemStack rollRecipeItemOutput(ChemicalPlantRecipe recipe, int slot) {
        LaserRecipe laserRecipe = (LaserRecipe) recipe;
        return GT6RecipeChanceHelper.roll(
                field_145850_b.field_73012_v,
                laserRecipe.outputs[slot],
                laserRecipe.numerators[slot],
                laserRecipe.denominators[slot]);
    }

    /**
     * Besides returning the time, this snapshots the tier and single-unit EU/t that later ticks
     * depend on. Each tier above minTier halves the duration, with the shift capped at 30 and a
     * floor of 1: duration 400 at machineTier 5 with minTier 3 gives 400 >> 2 = 100, while
     * duration 3 with two upgrades gives 0, raised to 1.
     */
    @Override
    protected int getRecipeDuration(ChemicalPlantRecipe recipe) {
        batchTier = machineTier;
        batchUnitEUt = super.getRecipeEUt(recipe, 1);
        int upgrades = Math.max(0, machineTier - recipe.minTier);
        return Math.max(1, recipe.duration >> Math.min(30, upgrades));
    }

    /**
     * Scales the captured unit cost rather than recomputing it, so a tier change mid-batch does
     * not alter the cost. Parallel below 1 counts as 1, and a product that would overflow
     * saturates to Long.MAX_VALUE, e.g. 120 × 4 = 480.
     */
    @Override
    protected long getRecipeEUt(ChemicalPlantRecipe recipe, int parallel) {
        int safeParallel = Math.max(1, parallel);
        return batchUnitEUt > Long.MAX_VALUE / safeParallel ? Long.MAX_VALUE : batchUnitEUt * safeParallel;
    }

    private void refreshRecipes() {
        LaserEngraverRecipeHandler.INSTANCE.refreshIfNeeded();
    }

    /**
     * Refreshes the handler's list first so the parent search sees current recipes.
     */
    @Override
    protected ChemicalPlantRecipe findRecipe() {
        refreshRecipes();
        return super.findRecipe();
    }

    @Override
    protected void processMachineLogic() {
        boolean beforeRunning = running;
        int beforeProgress = progress;
        refreshRecipes();
        ChemicalPlantRecipe preparedRecipe = getPreparedRecipe();
        // Keeps the displayed mode equal to the prepared recipe's mode, e.g. after loading a save
        // whose stored mode disagrees.
        if (preparedRecipe != null && recipeMode != LaserEngraverRecipeHandler.mode(preparedRecipe)) {
            recipeMode = LaserEngraverRecipeHandler.mode(preparedRecipe);
            markControllerDirtyAndSync();
        }
        if (structureFormed && preparedRecipe != null && machineTier < batchTier) {
            // Comparing against the diagnostic avoids pausing again on every tick while the wait
            // persists.
            if (!"WAITING: LASER BATCH TIER".equals(diagnostic)) {
                pausePreparedRecipe("WAITING: LASER BATCH TIER");
            }
            running = false;
        } else {
            super.processMachineLogic();
            // Active alone is not enough; progress must have grown during this tick.
            running = isMachineActive() && progress > beforeProgress;
        }
        // Syncs only on a transition, so steady running or idling sends nothing.
        if (beforeRunning != running) {
            markControllerDirtyAndSync();
        }
    }

    @Override
    protected String getStatusLine() {
        // Shows the localized batch-tier message only while the structure is formed, the machine
        // is enabled and the pause diagnostic is set.
        if (structureFormed
                && enabled
                && "WAITING: LASER BATCH TIER".equals(diagnostic)) {
            return StatCollector.func_74838_a(getUiKey("batch_tier"));
        }
        return super.getStatusLine();
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        tag.func_74768_a("LaserMode", recipeMode);
        // Stores the computed state (formed, enabled and running) so the client can restore it in
        // func_145839_a.
        tag.func_74757_a("LaserRunning", isLaserRunning());
        tag.func_74772_a("LaserBatchUnitEUt", batchUnitEUt);
        tag.func_74768_a("LaserBatchTier", batchTier);
        // The prepared recipe is saved as a full copy, and a stale key is removed when none is
        // prepared.
        if (getPreparedRecipe() != null) {
            tag.func_74782_a("LaserRecipe", LaserEngraverRecipeHandler.saveRecipe(getPreparedRecipe()));
        } else {
            tag.func_82580_o("LaserRecipe");
        }
    }

    @Override
    protected ChemicalPlantRecipe restorePreparedRecipe(
            NBTTagCompound tag, List<ChemicalPlantRecipe> recipes, int savedIndex) {
        // Clients never rebuild a prepared recipe; only the server reads it back.
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            return null;
        }
        // The prepared recipe is read from its own saved copy rather than by list index.
        return tag.func_74764_b("LaserRecipe")
                ? LaserEngraverRecipeHandler.readRecipe(tag.func_74775_l("LaserRecipe"))
                : null;
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        // Clamped to 0..1 before the parent load, then replaced by the prepared recipe's mode when
        // one was restored.
        recipeMode = Math.max(0, Math.min(1, tag.func_74762_e("LaserMode")));
        super.func_145839_a(tag);
        if (getPreparedRecipe() != null) {
            recipeMode = LaserEngraverRecipeHandler.mode(getPreparedRecipe());
        }
        // Older saves without the key fall back to the current machineTier; a stored value is
        // raised to at least 1.
        batchTier = tag.func_74764_b("LaserBatchTier")
                ? Math.max(1, tag.func_74762_e("LaserBatchTier"))
                : machineTier;
        // Without a stored cost, the cost is recomputed from the restored recipe at one parallel,
        // or set to 0 when no recipe is prepared.
        batchUnitEUt = tag.func_74764_b("LaserBatchUnitEUt")
                ? tag.func_74763_f("LaserBatchUnitEUt")
                : getPreparedRecipe() == null ? 0L : super.getRecipeEUt(getPreparedRecipe(), 1);
        // A prepared recipe with a non-positive unit cost cannot be resumed, so loading fails
        // instead of running it.
        if (getPreparedRecipe() != null && batchUnitEUt <= 0L) {
            throw new IllegalStateException("Invalid saved laser batch cost");
        }
        // The server always starts with running false and recomputes it on the next tick.
        running = field_145850_b != null && field_145850_b.field_72995_K && tag.func_74767_n("LaserRunning");
    }

    @Override
    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager syncManager, boolean client) {
        ModularPanel panel = super.buildUI(context, syncManager, client);
        // Values received from sync are clamped to 0..1, matching the range setRecipeMode
        // enforces.
        syncManager.syncValue("laser_mode", SyncHandlers.intNumber(
                () -> recipeMode,
                value -> recipeMode = Math.max(0, Math.min(1, value))));
        syncManager.syncValue("laser_mode_action", new InteractionSyncHandler()
                .setOnMouseTapped(data -> {
                    // Toggling happens only on the server and goes through setRecipeMode, so a
                    // click while a recipe is prepared does nothing.
                    if (field_145850_b != null && !field_145850_b.field_72995_K) {
                        setRecipeMode(1 - recipeMode);
                    }
                }));

        ButtonWidget<?> modeButton = new ButtonWidget<>();
        // The overlay shows "L" for mode 0 and "M" for mode 1, re-evaluated as the synced mode
        // changes.
        modeButton.pos(10, 106).size(36, 22)
                .background(GuiTextures.BUTTON)
                .overlay(IKey.dynamic(() -> recipeMode == 0 ? "L" : "M"))
                .syncHandler("laser_mode_action");
        modeButton.tooltip(tooltip -> {
            tooltip.setUpdateTooltipEveryTick(true);
            tooltip.addLine(StatCollector.func_74838_a(getUiKey("mode_" + recipeMode)));
            tooltip.addLine(StatCollector.func_74838_a(getUiKey("mode_hint")));
        });
        panel.child(modeButton);
        return panel;
    }

    /**
     * Bounds are controller-relative: u -3..3, y 0..5, v 0..8. Element 1 needs the controller, 2
     * accepts casing or any gateway, 3 only casing, 4 glass, and any other code requires air.
     */
    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiblockStructureDefinition
                .builder(-CONTROLLER_X, CONTROLLER_X, -CONTROLLER_Y, HEIGHT - CONTROLLER_Y - 1,
                        -CONTROLLER_Z, DEPTH - CONTROLLER_Z - 1,
                        context -> {
                            int element = getRequiredElement(context.u, context.y, context.v);
                            IMultiblockGateway gateway = context.getGateway();
                            switch (element) {
                                case 1:
                                    return match(context.block == LaserEngraverContent.controller, "controller");
                                case 2:
                                    return match(
                                            context.block == LaserEngraverContent.casing || gateway != null,
                                            gateway == null
                                                    ? "casing" : "gateway." + gateway.getGatewayType().serializedName);
                                case 3:
                                    return match(context.block == LaserEngraverContent.casing, "casing");
                                case 4:
                                    return match(context.block == LaserEngraverContent.glass, "glass");
                                default:
                                    return match(context.isAir(), "air");
                            }
                        })
                .gateway(GatewayType.ITEM_INPUT, 1, 4)
                .gateway(GatewayType.ITEM_OUTPUT, 1, 4)
                .gateway(GatewayType.FLUID_INPUT, 0, 4)
                .gateway(GatewayType.FLUID_OUTPUT, 0, 0)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .gateway(GatewayType.ENERGY_OUTPUT, 0, 0)
                .build();
    }

    /**
     * A valid match carries the role name; an invalid one carries none.
     */
    private static MultiblockStructureDefinition.Match match(boolean valid, String role) {
        return valid ? MultiblockStructureDefinition.Match.valid(role)
                : MultiblockStructureDefinition.Match.invalid();
    }

    public void restoreCasing() {
        AssembledMachineModel.update(this, false);
    }

    /**
     * Extends 10 blocks beyond the controller on each horizontal side and from one block below to
     * seven above, so the model stays rendered while the controller block is off screen.
     */
    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        return AxisAlignedBB.func_72330_a(
                field_145851_c - 10,
                field_145848_d - 1,
                field_145849_e - 10,
                field_145851_c + 11,
                field_145848_d + 7,
                field_145849_e + 11);
    }

    /**
     * A squared distance of 65536 allows rendering up to 256 blocks away.
     */
    @Override
    public double func_145833_n() {
        return 65536.0D;
    }
}

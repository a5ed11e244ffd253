/*
 * Runs blast-furnace recipes on the chemical plant's controller logic, with heat checks added on
 * top. Forming the structure sets coilTemperature from the coil count. Recipe selection first
 * looks only at recipes the coils and voltage can run; otherwise it only records a matching
 * recipe's temperature so the status can show the shortfall. getRecipeDuration runs
 * GT5BlastFurnaceLogic and caches the EUt that getRecipeEUt returns, and processMachineLogic
 * pauses a prepared recipe whose heat or voltage does not fit.
 */
package com.teltavel.htgt6.common.blastfurnace;

import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.BlastFurnaceRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;

/**
 * Multiblock blast furnace built on the chemical plant controller. The coil
 * temperature of a formed structure gates which recipes may run and feeds the
 * heat-based overclock and EUt discount.
 */
public final class MultiTileBlastFurnace extends MultiTileChemicalPlant {
    /**
     * Size of the box scanned for casing blocks; it matches the structure bounds u -4..4, y 0..12,
     * v 0..8.
     */
    public static final int WIDTH = 9, HEIGHT = 13, DEPTH = 9;
    public static final int ELEMENT_AIR = 0, ELEMENT_CONTROLLER = 1, ELEMENT_FLEXIBLE_BASE = 2,
            ELEMENT_CASING = 3, ELEMENT_COIL = 4;

    /**
     * coilTemperature is 0 unless a formed structure has a full coil set; requiredTemperature is
     * the heat of the recipe last looked at, reset to 0 by findRecipe.
     */
    private int coilTemperature, requiredTemperature;
    /**
     * True only during the first selector pass, when getMachineRecipes returns the filtered list.
     */
    private boolean selectingForHeat;
    /**
     * EUt of the current batch after overclock and heat discount; getRecipeDuration writes it and
     * getRecipeEUt reads it.
     */
    private long batchEUt;

    @Override
    protected int getRecipeParallelLimit(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        // Blast furnace recipes never run in parallel.
        return 1;
    }

    @Override
    protected int getRecipeDuration(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        // calculate throws if the coils are too cold or the base EUt exceeds the voltage, the same
        // limits getMachineRecipes filters on during selection. batchEUt must be set here before
        // getRecipeEUt is asked for this recipe.
        GT5BlastFurnaceLogic.Result result = GT5BlastFurnaceLogic.calculate(recipe.euPerTick,
                recipe.duration, getMaxInputVoltage(), coilTemperature, BlastFurnaceRecipeHandler.requiredTemperature(recipe));
        batchEUt = result.euPerTick;
        return result.durationTicks;
    }

    @Override
    protected long getRecipeEUt(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int parallel) {
        // A parallel of 0 counts as 1, and the product saturates at Long.MAX_VALUE instead of
        // overflowing.
        int multiplier = Math.max(1, parallel);
        return batchEUt > Long.MAX_VALUE / multiplier ? Long.MAX_VALUE : batchEUt * multiplier;
    }

    public static int getRequiredElement(int u, int y, int v) { return BlastFurnaceGeometry.element(u, y, v); }
    public int getCoilTemperature() { return coilTemperature; }
    public int getRequiredTemperature() { return requiredTemperature; }

    @Override public String func_145825_b() { return StatCollector.func_74838_a("tile.blast_furnace.name"); }
    @Override protected String getPanelId() { return "blast_furnace"; }
    @Override protected String getTitleKey() { return "tile.blast_furnace.name"; }
    @Override protected ItemStack getControllerDisplayStack() { return new ItemStack(BlastFurnaceContent.controller); }
    @Override protected String getStructureTooltipKey() { return "ui.htgt6.blast_furnace.nei_structure"; }
    @Override protected String getRecipeOverlayId() { return "htgt6_blast_furnace"; }
    @Override protected String getRecipeTooltipKey() { return "ui.htgt6.blast_furnace.nei_recipes"; }
    @Override protected String getUiKey(String key) { return "ui.htgt6.blast_furnace." + key; }
    @Override protected Block resolveGatewayCasingBlock() { return BlastFurnaceContent.casing; }
    @Override protected int resolveGatewayCasingMetadata() { return 0; }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> all = BlastFurnaceRecipeHandler.INSTANCE.getRecipeList();
        if (!selectingForHeat) return all;
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> fit = new ArrayList<ChemicalPlantRecipeHandler.ChemicalPlantRecipe>();
        for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : all) {
            // A recipe fits when the coils are at least as hot as it needs and its base EUt is
            // within the input voltage.
            if (BlastFurnaceRecipeHandler.requiredTemperature(recipe) <= coilTemperature
                    && recipe.euPerTick <= getMaxInputVoltage()) fit.add(recipe);
        }
        return fit;
    }

    @Override protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe findRecipe() {
        // Clears the shown requirement so a temperature from an earlier recipe does not keep the
        // heat warning up.
        requiredTemperature = 0;
        return super.findRecipe();
    }

    @Override
    protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe findRecipeForSelector(int depth) {
        // The finally block resets the flag even if the search throws, so later lookups are never
        // left filtered.
        selectingForHeat = true;
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe usable;
        try { usable = super.findRecipeForSelector(depth); }
        finally { selectingForHeat = false; }
        if (usable != null) {
            requiredTemperature = BlastFurnaceRecipeHandler.requiredTemperature(usable);
            return usable;
        }
        // The second, unfiltered pass only learns a matching recipe's temperature, and null is
        // still returned so nothing too hot starts. Example: coils at 1800 K with only a 2700 K
        // recipe matching give requiredTemperature 2700 and no recipe.
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe any = super.findRecipeForSelector(depth);
        if (any != null) requiredTemperature = BlastFurnaceRecipeHandler.requiredTemperature(any);
        return null;
    }

    @Override protected void processMachineLogic() {
        if (!structureFormed) { super.processMachineLogic(); return; }
        String oldDiagnostic = diagnostic;
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe prepared = getPreparedRecipe();
        if (prepared != null) {
            requiredTemperature = BlastFurnaceRecipeHandler.requiredTemperature(prepared);
            if (requiredTemperature > coilTemperature) {
                // Checking the diagnostic first makes the pause happen once rather than on every
                // waiting tick.
                if (!"WAITING: COIL TEMPERATURE".equals(diagnostic)) pausePreparedRecipe("WAITING: COIL TEMPERATURE");
                return;
            }
            // batchEUt is checked too, because the overclocked EUt can exceed the base EUt that
            // selection tested.
            if (prepared.minTier > machineTier || prepared.euPerTick > getMaxInputVoltage() || batchEUt > getMaxInputVoltage()) {
                if (!"WAITING: BATCH VOLTAGE".equals(diagnostic)) pausePreparedRecipe("WAITING: BATCH VOLTAGE");
                return;
            }
        }
        super.processMachineLogic();
        // The base logic may have set a requirement through the selector; the heat warning then
        // replaces its diagnostic and syncs only on change.
        if (requiredTemperature > coilTemperature) {
            diagnostic = "WAITING: COIL TEMPERATURE";
            if (!diagnostic.equals(oldDiagnostic)) markControllerDirtyAndSync();
        }
    }

    @Override protected String getStatusLine() {
        // A heat shortfall takes priority over the voltage message; otherwise the base line gets
        // the coil temperature appended.
        if (structureFormed && enabled && requiredTemperature > coilTemperature) {
            return StatCollector.func_74837_a("ui.htgt6.blast_furnace.heat_required", new Object[]{
                    Integer.valueOf(coilTemperature), Integer.valueOf(requiredTemperature)});
        }
        if (structureFormed && enabled && "WAITING: BATCH VOLTAGE".equals(diagnostic)) {
            return StatCollector.func_74838_a("ui.htgt6.blast_furnace.batch_voltage");
        }
        return super.getStatusLine() + " | " + coilTemperature + " K";
    }

    @Override
    public ModularPanel buildUI(GuiCreationContext context,
                                GuiSyncManager sync,
                                boolean client) {
        // Both temperatures are synced to the client so the status line there can compare them.
        sync.syncValue("blast_coil_heat", SyncHandlers.intNumber(() -> coilTemperature,
                value -> coilTemperature = value));
        sync.syncValue("blast_required_heat", SyncHandlers.intNumber(() -> requiredTemperature,
                value -> requiredTemperature = value));
        return super.buildUI(context, sync, client);
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiblockStructureDefinition
                .builder(-4, 4, 0, 12, 0, 8, context -> {
                    int role = getRequiredElement(context.u, context.y, context.v);
                    IMultiblockGateway gateway = context.getGateway();
                    if (role == ELEMENT_CONTROLLER) return match(context.block == BlastFurnaceContent.controller, "controller");
                    // Base positions accept plain casing or any gateway, named by gateway type so
                    // the result counts each kind separately.
                    if (role == ELEMENT_FLEXIBLE_BASE) return match(context.block == BlastFurnaceContent.casing || gateway != null,
                            gateway == null ? "casing" : "gateway." + gateway.getGatewayType().serializedName);
                    if (role == ELEMENT_CASING) return match(context.block == BlastFurnaceContent.casing, "casing");
                    if (role == ELEMENT_COIL) {
                        // Every coil must share the material of the first coil.
                        int[] firstCoil = localToWorld(-2, 2, 2);
                        int firstMeta = field_145850_b.func_72805_g(
                                firstCoil[0], firstCoil[1], firstCoil[2]) & 7;
                        // Coils with heat 0 are rejected, and each coil's name carries its
                        // metadata so onStructureFormed can count them per material.
                        return match(context.block == BlastFurnaceContent.coil
                                        && BlockBlastFurnaceCoil.heat(context.metadata) > 0
                                        && context.metadata == firstMeta,
                                "coil." + context.metadata);
                    }
                    return match(context.isAir(), "air");
                })
                .gateway(GatewayType.ITEM_INPUT, 1, 4).gateway(GatewayType.ITEM_OUTPUT, 1, 4)
                .gateway(GatewayType.FLUID_INPUT, 0, 4).gateway(GatewayType.FLUID_OUTPUT, 0, 6)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1).gateway(GatewayType.ENERGY_OUTPUT, 0, 0).build();
    }

    private static MultiblockStructureDefinition.Match match(boolean valid, String name) {
        return valid ? MultiblockStructureDefinition.Match.valid(name) : MultiblockStructureDefinition.Match.invalid();
    }

    @Override
    protected void onStructureFormed(boolean formed, MultiblockStructureDefinition.Result result) {
        int old = coilTemperature;
        coilTemperature = 0;
        // A full set of 32 coils of one material sets the furnace temperature.
        for (int material = 0; material < BlockBlastFurnaceCoil.TEMPERATURES.length; material++) {
            // Only an exact count of 32 sets the temperature; any other count leaves 0 K, which
            // fails every recipe that needs heat.
            if (result.getElementCount("coil." + material) == 32) {
                coilTemperature = BlockBlastFurnaceCoil.TEMPERATURES[material];
            }
        }
        // The formed bit is written to casing and coils even when the temperature stays 0.
        setCasingFormed(true);
        if (old != coilTemperature) markControllerDirtyAndSync();
    }

    @Override
    protected void onStructureInvalidated(boolean wasFormed, MultiblockStructureDefinition.Result result) {
        coilTemperature = 0;
        setCasingFormed(false);
    }

    public void restoreCasing() { setCasingFormed(false); }

    private void setCasingFormed(boolean formed) {
        // Runs only on the server side with a world present; clients get the metadata changes from
        // there.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        for (int y = 0; y < HEIGHT; y++) {
            for (int u = -4; u <= 4; u++) {
                for (int v = 0; v < DEPTH; v++) {
                    int[] p = localToWorld(u, y, v);
                    // Positions in unloaded chunks are skipped rather than loaded.
                    if (!field_145850_b.func_72899_e(p[0], p[1], p[2])) continue;
                    Block block = field_145850_b.func_147439_a(p[0], p[1], p[2]);
                    if (block != BlastFurnaceContent.casing && block != BlastFurnaceContent.coil) continue;
                    int oldMetadata = field_145850_b.func_72805_g(p[0], p[1], p[2]);
                    // Bit 8 marks a formed block and the low three bits keep the material: coil
                    // metadata 3 becomes 11 when formed and 3 again when unformed.
                    int newMetadata = (oldMetadata & 7) | (formed ? 8 : 0);
                    // Only write when the formed bit actually changes.
                    if (oldMetadata != newMetadata) {
                        // Flag 2 sends the change to clients.
                        field_145850_b.func_72921_c(p[0], p[1], p[2], newMetadata, 2);
                    }
                }
            }
        }
    }

    @Override protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe restorePreparedRecipe(
            NBTTagCompound tag, List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> recipes, int count) {
        // The recipe is matched by the source string that func_145841_b saves; an empty or absent
        // entry restores nothing.
        String source = tag.func_74779_i("BlastRecipeSource");
        if (source.isEmpty()) return null;
        for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : recipes) {
            if (source.equals(recipe.source)) return recipe;
        }
        // A source that no listed recipe has is resolved through legacyBatch instead.
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe batch = BlastFurnaceRecipeHandler.legacyBatch(source);
        return batch;
    }

    @Override public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe prepared = getPreparedRecipe();
        // The stored batch EUt is read only when a prepared recipe was restored; otherwise it
        // stays 0.
        batchEUt = prepared == null ? 0L : tag.func_74763_f("BlastBatchEUt");
        if (prepared != null && batchEUt <= 0L) {
            // No stored batch EUt: fall back to the recipe's base EUt.
            batchEUt = super.getRecipeEUt(prepared, 1);
        }
        coilTemperature = tag.func_74762_e("BlastCoilTemperature");
        requiredTemperature = tag.func_74762_e("BlastRequiredTemperature");
    }

    @Override public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        // Writes 0 with no prepared recipe, matching how reading ignores the value in that case.
        tag.func_74772_a("BlastBatchEUt", getPreparedRecipe() == null ? 0L : batchEUt);
        tag.func_74768_a("BlastCoilTemperature", coilTemperature);
        tag.func_74768_a("BlastRequiredTemperature", requiredTemperature);
        if (getPreparedRecipe() != null) tag.func_74778_a("BlastRecipeSource", getPreparedRecipe().source);
    }

    @Override public AxisAlignedBB getRenderBoundingBox() {
        // The box reaches 9 blocks each way horizontally and HEIGHT blocks up from the controller.
        return AxisAlignedBB.func_72330_a(field_145851_c - 9, field_145848_d, field_145849_e - 9,
                field_145851_c + 10, field_145848_d + HEIGHT, field_145849_e + 10);
    }

    /**
     * Squared render distance 65536, which is 256 blocks.
     */
    @Override public double func_145833_n() { return 65536.0D; }
}

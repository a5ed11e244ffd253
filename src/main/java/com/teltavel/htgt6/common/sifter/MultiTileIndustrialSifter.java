/*
 * Runs the Industrial Sifter multiblock on top of MultiTileChemicalPlant, overriding its recipe
 * source, item matching, power gating, saved state and structure rules. findRecipe lets
 * IndustrialSifterRecipeHandler import recipes for what sits in slots 2 to 33 before the inherited
 * search. inputSlots pairs each requirement with its own slot, and hasItemInputs and
 * consumeItemInputs both call it, first to validate and then to commit. A prepared sifting recipe
 * is saved under SifterBatch and rebuilt from it, and processMachineLogic pauses with a batch
 * voltage status while tier or input voltage falls short.
 */
package com.teltavel.htgt6.common.sifter;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialSifterRecipeHandler;
import com.teltavel.htgt6.common.multiblock.GT6RecipeChanceHelper;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;

import gregapi.oredict.OreDictManager;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;

/**
 * Industrial Sifter controller built on the chemical plant machine logic. Item inputs are taken
 * from the 32 slots starting at index 2, one recipe at a time.
 */
public final class MultiTileIndustrialSifter extends MultiTileChemicalPlant {
    /**
     * These match the builder bounds in createStructureDefinition: u from -4 to 4 spans 9, y from
     * 0 to 6 spans 7, and v from 0 to 10 spans 11.
     */
    public static final int WIDTH = 9;
    public static final int HEIGHT = 7;
    public static final int DEPTH = 11;
    /**
     * In the structure predicate any code other than 1, 2 or 3 demands air, not only 0.
     */
    public static final int ELEMENT_AIR = 0;
    public static final int ELEMENT_CONTROLLER = 1;
    public static final int ELEMENT_FLEXIBLE_BASE = 2;
    public static final int ELEMENT_CASING = 3;

    public static int getRequiredElement(int u, int y, int v) { return SifterGeometry.element(u, y, v); }

    @Override public String func_145825_b() {
        return StatCollector.func_74838_a("tile.industrial_sifter.name");
    }
    @Override protected String getPanelId() { return "industrial_sifter"; }
    @Override protected String getTitleKey() { return "ui.htgt6.industrial_sifter.title"; }
    @Override protected ItemStack getControllerDisplayStack() {
        return new ItemStack(IndustrialSifterContent.controller);
    }
    @Override protected String getStructureTooltipKey() { return "ui.htgt6.industrial_sifter.nei_structure"; }
    @Override protected String getRecipeOverlayId() { return "htgt6_industrial_sifter"; }
    @Override protected String getRecipeTooltipKey() { return "ui.htgt6.industrial_sifter.nei_recipes"; }
    @Override protected String getUiKey(String suffix) { return "ui.htgt6.industrial_sifter." + suffix; }
    /**
     * Gateways are built from the sifter casing at metadata 0, which is the same block the
     * structure check accepts.
     */
    @Override protected Block resolveGatewayCasingBlock() { return IndustrialSifterContent.casing; }
    @Override protected int resolveGatewayCasingMetadata() { return 0; }

    @Override protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return IndustrialSifterRecipeHandler.INSTANCE.getRecipeList();
    }

    /**
     * A single parallel only; inputSlots rejects any other multiplier, so a larger batch could
     * never find item inputs.
     */
    @Override protected int getRecipeParallelLimit(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) { return 1; }
    @Override protected int getRecipeDuration(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) { return recipe.duration; }
    @Override protected long getRecipeEUt(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int parallel) { return recipe.euPerTick; }

    @Override protected boolean matchesRecipeInput(ItemStack expected, ItemStack actual) {
        // Size is not compared here; inputSlots checks that the stored stack holds enough.
        return expected != null && actual != null && actual.field_77994_a > 0
            && OreDictManager.INSTANCE.equal_(false, actual, expected);
    }

    @Override protected boolean hasItemInputs(ItemStack[] requirements, int multiplier) {
        return inputSlots(requirements, multiplier) != null;
    }

    @Override protected void consumeItemInputs(ItemStack[] requirements, int multiplier) {
        // Slots are found again with the same first-fit search, so an unchanged inventory yields
        // the slots validation found; a changed one throws.
        int[] slots = inputSlots(requirements, multiplier);
        if (slots == null) throw new IllegalStateException("Sifter inputs changed between validation and commit");
        for (int i = 0; i < requirements.length; i++) if (requirements[i] != null && requirements[i].field_77994_a > 0) {
            ItemStack stack = inventory[slots[i]];
            // For example, a requirement of 3 against a stack of 5 leaves 2; against exactly 3 the
            // slot is cleared to null.
            stack.field_77994_a -= requirements[i].field_77994_a;
            if (stack.field_77994_a <= 0) inventory[slots[i]] = null;
        }
    }

    /** Assigns each required stack to a distinct input slot, or returns null if any is missing. */
    private int[] inputSlots(ItemStack[] requirements, int multiplier) {
        // Any multiplier other than 1 counts as missing inputs.
        if (multiplier != 1) return null;
        // Marks slots already claimed, so two equal requirements need two stacks. Two requirements
        // of 4 sand against a single stack of 8 return null, because the search is first fit with
        // no backtracking.
        boolean[] checked = new boolean[32];
        int[] result = new int[requirements.length];
        for (int r = 0; r < requirements.length; r++) {
            ItemStack required = requirements[r];
            // A null requirement keeps slot 0 in the result, and consumeItemInputs skips it too.
            if (required == null) continue;
            boolean found = false;
            for (int i = 0; i < 32; i++) if (!checked[i]) {
                ItemStack stored = inventory[2 + i];
                if (matchesRecipeInput(required, stored) && stored.field_77994_a >= required.field_77994_a) {
                    result[r] = 2 + i;
                    checked[i] = true;
                    found = true;
                    break;
                }
            }
            if (!found) return null;
        }
        return result;
    }

    @Override protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe findRecipe() {
        // The handler refreshes before importing; importing recipes for input slots 2 to 33 is
        // skipped when field_145850_b is null or its field_72995_K is set.
        IndustrialSifterRecipeHandler.INSTANCE.refreshIfDue();
        if (field_145850_b != null && !field_145850_b.field_72995_K)
            for (int i = 2; i < 34; i++)
                IndustrialSifterRecipeHandler.INSTANCE.importGT6RecipesForInput(inventory[i]);
        return super.findRecipe();
    }

    @Override protected boolean hasRecipeFluidInputs(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int multiplier) {
        // This also gates non-fluid conditions: a recipe must be a SiftingRecipe, be available in
        // the handler, and stay within getMaxInputVoltage.
        if (!(recipe instanceof IndustrialSifterRecipeHandler.SiftingRecipe)
            || !IndustrialSifterRecipeHandler.INSTANCE.isAvailable(recipe)
            || recipe.euPerTick > getMaxInputVoltage()) return false;
        // needsEmptyOutput recipes wait until every slot from 34 to the end holds nothing.
        if (((IndustrialSifterRecipeHandler.SiftingRecipe) recipe).needsEmptyOutput)
            for (int i = 34; i < inventory.length; i++)
                if (inventory[i] != null && inventory[i].field_77994_a > 0) return false;
        return super.hasRecipeFluidInputs(recipe, multiplier);
    }

    @Override protected ItemStack rollRecipeItemOutput(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int index) {
        // Expects a SiftingRecipe; the numerator and denominator at index give the chance passed
        // with outputs[index] to GT6RecipeChanceHelper.roll.
        IndustrialSifterRecipeHandler.SiftingRecipe sifting = (IndustrialSifterRecipeHandler.SiftingRecipe) recipe;
        return GT6RecipeChanceHelper.roll(field_145850_b.field_73012_v, recipe.outputs[index],
            sifting.numerators[index], sifting.denominators[index]);
    }

    @Override protected void processMachineLogic() {
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe prepared = getPreparedRecipe();
        // A prepared recipe above machineTier or the input voltage pauses the formed machine, for
        // example minTier 3 with machineTier 2. The diagnostic check keeps pausePreparedRecipe
        // from running again on each call, and returning skips the inherited logic.
        if (structureFormed && prepared != null && (machineTier < prepared.minTier
            || getMaxInputVoltage() < prepared.euPerTick)) {
            if (!"WAITING: BATCH VOLTAGE".equals(diagnostic))
                pausePreparedRecipe("WAITING: BATCH VOLTAGE");
            return;
        }
        super.processMachineLogic();
    }

    @Override public boolean isMachineActive() {
        // Waiting states therefore count as inactive even when the inherited check says active.
        return super.isMachineActive() && diagnostic != null && diagnostic.startsWith("PROCESSING:");
    }

    @Override protected String getStatusLine() {
        return "WAITING: BATCH VOLTAGE".equals(diagnostic)
            ? StatCollector.func_74838_a("ui.htgt6.industrial_sifter.batch_voltage")
            : super.getStatusLine();
    }

    @Override protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe restorePreparedRecipe(NBTTagCompound n,
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> recipes, int index) {
        // The recipe list and index are ignored; the batch is rebuilt only from SifterBatch, and
        // otherwise null is returned.
        return n.func_74764_b("SifterBatch")
            ? IndustrialSifterRecipeHandler.load(n.func_74775_l("SifterBatch")) : null;
    }

    @Override public void func_145841_b(NBTTagCompound n) {
        super.func_145841_b(n);
        // Written after the inherited data; without a sifting recipe the key is passed to
        // func_82580_o.
        if (getPreparedRecipe() instanceof IndustrialSifterRecipeHandler.SiftingRecipe)
            n.func_74782_a("SifterBatch",
                IndustrialSifterRecipeHandler.save((IndustrialSifterRecipeHandler.SiftingRecipe) getPreparedRecipe()));
        else n.func_82580_o("SifterBatch");
    }

    @Override protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiblockStructureDefinition.builder(-4, 4, 0, 6, 0, 10, c -> {
            int element = getRequiredElement(c.u, c.y, c.v);
            IMultiblockGateway gateway = c.getGateway();
            if (element == ELEMENT_CONTROLLER)
                return match(c.block == IndustrialSifterContent.controller, "controller");
            // Only the low three metadata bits must be 0, so metadata 8 passes and metadata 1
            // fails.
            if (element == ELEMENT_CASING)
                return match(c.block == IndustrialSifterContent.casing && (c.metadata & 7) == 0, "casing");
            // Here a gateway of any type also passes, and its type's serializedName becomes part
            // of the match key.
            if (element == ELEMENT_FLEXIBLE_BASE)
                return match(c.block == IndustrialSifterContent.casing && (c.metadata & 7) == 0 || gateway != null,
                    gateway == null ? "casing" : "gateway." + gateway.getGatewayType().serializedName);
            return match(c.isAir(), "air");
        }).gateway(GatewayType.ITEM_INPUT, 1, 4).gateway(GatewayType.ITEM_OUTPUT, 1, 12)
            .gateway(GatewayType.ENERGY_INPUT, 1, 1).gateway(GatewayType.ENERGY_OUTPUT, 0, 0)
            .gateway(GatewayType.FLUID_INPUT, 0, 0).gateway(GatewayType.FLUID_OUTPUT, 0, 0).build();
    }

    private static MultiblockStructureDefinition.Match match(boolean valid, String key) {
        return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
    }

    public void restoreCasing() { AssembledMachineModel.update(this, false); }

    /**
     * Reaches 11 blocks out on each horizontal side of the controller and HEIGHT up, which covers
     * the builder's -4 to 4 and 0 to 10 ranges along either horizontal axis.
     */
    @Override public AxisAlignedBB getRenderBoundingBox() {
        return AxisAlignedBB.func_72330_a(field_145851_c - 11, field_145848_d, field_145849_e - 11,
            field_145851_c + 12, field_145848_d + HEIGHT, field_145849_e + 12);
    }

    @Override public double func_145833_n() { return 65_536.0D; }
}

/*
 * Holds the industrial centrifuge's recipe list. Three addRecipe overloads fill it, all ending in
 * the synchronized one that takes a source, and a one-time import copies GT6's centrifuge map into
 * it. Each recipe is built by ChemicalPlantRecipeHandler.build with a selector value; the plain
 * overload passes -1 and no output chances. The import strips selector tags from each GT6 recipe's
 * inputs and turns the tag into that selector.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.data.RM;
import gregapi.recipes.Recipe;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** Recipes of the industrial centrifuge, in the chemical plant's recipe form. */
public final class IndustrialCentrifugeRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final IndustrialCentrifugeRecipeHandler INSTANCE = new IndustrialCentrifugeRecipeHandler();
    /**
     * Set before the GT6 map is checked, so only the first import call can copy anything.
     */
    private boolean gt6Imported;

    private IndustrialCentrifugeRecipeHandler() {}

    public static ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(ItemStack[] inputs, FluidStack[] fluidInputs,
            ItemStack[] outputs, FluidStack[] fluidOutputs, int duration, int euPerTick, int minimumTier) {
        // Selector -1 and null chances, with the source "HTGT6".
        return addRecipe("HTGT6", -1, inputs, fluidInputs, outputs, fluidOutputs, null, duration, euPerTick, minimumTier);
    }

    public static ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(int selector, ItemStack[] inputs, FluidStack[] fluidInputs,
            ItemStack[] outputs, FluidStack[] fluidOutputs, int[] outputChances, int duration, int euPerTick, int minimumTier) {
        return addRecipe("HTGT6", selector, inputs, fluidInputs, outputs, fluidOutputs, outputChances, duration, euPerTick, minimumTier);
    }

    /** Returns null when the recipe has no input or no output. Chances are parts of 10000. */
    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(String source, int selector,
            ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs,
            int[] outputChances, int duration, int euPerTick, int minimumTier) {
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe = ChemicalPlantRecipeHandler.build(source, inputs, fluidInputs,
                outputs, fluidOutputs, outputChances, duration, euPerTick, minimumTier, selector);
        // Unlike the compressor, success is taken from build alone; the list size is not checked
        // afterwards.
        if (recipe == null) return null;
        INSTANCE.addRecipe(recipe);
        return recipe;
    }

    /** Copies GT6's enabled centrifuge recipes once, with the source "GT6 Centrifuge". */
    public synchronized int importGT6CentrifugeRecipes() {
        if (gt6Imported) return 0;
        gt6Imported = true;
        if (RM.Centrifuge == null || RM.Centrifuge.mRecipeList == null) return 0;
        int imported = 0;
        for (Recipe recipe : RM.Centrifuge.mRecipeList) {
            if (recipe == null || !recipe.mEnabled || recipe.mFakeRecipe || recipe.mHidden) continue;
            // The selector is read from the untouched inputs before the tags are removed, and all
            // item and fluid outputs are passed on, not only the first.
            if (addRecipe("GT6 Centrifuge", ChemicalPlantRecipeHandler.findSelectorTag(recipe.mInputs),
                    ChemicalPlantRecipeHandler.removeSelectorTags(recipe.mInputs), recipe.mFluidInputs,
                    recipe.mOutputs, recipe.mFluidOutputs, ChemicalPlantRecipeHandler.convertChances(recipe),
                    ChemicalPlantRecipeHandler.clampPositive(recipe.mDuration),
                    ChemicalPlantRecipeHandler.clampPositive(recipe.mEUt),
                    ChemicalPlantRecipeHandler.tierFor(recipe.mEUt)) != null) imported++;
        }
        // Counts only recipes for which build returned a recipe; disabled, fake and hidden ones
        // are skipped and not counted.
        return imported;
    }
}

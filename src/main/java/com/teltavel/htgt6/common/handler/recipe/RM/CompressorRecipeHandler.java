/*
 * Keeps the single recipe list of the super-massive compressor and fills it in two ways: direct
 * registration through addRecipe, and a one-time copy of GT6's compressor map. Both routes go
 * through the same static builder. It copies the inputs and output, raises ticks, EU per tick and
 * tier to at least 1, and reports success only when the list actually grew.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.data.RM;
import gregapi.recipes.Recipe;

import net.minecraft.item.ItemStack;

/** Recipes of the super-massive compressor: item inputs to one output, with the source they came from. */
public final class CompressorRecipeHandler extends RecipeMap<CompressorRecipeHandler.CompressionRecipe> {
    public static final CompressorRecipeHandler INSTANCE = new CompressorRecipeHandler();
    /**
     * Set by the first import call even when GT6's list is absent, so every later call returns 0.
     */
    private boolean gt6Imported;

    private CompressorRecipeHandler() {}

    /**
     * Recipes added this way carry the source "HTGT6".
     */
    public static CompressionRecipe addRecipe(ItemStack[] inputs, ItemStack output, int ticks, int euPerTick, int tier) {
        return addRecipe("HTGT6", inputs, output, ticks, euPerTick, tier);
    }

    /** Returns null when there is no input or no output. */
    public static synchronized CompressionRecipe addRecipe(String source, ItemStack[] inputs, ItemStack output,
                                                           int ticks, int euPerTick, int tier) {
        ItemStack[] in = ChemicalPlantRecipeHandler.copyItems(inputs);
        if (in.length == 0 || output == null || output.func_77973_b() == null) return null;
        // Example: ticks 0, euPerTick -5 and tier 0 become 1, 1 and 1.
        CompressionRecipe recipe = new CompressionRecipe(source, in, output.func_77946_l(),
                Math.max(1, ticks), Math.max(1, euPerTick), Math.max(1, tier));
        // Success is judged by the list growing, not by the call returning: if the size is
        // unchanged, the caller gets null.
        int before = INSTANCE.getRecipeList().size();
        INSTANCE.addRecipe(recipe);
        return INSTANCE.getRecipeList().size() > before ? recipe : null;
    }

    /** Copies GT6's compressor recipes once, each with the source "GT6 Compressor". */
    public synchronized int importGT6CompressorRecipes() {
        if (gt6Imported) return 0;
        gt6Imported = true;
        int imported = 0;
        if (RM.Compressor == null || RM.Compressor.mRecipeList == null) return 0;
        for (Recipe recipe : RM.Compressor.mRecipeList) {
            if (recipe == null || !recipe.mEnabled || recipe.mFakeRecipe || recipe.mHidden) continue;
            // Only the first output is copied, and a GT6 recipe with no output is skipped.
            if (recipe.mOutputs == null || recipe.mOutputs.length == 0) continue;
            if (addRecipe("GT6 Compressor", recipe.mInputs, recipe.mOutputs[0],
                    ChemicalPlantRecipeHandler.clampPositive(recipe.mDuration),
                    ChemicalPlantRecipeHandler.clampPositive(recipe.mEUt),
                    ChemicalPlantRecipeHandler.tierFor(recipe.mEUt)) != null) imported++;
        }
        return imported;
    }

    public static class CompressionRecipe extends MachineRecipe {
        public final String source;

        public CompressionRecipe(String source, ItemStack[] inputs, ItemStack output, int duration, long euPerTick, int minimumTier) {
            super(inputs, new ItemStack[] { output }, null, null, duration, euPerTick, minimumTier);
            this.source = source == null ? "HTGT6" : source;
        }
    }
}

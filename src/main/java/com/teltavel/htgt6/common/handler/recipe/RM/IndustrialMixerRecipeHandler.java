package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

/** Recipes of the Industrial Mixer, in the chemical plant's recipe form. */
public final class IndustrialMixerRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final IndustrialMixerRecipeHandler INSTANCE = new IndustrialMixerRecipeHandler();

    private IndustrialMixerRecipeHandler() {}
}

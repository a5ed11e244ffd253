package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** Recipes of the Electronic Factory, in the chemical plant's recipe form. */
public final class ElectronicFactoryRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final ElectronicFactoryRecipeHandler INSTANCE = new ElectronicFactoryRecipeHandler();

    private ElectronicFactoryRecipeHandler() {}

    /** Returns null when the recipe has no input or no output. */
    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(ItemStack[] inputs, FluidStack[] fluidInputs,
            ItemStack[] outputs, FluidStack[] fluidOutputs, int duration, int euPerTick, int minimumTier) {
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe = ChemicalPlantRecipeHandler.build("HTGT6", inputs, fluidInputs,
                outputs, fluidOutputs, null, duration, euPerTick, minimumTier, -1);
        if (recipe == null) return null;
        INSTANCE.addRecipe(recipe);
        return recipe;
    }
}

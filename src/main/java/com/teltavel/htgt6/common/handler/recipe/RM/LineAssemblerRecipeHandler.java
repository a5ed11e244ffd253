package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

/** Recipes of the line assembler; its inputs are consumed in order. */
public final class LineAssemblerRecipeHandler extends RecipeMap<MachineRecipe> {
    public static final LineAssemblerRecipeHandler INSTANCE = new LineAssemblerRecipeHandler();

    private LineAssemblerRecipeHandler() {}
}

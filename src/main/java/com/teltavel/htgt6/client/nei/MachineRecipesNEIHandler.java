package com.teltavel.htgt6.client.nei;

import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * The recipe page of a machine whose recipes need no layout of their own: one instance per overlay id, on the
 * chemical plant page, reading the machine's list when the page opens.
 */
public final class MachineRecipesNEIHandler extends ChemicalPlantNEIHandler {
    private final String id, name;
    private final Supplier<List<ChemicalPlantRecipe>> recipes;

    public MachineRecipesNEIHandler(String id, String name, Supplier<List<ChemicalPlantRecipe>> recipes) {
        this.id = id;
        this.name = name;
        this.recipes = recipes;
        // The base constructor loaded the transfer rect before the id was set.
        transferRects.clear();
        loadTransferRects();
    }

    @Override protected List<ChemicalPlantRecipe> getRecipes() { return recipes.get(); }
    @Override protected String getDisplayName() { return name; }
    @Override protected String getMachineHeader() { return name.toUpperCase(Locale.ROOT); }
    @Override protected String getMachineOverlayId() { return id; }
    @Override public TemplateRecipeHandler newInstance() { return new MachineRecipesNEIHandler(id, name, recipes); }

    /** A machine's own recipes in the page's form, under the machine's name. */
    public static List<ChemicalPlantRecipe> of(String source, List<? extends MachineRecipe> list) {
        List<ChemicalPlantRecipe> out = new ArrayList<ChemicalPlantRecipe>();
        for (MachineRecipe r : list) out.add(r instanceof ChemicalPlantRecipe ? (ChemicalPlantRecipe) r : new ChemicalPlantRecipe(source,
                r.inputs, r.outputs, r.outputChances, r.fluidInputs, r.fluidOutputs, r.duration, r.euPerTick, r.minTier, -1));
        return out;
    }
}

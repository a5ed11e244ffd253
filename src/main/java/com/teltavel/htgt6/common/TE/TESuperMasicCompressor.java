package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.common.chemical.MultiTileShellMachine;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.CompressorRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.CompressorRecipeHandler.CompressionRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;

/**
 * Super massive compressor: the compressor recipes on the chemical plant logic, in a 5 x 5 x 5
 * shell with the controller in the middle of the front bottom row.
 */
public class TESuperMasicCompressor extends MultiTileShellMachine {

    public static final int MIN_U = -2, MAX_U = 2, SIZE = 5;
    private static final List<ChemicalPlantRecipe> RECIPES = new ArrayList<>();
    private static int convertedFrom = -1;

    public TESuperMasicCompressor() {
        super("super_massive_compressor", "compressor", MIN_U, MAX_U, 0, SIZE - 1, SIZE);
    }

    /** The compressor recipes as chemical plant recipes, rebuilt when the compressor list changes size. */
    @Override
    protected List<ChemicalPlantRecipe> getMachineRecipes() {
        List<CompressionRecipe> source = CompressorRecipeHandler.INSTANCE.getRecipeList();
        synchronized (RECIPES) {
            if (convertedFrom != source.size()) {
                RECIPES.clear();
                for (CompressionRecipe r : source) RECIPES.add(new ChemicalPlantRecipe(r.source, r.inputs, r.outputs, r.outputChances,
                        r.fluidInputs, r.fluidOutputs, r.duration, r.euPerTick, r.minTier, -1));
                convertedFrom = source.size();
            }
            return RECIPES;
        }
    }

    @Override
    protected Block shellBlock(int element) {
        return element == ELEMENT_CONTROLLER ? SuperMassiveCompressorContent.controller : element == ELEMENT_RIB ? SuperMassiveCompressorContent.rib : SuperMassiveCompressorContent.casing;
    }

    @Override
    protected int minItemInputs() {
        return 0;
    }

    public static int getRequiredElement(int u, int y, int v) {
        return shellElement(u, y, v, MIN_U, MAX_U, 0, SIZE - 1, SIZE);
    }
}

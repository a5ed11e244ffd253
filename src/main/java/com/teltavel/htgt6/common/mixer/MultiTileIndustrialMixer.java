/*
 * Runs the MultiTileShellMachine logic with the mixer's recipes and blocks. The superclass
 * receives the shell bounds, one override supplies the recipe list, and the other maps each shell
 * element to a block.
 */
package com.teltavel.htgt6.common.mixer;

import com.teltavel.htgt6.common.chemical.MultiTileShellMachine;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialMixerRecipeHandler;

import java.util.List;

import net.minecraft.block.Block;

/**
 * Mixer built on the chemical plant logic, with its own recipes and a 5 x 10 x 5 shell.
 */
public class MultiTileIndustrialMixer extends MultiTileShellMachine {

    public static final int MIN_U = -2, MAX_U = 2, MIN_Y = 0, MAX_Y = 9, DEPTH = 5;

    public MultiTileIndustrialMixer() {
        super("industrial_mixer", "mixer", MIN_U, MAX_U, MIN_Y, MAX_Y, DEPTH);
    }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return IndustrialMixerRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override
    protected Block shellBlock(int element) {
        // ELEMENT_CONTROLLER and ELEMENT_RIB map to their own blocks; any other element falls back
        // to the casing.
        return element == ELEMENT_CONTROLLER ? IndustrialMixerContent.controller : element == ELEMENT_RIB ? IndustrialMixerContent.rib : IndustrialMixerContent.casing;
    }

    /**
     * Static, so it answers the shellElement lookup for this mixer's bounds without needing a tile
     * instance.
     */
    public static int getRequiredElement(int u, int y, int v) {
        return shellElement(u, y, v, MIN_U, MAX_U, MIN_Y, MAX_Y, DEPTH);
    }
}

/*
 * Electronic factory controller tile that reuses the shell machine's structure check and
 * processing, supplying only its recipe list, its three blocks and its dimensions.
 */
package com.teltavel.htgt6.common.electronics;

import com.teltavel.htgt6.common.chemical.MultiTileShellMachine;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectronicFactoryRecipeHandler;

import java.util.List;

import net.minecraft.block.Block;

/**
 * Electronic factory built on the chemical plant logic, with its own recipes and a 5 x 7 x 10 shell whose controller sits mid-height.
 */
public class TEElectronicFactory extends MultiTileShellMachine {

    /**
     * u runs from -2 to 2 and y from -3 to 3, giving a shell 5 wide, 7 tall and 10 deep. Because
     * the controller row is y 0, the bottom layer of casing or gateways lies three blocks below
     * the controller.
     */
    public static final int MIN_U = -2, MAX_U = 2, MIN_Y = -3, MAX_Y = 3, DEPTH = 10;

    public TEElectronicFactory() {
        super("electronic_factory", "electronics", MIN_U, MAX_U, MIN_Y, MAX_Y, DEPTH);
    }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return ElectronicFactoryRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override
    protected Block shellBlock(int element) {
        // Any element other than controller or rib, casing included, maps to the casing block.
        return element == ELEMENT_CONTROLLER ? ElectronicFactoryContent.controller : element == ELEMENT_RIB ? ElectronicFactoryContent.rib : ElectronicFactoryContent.casing;
    }

    /**
     * Example: (0,0,0) gives the controller, (-2,1,9) a rib, and (0,-3,4) the flexible base.
     */
    public static int getRequiredElement(int u, int y, int v) {
        return shellElement(u, y, v, MIN_U, MAX_U, MIN_Y, MAX_Y, DEPTH);
    }
}

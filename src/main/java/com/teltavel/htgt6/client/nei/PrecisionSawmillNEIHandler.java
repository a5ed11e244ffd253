/*
 * Lists Precision Sawmill recipes by handing the sawmill's recipe list, localized name, header
 * text and overlay id to the inherited page; everything else is inherited unchanged.
 */
package com.teltavel.htgt6.client.nei;

import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.PrecisionSawmillRecipeHandler;

import java.util.List;

import net.minecraft.util.StatCollector;

/**
 * NEI handler for the Precision Sawmill, reusing the chemical-plant page layout.
 */
public final class PrecisionSawmillNEIHandler extends ChemicalPlantNEIHandler {

    public static final String OVERLAY_ID = "htgt6_precision_sawmill";

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getRecipes() {
        // Returns the shared handler instance's list as is; no copy or filter is made here.
        return PrecisionSawmillRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override
    protected String getDisplayName() {
        return StatCollector.func_74838_a("tile.precision_sawmill.name");
    }

    @Override
    protected String getMachineHeader() {
        return "PRECISION SAWMILL";
    }

    @Override
    protected String getMachineOverlayId() {
        return OVERLAY_ID;
    }
}

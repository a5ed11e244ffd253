/*
 * Shows industrial mixer recipes in NEI through ChemicalPlantNEIHandler, setting the recipe list,
 * the names and a left-to-right layout. Item inputs sit in four columns, fluid inputs in a
 * two-by-two block after them, then item outputs in two columns, with the selector and arrow
 * between fluids and outputs.
 */
package com.teltavel.htgt6.client.nei;

import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialMixerRecipeHandler;

import java.util.List;

public final class IndustrialMixerNEIHandler extends ChemicalPlantNEIHandler {

    public static final String OVERLAY_ID = "htgt6_industrial_mixer";

    @Override protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getRecipes() {
        return IndustrialMixerRecipeHandler.INSTANCE.getRecipeList();
    }

    /**
     * The display name is a fixed string, not a translation key like the other handlers use.
     */
    @Override protected String getDisplayName() { return "Industrial Mixer"; }
    @Override protected String getMachineHeader() { return "INDUSTRIAL MIXER"; }
    @Override protected String getMachineOverlayId() { return OVERLAY_ID; }
    @Override protected int itemInputX(int index) { return 6 + (index % 4) * 18; }
    @Override protected int itemInputY(int index) { return 25 + (index / 4) * 18; }
    /**
     * Fluid inputs form a 2x2 block, so index 3 sits at x 98, y 43.
     */
    @Override protected int fluidInputX(int index) { return 80 + (index % 2) * 18; }
    @Override protected int fluidInputY(int index) { return 25 + (index / 2) * 18; }
    /**
     * Outputs are two per row with 24 px row spacing; index 2 starts the second row at y 49.
     */
    @Override protected int itemOutputX(int index) { return 128 + (index % 2) * 18; }
    @Override protected int itemOutputY(int index) { return 25 + (index / 2) * 24; }
    @Override protected int selectorX() { return 110; }
    @Override protected int selectorY() { return 61; }
    @Override protected int arrowX() { return 111; }
}

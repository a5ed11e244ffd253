/*
 * Shows industrial electrolyzer recipes in NEI through ChemicalPlantNEIHandler, changing only the
 * recipe source, the names, and the placement of outputs and info. Item outputs spread in three
 * wide columns below the inputs, and fluid outputs form a three-column grid on the right. The
 * panel is taller to fit them.
 */
package com.teltavel.htgt6.client.nei;

import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialElectrolyzerRecipeHandler;

import java.util.List;

import net.minecraft.util.StatCollector;

public final class IndustrialElectrolyzerNEIHandler extends ChemicalPlantNEIHandler {

    public static final String OVERLAY_ID = "htgt6_industrial_electrolyzer";

    @Override protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getRecipes() {
        return IndustrialElectrolyzerRecipeHandler.INSTANCE.getRecipes();
    }

    @Override protected String getDisplayName() {
        return StatCollector.func_74838_a("tile.industrial_electrolyzer.name");
    }

    @Override protected String getMachineHeader() { return "Electrolyzer"; }
    @Override protected String getMachineOverlayId() { return OVERLAY_ID; }
    /**
     * Columns are 52 px apart to leave room for the 40 px chance labels; index 4 gives x 64, y
     * 130.
     */
    @Override protected int itemOutputX(int index) { return 12 + (index % 3) * 52; }
    @Override protected int itemOutputY(int index) { return 100 + (index / 3) * 30; }
    @Override protected int outputChanceLabelWidth() { return 40; }
    /**
     * Fluid outputs are three per row on the right, 24 px apart vertically, so index 3 starts a
     * second row at y 49.
     */
    @Override protected int fluidOutputX(int index) { return 108 + (index % 3) * 18; }
    @Override protected int fluidOutputY(int index) { return 25 + (index / 3) * 24; }
    /**
     * Info text moves down to y 170 to clear the lower output rows, and the background and panel
     * heights grow to match.
     */
    @Override protected int infoY() { return 170; }
    @Override protected int backgroundHeight() { return 194; }
    @Override protected int panelHeight(int i) { return 198; }
}

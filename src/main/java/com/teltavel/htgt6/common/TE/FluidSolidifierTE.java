package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.common.chemical.MultiTileShellMachine;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;

/**
 * Fluid solidifier (foundry): casts fluids into items on the chemical plant logic. The selector
 * picks the mould; a 5 x 7 x 16 shell with the controller in the middle of the front bottom row.
 */
public class FluidSolidifierTE extends MultiTileShellMachine {

    public static final int MIN_U = -2, MAX_U = 2, HEIGHT = 7, DEPTH = 16;
    public static final List<ChemicalPlantRecipe> RECIPES = new ArrayList<>();

    public FluidSolidifierTE() {
        super("fluid_solidifier", "solidifier", MIN_U, MAX_U, 0, HEIGHT - 1, DEPTH);
    }

    @Override protected List<ChemicalPlantRecipe> getMachineRecipes() { return RECIPES; }
    @Override protected String getTitleKey() { return "tile.BlockSolidifier.name"; }
    @Override protected String getRecipeOverlayId() { return "fluid_solidifier"; }
    @Override protected int minItemInputs() { return 0; }

    @Override
    protected Block shellBlock(int element) {
        return element == ELEMENT_CONTROLLER ? FluidSolidifierContent.controller : element == ELEMENT_RIB ? FluidSolidifierContent.rib : FluidSolidifierContent.casing;
    }

    /** The selector of the running casting, else the configured one (-1 for none). */
    public int getActiveSelectorForRender() {
        ChemicalPlantRecipe recipe = getPreparedRecipe();
        return recipe != null ? recipe.selectorTag : getConfiguredSelectorSetting();
    }

    public String getTierName() {
        String[] names = { "LV", "LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV", "PUV1", "UX", "OLV", "OMV", "OHV", "OEV", "OIV", "MAX" };
        return machineTier >= 0 && machineTier < names.length ? names[machineTier] : "LV";
    }

    /** Bottom layer casing or gateways, vertical edges ribs, the other outer cells casing, hollow inside. */
    public static int getRequiredElement(int u, int y, int v) {
        return shellElement(u, y, v, MIN_U, MAX_U, 0, HEIGHT - 1, DEPTH);
    }
}

package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.chemical.MultiTileShellMachine;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

/**
 * Fluid solidifier (foundry): casts fluids into items on the chemical plant logic. The selector
 * picks the mould; a 5 x 7 x 16 shell with the controller in the middle of the front bottom row.
 */
public class FluidSolidifierTE extends MultiTileChemicalPlant {

    public static final int MIN_U = -2, MAX_U = 2, HEIGHT = 7, DEPTH = 16;
    public static final int ELEMENT_CASING = MultiTileShellMachine.ELEMENT_CASING, ELEMENT_RIB = MultiTileShellMachine.ELEMENT_RIB;
    public static final List<ChemicalPlantRecipe> RECIPES = new ArrayList<>();

    @Override public String func_145825_b() { return StatCollector.func_74838_a(getTitleKey()); }
    @Override protected List<ChemicalPlantRecipe> getMachineRecipes() { return RECIPES; }
    @Override protected String getPanelId() { return "fluid_solidifier"; }
    @Override protected String getTitleKey() { return "tile.BlockSolidifier.name"; }
    @Override protected ItemStack getControllerDisplayStack() { return new ItemStack(FluidSolidifierContent.controller, 1, 0); }
    @Override protected String getStructureTooltipKey() { return "ui.htgt6.fluid_solidifier.nei_structure"; }
    @Override protected String getRecipeOverlayId() { return "fluid_solidifier"; }
    @Override protected String getRecipeTooltipKey() { return "ui.htgt6.fluid_solidifier.nei_recipes"; }
    @Override protected String getUiKey(String suffix) { return "ui.htgt6.fluid_solidifier." + suffix; }
    @Override protected Block resolveGatewayCasingBlock() { return FluidSolidifierContent.casing; }
    @Override protected int resolveGatewayCasingMetadata() { return 0; }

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
        return MultiTileShellMachine.shellElement(u, y, v, MIN_U, MAX_U, 0, HEIGHT - 1, DEPTH);
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiTileShellMachine.shell(MIN_U, MAX_U, 0, HEIGHT - 1, DEPTH, FluidSolidifierContent.controller, FluidSolidifierContent.casing,
                FluidSolidifierContent.rib, "solidifier", 0, context -> false);
    }
}

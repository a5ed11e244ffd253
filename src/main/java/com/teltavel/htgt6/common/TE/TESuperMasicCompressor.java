package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.chemical.MultiTileShellMachine;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.CompressorRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.CompressorRecipeHandler.CompressionRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

/**
 * Super massive compressor: the compressor recipes on the chemical plant logic, in a 5 x 5 x 5
 * shell with the controller in the middle of the front bottom row.
 */
public class TESuperMasicCompressor extends MultiTileChemicalPlant {

    public static final int MIN_U = -2, MAX_U = 2, SIZE = 5;
    private static final List<ChemicalPlantRecipe> RECIPES = new ArrayList<>();
    private static int convertedFrom = -1;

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

    @Override public String func_145825_b() { return StatCollector.func_74838_a(getTitleKey()); }
    @Override protected String getPanelId() { return "super_massive_compressor"; }
    @Override protected String getTitleKey() { return "tile.super_massive_compressor.name"; }
    @Override protected ItemStack getControllerDisplayStack() { return new ItemStack(SuperMassiveCompressorContent.controller, 1, 0); }
    @Override protected String getStructureTooltipKey() { return "ui.htgt6.super_massive_compressor.nei_structure"; }
    @Override protected String getRecipeOverlayId() { return "htgt6_super_massive_compressor"; }
    @Override protected String getRecipeTooltipKey() { return "ui.htgt6.super_massive_compressor.nei_recipes"; }
    @Override protected String getUiKey(String suffix) { return "ui.htgt6.super_massive_compressor." + suffix; }
    @Override protected Block resolveGatewayCasingBlock() { return SuperMassiveCompressorContent.casing; }
    @Override protected int resolveGatewayCasingMetadata() { return 0; }

    public static int getRequiredElement(int u, int y, int v) {
        return MultiTileShellMachine.shellElement(u, y, v, MIN_U, MAX_U, 0, SIZE - 1, SIZE);
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiTileShellMachine.shell(MIN_U, MAX_U, 0, SIZE - 1, SIZE, SuperMassiveCompressorContent.controller, SuperMassiveCompressorContent.casing,
                SuperMassiveCompressorContent.rib, "compressor", 0, context -> false);
    }
}

/*
 * Shows laser engraver recipes in NEI through ChemicalPlantNEIHandler, taking only the recipes the
 * recipe handler reports as visible. It also extends item tooltips so that a hovered stack
 * matching a zero-size recipe input gets an extra translated catalyst line.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.nei.recipe.GuiRecipe;

import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LaserEngraverRecipeHandler;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

public final class LaserEngraverNEIHandler extends ChemicalPlantNEIHandler {

    public static final String OVERLAY_ID = "htgt6_laser_engraver";

    @Override protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getRecipes() {
        return LaserEngraverRecipeHandler.INSTANCE.visibleRecipes();
    }

    @Override protected String getDisplayName() {
        return StatCollector.func_74838_a("tile.laser_engraver.name");
    }

    @Override protected String getMachineHeader() { return "LASER / MASK ALIGNER"; }
    @Override protected String getMachineOverlayId() { return OVERLAY_ID; }

    @Override public List<String> handleItemTooltip(GuiRecipe<?> gui, ItemStack stack,
                                                    List<String> tip, int index) {
        // The parent adds its tooltip lines first, and the catalyst line is appended after them.
        super.handleItemTooltip(gui, stack, tip, index);
        // Guards against hovering outside a listed recipe, where the cast below would fail.
        if (stack == null || index < 0 || index >= this.arecipes.size()) return tip;
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe = ((CachedChemicalRecipe) this.arecipes.get(index)).recipe;
        for (ItemStack required : recipe.inputs) {
            // Only inputs with stack size 0 count here, and they must match the hovered stack in
            // item, damage and NBT tag data.
            if (required.field_77994_a == 0
                && required.func_77969_a(stack)
                && ItemStack.func_77970_a(required, stack)) {
                tip.add(StatCollector.func_74838_a("ui.htgt6.laser_engraver.catalyst"));
                // Stops after the first match so the line is added only once.
                break;
            }
        }
        return tip;
    }
}

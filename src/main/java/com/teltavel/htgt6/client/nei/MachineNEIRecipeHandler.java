/*
 * Base for machine NEI handlers that lets a subclass set a minimum panel height. The reported
 * recipe height then grows to fit the lowest ingredient, other stack or result, so no slot is cut
 * off.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.TemplateRecipeHandler;

import java.util.List;

public abstract class MachineNEIRecipeHandler extends TemplateRecipeHandler {
    protected int panelHeight(int index) { return 138; }

    /**
     * Each stack needs its y plus 18, so with a base of 138 and a stack at y 130 the height
     * becomes 148.
     */
    @Override public int getRecipeHeight(int index) {
        int h = panelHeight(index);
        // An index outside the loaded recipes falls back to the base height alone.
        if (index < 0 || index >= this.arecipes.size()) return h;
        CachedRecipe recipe = (CachedRecipe) this.arecipes.get(index);
        h = bottom(h, recipe.getIngredients());
        h = bottom(h, recipe.getOtherStacks());
        PositionedStack result = recipe.getResult();
        return result == null ? h : Math.max(h, result.rely + 18);
    }

    private static int bottom(int h, List<PositionedStack> stacks) {
        if (stacks == null) return h;
        for (PositionedStack stack : stacks) {
            if (stack != null) h = Math.max(h, stack.rely + 18);
        }
        return h;
    }
}

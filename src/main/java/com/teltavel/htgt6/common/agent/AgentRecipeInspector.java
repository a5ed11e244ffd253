/*
 * Builds Russian text for the agent from four recipe sources: vanilla crafting, furnace smelting,
 * the GT6 recipe maps and HTGT6's registered RecipeMaps. summary only counts recipes.
 * findForOutput walks all four sources in that order and lists the recipes whose output matches a
 * given stack. Both read the registries live on every call.
 */
package com.teltavel.htgt6.common.agent;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.recipes.Recipe;

import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.oredict.OreDictionary;

/** Reads the recipe registries for the agent: counts, and the recipes that make an item. */
final class AgentRecipeInspector {
    /**
     * Caps how many matches are written out; matches beyond it are still counted.
     */
    private static final int LIMIT = 12;

    private AgentRecipeInspector() {}

    static String summary() {
        int gt = 0, htgt = 0;
        // gt totals the recipes across every GT6 map, while the text also reports the number of
        // maps.
        for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) gt += map.mRecipeList.size();
        for (RecipeMap<?> map : RecipeMap.registeredMaps()) htgt += map.getRecipeList().size();
        return "Рецепты: crafting=" + CraftingManager.func_77594_a().func_77592_b().size()
            + ", furnace=" + FurnaceRecipes.func_77602_a().func_77599_b().size()
            + ", GT6 maps=" + Recipe.RecipeMap.RECIPE_MAPS.size() + " (" + gt + ")"
            + ", HTGT6 maps=" + RecipeMap.registeredMaps().size() + " (" + htgt + ")";
    }

    private static boolean same(ItemStack a, ItemStack b) {
        // Matches on item identity and damage; stack size and NBT are ignored. Only a wildcard
        // damage on the recipe side (a) matches any damage, so a wildcard target matches only
        // recipes that also carry the wildcard.
        return a != null && b != null && a.func_77973_b() == b.func_77973_b() && (a.func_77960_j() == b.func_77960_j() || a.func_77960_j() == OreDictionary.WILDCARD_VALUE);
    }

    static String findForOutput(ItemStack target) {
        // The exception message asks the player to hold an item and reaches them as the command's
        // reply.
        if (target == null) throw new IllegalArgumentException("Возьмите предмет в руку.");
        StringBuilder out = new StringBuilder("Рецепты для ").append(target.func_82833_r()).append(':');
        int found = 0;
        for (IRecipe recipe : CraftingManager.func_77594_a().func_77592_b())
            if (same(recipe.func_77571_b(), target) && found++ < LIMIT) out.append("\n crafting: ").append(recipe.getClass().getSimpleName());
        // The furnace map goes from input to result, so the result is compared and the input's
        // display name is shown.
        for (Map.Entry<ItemStack, ItemStack> e : FurnaceRecipes.func_77602_a().func_77599_b().entrySet())
            if (same(e.getValue(), target) && found++ < LIMIT) out.append("\n furnace: ").append(e.getKey().func_82833_r());
        for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values())
            for (Recipe recipe : map.mRecipeList) for (ItemStack output : recipe.mOutputs)
                if (same(output, target) && found++ < LIMIT) out.append("\n ").append(map.mNameInternal).append(": ").append(recipe.mEUt).append(" EU/t, ").append(recipe.mDuration).append(" t");
        for (RecipeMap<?> map : RecipeMap.registeredMaps())
            for (MachineRecipe recipe : map.getRecipeList()) for (ItemStack output : recipe.outputs)
                if (same(output, target) && found++ < LIMIT) out.append("\n ").append(map.getClass().getSimpleName()).append(": ").append(recipe.euPerTick).append(" EU/t, ").append(recipe.duration).append(" t");
        if (found == 0) out.append(" не найдено.");
        else if (found > LIMIT) out.append("\n ... ещё ").append(found - LIMIT);
        return out.toString();
    }
}

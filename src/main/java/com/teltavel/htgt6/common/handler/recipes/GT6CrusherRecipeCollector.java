/*
 * Fills a GT6 recipe map with recipes it would otherwise make only on demand, then returns a
 * null-free copy of its list with how many recipes each step added. For the Crusher,
 * GT6CrusherRecipeMaterializer runs first. Then, if the map has handlers, every ore-dictionary
 * stack with valid prefix-material data is offered to each handler as a one-item input. The added
 * recipes stay in the map.
 */
package com.teltavel.htgt6.common.handler.recipes;

import gregapi.data.RM;
import gregapi.oredict.OreDictItemData;
import gregapi.recipes.IRecipeMapHandler;
import gregapi.recipes.Recipe;
import gregapi.util.OM;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Collects the recipes of a GT6 crushing map, including the ones GT6 only makes on demand: the
 * whole-ore recipes of the Crusher (through GT6CrusherRecipeMaterializer) and the recipes the
 * map's handlers generate for ore-dictionary stacks.
 */
public final class GT6CrusherRecipeCollector {
    private GT6CrusherRecipeCollector() {}

    public static final class Snapshot {
        public final List<Recipe> recipes;
        /** Recipes added by the whole-ore materializer. */
        public final int materialized;
        /** Recipes added by the map's handlers for ore-dictionary inputs. */
        public final int dynamic;

        Snapshot(List<Recipe> recipes, int materialized, int dynamic) {
            this.recipes = recipes;
            this.materialized = materialized;
            this.dynamic = dynamic;
        }
    }

    /**
     * Calls are serialized, so the before and after counts of one call are not mixed with another
     * call's additions.
     */
    public static synchronized Snapshot collect(Recipe.RecipeMap map) {
        if (map == null || map.mRecipeList == null) return new Snapshot(new ArrayList<Recipe>(), 0, 0);
        int before = map.mRecipeList.size();
        if (map == RM.Crusher) GT6CrusherRecipeMaterializer.materialize();
        // Counted from the list size: 500 before and 620 after gives 120. A list that shrank
        // counts as 0.
        int materialized = Math.max(0, map.mRecipeList.size() - before);
        before = map.mRecipeList.size();
        if (map.mRecipeMapHandlers != null && !map.mRecipeMapHandlers.isEmpty()) {
            for (String ore : OreDictionary.getOreNames()) {
                if (ore == null) continue;
                for (ItemStack stack : OreDictionary.getOres(ore)) {
                    if (stack == null || stack.func_77973_b() == null) continue;
                    OreDictItemData data = OM.anyassociation(stack);
                    if (data == null || !data.hasValidPrefixMaterialData()) continue;
                    ItemStack input = stack.func_77946_l();
                    // The handler sees a copy of size 1, so the ore-dictionary stack itself is
                    // left untouched.
                    input.field_77994_a = 1;
                    // Iterates over a copy, so a handler that changes the map's handler list does
                    // not break this loop.
                    for (IRecipeMapHandler handler : new ArrayList<>(map.mRecipeMapHandlers)) {
                        if (handler != null) handler.addRecipesUsing(map, true, input, data);
                    }
                }
            }
        }
        int dynamic = Math.max(0, map.mRecipeList.size() - before);
        List<Recipe> recipes = new ArrayList<>();
        for (Recipe recipe : map.mRecipeList) if (recipe != null) recipes.add(recipe);
        return new Snapshot(recipes, materialized, dynamic);
    }

    public static List<Recipe> recipesFor(Recipe.RecipeMap map) {
        return collect(map).recipes;
    }
}

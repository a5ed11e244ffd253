/*
 * Resolves one item token and deletes from the game's crafting recipe list every recipe whose
 * output has the same item and damage, then logs how many were removed.
 */
package com.teltavel.htgt6.common.handler.recipes.modpackgenerated.removed;

import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedValueResolver;

import java.util.Iterator;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;

import org.apache.logging.log4j.Logger;

/** Removes the crafting-table recipes whose output is the token's item and damage. */
public final class GeneratedCraftingRemoval {
    private GeneratedCraftingRemoval() {}

    /** Returns how many recipes were removed; an unresolved token removes nothing. */
    public static int remove(String source, String token, GeneratedRecipeSettings settings, Logger logger) {
        ItemStack target = GeneratedValueResolver.item(token, source + " removal", settings, logger);
        if (target == null) return 0;
        // The live CraftingManager list is edited through its iterator, so removals take effect at
        // once and need no copy.
        List<IRecipe> recipes = CraftingManager.func_77594_a().func_77592_b();
        int removed = 0;
        for (Iterator<IRecipe> iterator = recipes.iterator(); iterator.hasNext(); ) {
            IRecipe recipe = iterator.next();
            ItemStack output = recipe == null ? null : recipe.func_77571_b();
            // Count and NBT are ignored: "<a:b:3>*5" removes every recipe that makes damage 3 of
            // that item.
            if (output != null && output.func_77973_b() == target.func_77973_b()
                    && output.func_77960_j() == target.func_77960_j()) {
                iterator.remove();
                removed++;
            }
        }
        // Logged even when nothing matched.
        logger.info("{}: removed {} crafting recipe(s) for {}", source, removed, token);
        return removed;
    }
}

/*
 * Builds one GT6 Recipe from token arrays and hands it to the named GT6 recipe map. The map is
 * looked up first. The item inputs, item outputs, fluid inputs and fluid outputs are then resolved
 * in that order through GeneratedValueResolver, each into its own list, and the first unresolved
 * reference ends the call with false. The Recipe is built and passed to the map only when all four
 * lists are complete.
 */
package com.teltavel.htgt6.common.handler.recipes.modpackgenerated.integratedgt;

import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedValueResolver;

import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

import org.apache.logging.log4j.Logger;

/**
 * Adds generated recipes to GT6 recipe maps, found by their internal name (e.g.
 * "gt.recipe.bath"). The token "null" stands for an empty slot and is left out.
 */
public final class GeneratedGTRecipeMaps {
    private GeneratedGTRecipeMaps() {}

    /**
     * Returns false when the map or a reference is missing (the policy decides between a warning
     * and an exception) or when the map rejects the recipe. Nothing is added unless every token
     * resolved.
     */
    public static boolean add(String source, String gtMap, boolean optimize, long euPerTick, long ticks, long[] chances,
                              String[] inputs, String[] fluidInputs, String[] fluidOutputs, String[] outputs,
                              GeneratedRecipeSettings settings, Logger logger) {
        // The name must match a key of GT6's RECIPE_MAPS exactly.
        Recipe.RecipeMap map = Recipe.RecipeMap.RECIPE_MAPS.get(gtMap);
        if (map == null) {
            String message = "Missing GT6 recipe map " + gtMap + " at " + source;
            // Same policy as the resolver's missing references: FAIL throws, and WARN logs and
            // returns false.
            if (settings.getMissingReferencePolicy() == GeneratedRecipeSettings.MissingReferencePolicy.FAIL) {
                throw new IllegalStateException(message);
            }
            logger.warn(message + "; recipe disabled");
            return false;
        }
        List<ItemStack> in = new ArrayList<>();
        List<ItemStack> out = new ArrayList<>();
        List<FluidStack> fluidIn = new ArrayList<>();
        List<FluidStack> fluidOut = new ArrayList<>();
        // The || chain stops at the first failing list, so references in later lists are neither
        // resolved nor logged.
        if (!items(inputs, source + " input", settings, logger, in)
                || !items(outputs, source + " output", settings, logger, out)
                || !fluids(fluidInputs, source + " fluid input", settings, logger, fluidIn)
                || !fluids(fluidOutputs, source + " fluid output", settings, logger, fluidOut)) {
            return false;
        }
        // A list whose tokens were all skipped becomes a zero-length array, not null. Chances go
        // in as given.
        Recipe recipe = new Recipe(optimize, true, false, in.toArray(new ItemStack[0]), out.toArray(new ItemStack[0]), null,
                chances, fluidIn.toArray(new FluidStack[0]), fluidOut.toArray(new FluidStack[0]), ticks, euPerTick, 0);
        // A null result means the map did not take the recipe; this is logged as a warning
        // whatever the policy.
        if (map.addRecipe(recipe, false, false, false) == null) {
            logger.warn("GT6 recipe map {} rejected the generated recipe {}", gtMap, source);
            return false;
        }
        return true;
    }

    private static boolean items(String[] tokens, String where, GeneratedRecipeSettings settings, Logger logger,
                                 List<ItemStack> result) {
        if (tokens == null) return true;
        for (String token : tokens) {
            // Skipping "null" compacts the list, so ["<a:b>", "null", "<c:d>"] gives two stacks.
            if (token == null || "null".equals(token)) continue;
            ItemStack stack = GeneratedValueResolver.item(token, where, settings, logger);
            // Stacks already collected are discarded along with the lists when add returns false.
            if (stack == null) return false;
            result.add(stack);
        }
        return true;
    }

    private static boolean fluids(String[] tokens, String where, GeneratedRecipeSettings settings, Logger logger,
                                  List<FluidStack> result) {
        if (tokens == null) return true;
        for (String token : tokens) {
            if (token == null || "null".equals(token)) continue;
            FluidStack fluid = GeneratedValueResolver.fluid(token, where, settings, logger);
            if (fluid == null) return false;
            result.add(fluid);
        }
        return true;
    }
}

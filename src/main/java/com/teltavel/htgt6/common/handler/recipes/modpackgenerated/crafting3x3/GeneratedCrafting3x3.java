/*
 * Builds shaped crafting recipes from text tokens or stack references and registers them as
 * ore-dictionary-aware shaped recipes, within the grid limits given by the settings. replaceTokens
 * snapshots the existing recipes for the same item and damage, hands the grid to addTokens, and
 * removes the snapshot only if the addition worked. addTokens turns a token grid into pattern
 * strings with one letter per distinct ingredient. add takes ready-made pattern rows and
 * character/value pairs instead. The static counters are shared by addTokens and replaceTokens and
 * reported by logRegistrationSummary; add never changes them.
 */
package com.teltavel.htgt6.common.handler.recipes.modpackgenerated.crafting3x3;

import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedStackRef;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedValueResolver;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.oredict.ShapedOreRecipe;

import org.apache.logging.log4j.Logger;

public final class GeneratedCrafting3x3 {

    /**
     * Counts each replaceTokens call once: here if its output fails to resolve, otherwise at the
     * start of addTokens. Attempts that end in an exception are counted too. Neither counter is
     * ever reset.
     */
    private static int attempted;
    /**
     * Raised only after a recipe has been handed to GameRegistry in addTokens.
     */
    private static int registered;

    /**
     * The skipped figure is attempted minus registered. For example, four centrifuge tiers with
     * one unresolvable output log 3 registered, 1 skipped out of 4.
     */
    public static void logRegistrationSummary(Logger logger) {
        logger.info(
            "Generated crafting: {} registered, {} skipped out of {} attempts",
            registered,
            attempted - registered,
            attempted
        );
    }

    private GeneratedCrafting3x3() {
    }

    /**
     * The snapshot is taken before adding, because the new recipe also matches the item and
     * damage; collecting afterwards would delete it. The output is resolved here and again inside
     * addTokens.
     */
    public static boolean replaceTokens(String source, String output, String[][] ingredientTokens,
                                        GeneratedRecipeSettings settings, Logger logger) {
        ItemStack target = GeneratedValueResolver.item(output, source + " output", settings, logger);
        if (target == null) {
            attempted++;
            return false;
        }
        // The code later removes entries through this list's iterator.
        List<IRecipe> recipes = CraftingManager.func_77594_a().func_77592_b();
        // Existing recipes for the same item and damage are dropped once the new one is registered
        Set<IRecipe> previous = Collections.newSetFromMap(new IdentityHashMap<>());
        for (IRecipe recipe : recipes) {
            // Null entries and recipes with no result are skipped. Only item and damage are
            // compared, so a recipe making several of the item still counts as a match.
            ItemStack result = recipe == null ? null : recipe.func_77571_b();
            if (result != null && result.func_77973_b() == target.func_77973_b() && result.func_77960_j() == target.func_77960_j()) {
                previous.add(recipe);
            }
        }
        // On failure the old recipes stay in place; addTokens has already counted the attempt.
        if (!addTokens(source, output, ingredientTokens, settings, logger)) {
            return false;
        }
        Iterator<IRecipe> iterator = recipes.iterator();
        while (iterator.hasNext()) {
            if (previous.contains(iterator.next())) {
                iterator.remove();
            }
        }
        return true;
    }

    /**
     * Throws IllegalArgumentException for a malformed grid, but returns false when a reference
     * does not resolve. Example: the centrifuge grid motor,circuit,motor / cable,hull,cable /
     * motor,circuit,motor becomes rows "ABA", "CDC", "ABA" with A=motor, B=circuit, C=cable,
     * D=hull.
     */
    public static boolean addTokens(String source, String output, String[][] ingredientTokens,
                                    GeneratedRecipeSettings settings, Logger logger) {
        attempted++;
        if (ingredientTokens == null || ingredientTokens.length == 0 || ingredientTokens.length > settings.getMaximumHeight()) {
            throw new IllegalArgumentException("Recipe height outside generated 3x3 grid: " + source);
        }
        // The first row fixes the width; each row, including this one, is checked against it in
        // the loop below.
        int width = ingredientTokens[0].length;
        if (width == 0 || width > settings.getMaximumWidth()) {
            throw new IllegalArgumentException("Recipe width outside generated 3x3 grid: " + source);
        }
        ItemStack resolvedOutput = GeneratedValueResolver.item(output, source + " output", settings, logger);
        if (resolvedOutput == null) {
            return false;
        }
        // Pattern strings go first, then key/value pairs, the order ShapedOreRecipe expects.
        List<Object> recipe = new ArrayList<Object>();
        List<Object> ingredients = new ArrayList<Object>();
        for (int row = 0; row < ingredientTokens.length; row++) {
            // This check runs inside the loop, so a bad later row throws after earlier cells were
            // resolved, but before anything is registered.
            if (ingredientTokens[row] == null || ingredientTokens[row].length != width) {
                throw new IllegalArgumentException("Uneven generated recipe grid: " + source);
            }
            StringBuilder line = new StringBuilder(width);
            for (int column = 0; column < width; column++) {
                String token = ingredientTokens[row][column];
                // The literal text "null", as written in token grids, means a blank slot just like
                // a null reference.
                if (token == null || "null".equals(token)) {
                    line.append(' ');
                } else {
                    Object ingredient = GeneratedValueResolver.ingredient(
                        token,
                        source + " [" + row + ',' + column + ']',
                        settings,
                        logger
                    );
                    // One missing ingredient abandons the whole recipe.
                    if (GeneratedValueResolver.isMissing(ingredient)) {
                        return false;
                    }
                    // A repeated ingredient reuses its earlier key, so each distinct value gets
                    // exactly one letter.
                    int ingredientIndex = indexOfIngredient(ingredients, ingredient);
                    if (ingredientIndex < 0) {
                        ingredients.add(ingredient);
                        ingredientIndex = ingredients.size() - 1;
                    }
                    // Indices 0 to 51 map to A-Z and a-z. The check runs after the new ingredient
                    // is added, so the 53rd distinct ingredient throws.
                    if (ingredientIndex >= 52) {
                        throw new IllegalArgumentException("Too many unique ingredients: " + source);
                    }
                    line.append(keyCharacter(ingredientIndex));
                }
            }
            recipe.add(line.toString());
        }
        // Keys are emitted in first-seen order, matching the letters written into the rows.
        for (int index = 0; index < ingredients.size(); index++) {
            recipe.add(Character.valueOf(keyCharacter(index)));
            recipe.add(ingredients.get(index));
        }
        GameRegistry.addRecipe(new ShapedOreRecipe(
            resolvedOutput,
            recipe.toArray(new Object[recipe.size()])
        ));
        registered++;
        return true;
    }

    /**
     * Values of the GeneratedStackRef type are resolved, ItemStacks are copied and Strings are
     * passed through as ore dictionary names; any other type throws. Nothing checks that each key
     * letter appears in the rows.
     */
    public static boolean add(String source, GeneratedStackRef output, String[] rows,
                              GeneratedRecipeSettings settings, Logger logger,
                              Object... keyValues) {
        validatePattern(rows, settings);
        // An odd length means a key without a value. The array can be null only if null is passed
        // explicitly.
        if (keyValues == null || (keyValues.length & 1) != 0) {
            throw new IllegalArgumentException("Recipe keys must be character/value pairs: " + source);
        }

        ItemStack resolvedOutput = resolve(output, source + " output", settings, logger);
        if (resolvedOutput == null) {
            return false;
        }

        List<Object> recipe = new ArrayList<Object>(rows.length + keyValues.length);
        for (String row : rows) {
            recipe.add(row);
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            Object key = keyValues[i];
            if (!(key instanceof Character)) {
                throw new IllegalArgumentException("Recipe key is not a character: " + source);
            }
            Object value = keyValues[i + 1];
            if (value instanceof GeneratedStackRef) {
                value = resolve(
                    (GeneratedStackRef) value,
                    source + " ingredient '" + key + "'",
                    settings,
                    logger
                );
                if (value == null) {
                    return false;
                }
            } else if (value instanceof ItemStack) {
                // The copy keeps later changes to the caller's stack out of the registered recipe.
                value = ((ItemStack) value).func_77946_l();
            } else if (!(value instanceof String)) {
                throw new IllegalArgumentException("Unsupported ingredient for " + source + ": " + value);
            }
            recipe.add(key);
            recipe.add(value);
        }

        GameRegistry.addRecipe(new ShapedOreRecipe(
            resolvedOutput,
            recipe.toArray(new Object[recipe.size()])
        ));
        return true;
    }

    /**
     * A null first row gives width 0 and fails the width check before the per-row loop runs.
     */
    private static void validatePattern(String[] rows, GeneratedRecipeSettings settings) {
        if (rows == null || rows.length == 0 || rows.length > settings.getMaximumHeight()) {
            throw new IllegalArgumentException(
                "Recipe height must be between 1 and " + settings.getMaximumHeight()
            );
        }
        int width = rows[0] == null ? 0 : rows[0].length();
        if (width == 0 || width > settings.getMaximumWidth()) {
            throw new IllegalArgumentException("Recipe width must be between 1 and " + settings.getMaximumWidth());
        }
        for (String row : rows) {
            if (row == null || row.length() != width) {
                throw new IllegalArgumentException("Every recipe row must have the same width");
            }
        }
    }

    /**
     * A null reference always throws, whatever the policy. A missing stack produces a warning and
     * null under WARN, an IllegalStateException under FAIL, and a silent null under any other
     * policy value.
     */
    private static ItemStack resolve(GeneratedStackRef reference, String description,
                                     GeneratedRecipeSettings settings, Logger logger) {
        if (reference == null) {
            throw new IllegalArgumentException("Missing stack reference at " + description);
        }
        ItemStack stack = reference.resolve();
        if (stack != null) {
            return stack;
        }
        String message = "Missing generated recipe reference " + reference + " at " + description;
        switch (settings.getMissingReferencePolicy()) {
            case WARN:
                logger.warn(message + "; recipe disabled");
                return null;
            case FAIL:
                throw new IllegalStateException(message);
            default:
                return null;
        }
    }

    /**
     * Uses a linear scan, which is enough for the grid's few cells. Two ItemStacks are compared
     * with ItemStack's static equality check; all other pairs use equals, so the same ore name
     * string twice shares one key.
     */
    private static int indexOfIngredient(List<Object> ingredients, Object candidate) {
        for (int index = 0; index < ingredients.size(); index++) {
            Object current = ingredients.get(index);
            if (current instanceof ItemStack && candidate instanceof ItemStack) {
                ItemStack left = (ItemStack) current;
                ItemStack right = (ItemStack) candidate;
                if (ItemStack.func_77989_b(left, right)) {
                    return index;
                }
            } else if (current.equals(candidate)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 0 gives 'A', 25 gives 'Z', 26 gives 'a' and 51 gives 'z'. Callers must keep the index below
     * 52.
     */
    private static char keyCharacter(int index) {
        return index < 26
            ? (char) ('A' + index)
            : (char) ('a' + index - 26);
    }
}

/*
 * Clears Immersive Engineering's crusher recipe list and cache, then converts recipes from the GT6
 * Crusher map and after it the Shredder map. A collector snapshots each source map. The snapshot
 * is filtered to recipes with one item input, no fluids and at least one certain output, and each
 * survivor is keyed by ore-dictionary name or exact stack. Each becomes one IE recipe whose energy
 * is derived from the GT duration. Both imports share one set of taken input keys, so the call
 * order makes a Crusher recipe win over a Shredder recipe with the same input. The counters from
 * both passes are summed into a single log line.
 */
package com.teltavel.htgt6.common.handler.recipes;

import blusunrize.immersiveengineering.api.crafting.CrusherRecipe;
import blusunrize.immersiveengineering.common.Config;
import blusunrize.immersiveengineering.common.blocks.metal.TileEntityCrusher;

import cpw.mods.fml.common.Loader;

import gregapi.data.RM;
import gregapi.oredict.OreDictItemData;
import gregapi.recipes.Recipe;
import gregapi.util.OM;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Replaces Immersive Engineering's crusher table with recipes imported from
 * the GT6 Crusher and Shredder recipe maps.
 */
public final class ImmersiveEngineeringCrusherGT6Recipes {

    private static final Logger LOGGER = LogManager.getLogger("HTGT6-IE-Crusher");
    /**
     * Multiplies the GT duration when energy is computed, and register also reports it in its log
     * line.
     */
    private static final long TIME_PENALTY = 8L;
    /**
     * Used in place of the configured crusher consumption when that value is zero or negative.
     */
    private static final int FALLBACK_RF_PER_TICK = 80;

    private ImmersiveEngineeringCrusherGT6Recipes() {
    }

    public static void register() {
        if (!Loader.isModLoaded("ImmersiveEngineering")) {
            return;
        }
        // The old list size is read before clearing only so the log can report how many recipes
        // were replaced.
        int removed = CrusherRecipe.recipeList.size();
        CrusherRecipe.recipeList.clear();
        // The cache is cleared together with the list so that no entry from the old table stays
        // cached.
        TileEntityCrusher.recipeCache.clear();
        int rfPerTick = Config.getInt("crusher_consumption");
        if (rfPerTick <= 0) {
            rfPerTick = FALLBACK_RF_PER_TICK;
        }
        // Crusher is imported first, so a Shredder recipe whose input key is already in this set
        // counts as a duplicate and is not added.
        Set<String> occupiedInputs = new HashSet<String>();
        ImportStats crusher = importMap(RM.Crusher, "Crusher", occupiedInputs, rfPerTick);
        ImportStats shredder = importMap(RM.Shredder, "Shredder", occupiedInputs, rfPerTick);
        LOGGER.info("Replaced {} IE Crusher recipes with {} GT6 recipes "
                        + "(Crusher={}, Shredder={}, ore inputs={}, crushed inputs={}, map-materialized={}, input-generated={}, skipped={}, duplicates={}); "
                        + "time penalty={}x at {} RF/t",
                Integer.valueOf(removed), Integer.valueOf(crusher.added + shredder.added),
                Integer.valueOf(crusher.added), Integer.valueOf(shredder.added),
                Integer.valueOf(crusher.oreInputs + shredder.oreInputs),
                Integer.valueOf(crusher.crushedInputs + shredder.crushedInputs),
                Integer.valueOf(crusher.materialized + shredder.materialized),
                Integer.valueOf(crusher.dynamic + shredder.dynamic),
                Integer.valueOf(crusher.skipped + shredder.skipped),
                Integer.valueOf(crusher.duplicates + shredder.duplicates),
                Long.valueOf(TIME_PENALTY), Integer.valueOf(rfPerTick));
    }

    /**
     * Returns zeroed stats when the map or its list is null. The materialized and dynamic counts
     * come straight from the snapshot, and the loop fills in the other counters.
     */
    private static ImportStats importMap(Recipe.RecipeMap source, String sourceName, Set<String> occupiedInputs,
            int rfPerTick) {
        ImportStats stats = new ImportStats();
        if (source == null || source.mRecipeList == null) {
            return stats;
        }
        GT6CrusherRecipeCollector.Snapshot snapshot = GT6CrusherRecipeCollector.collect(source);
        List<Recipe> recipes = snapshot.recipes;
        stats.materialized = snapshot.materialized;
        stats.dynamic = snapshot.dynamic;
        for (Recipe gtRecipe : recipes) {
            if (!isUsable(gtRecipe)) { stats.skipped++; continue; }
            ItemStack inputStack = gtRecipe.mInputs[0].func_77946_l();
            Object input = recipeInput(inputStack);
            // The prefixes keep the two key spaces apart. A resolved ore name gives "ore:" plus
            // the name, while a stack of two gives "stack:" plus id:damage:2: and any NBT text.
            String inputKey = input instanceof String ? "ore:" + input : "stack:" + stackKey(inputStack);
            if (!occupiedInputs.add(inputKey)) { stats.duplicates++; continue; }
            int primaryIndex = guaranteedOutputIndex(gtRecipe);
            if (primaryIndex < 0) {
                occupiedInputs.remove(inputKey);
                stats.skipped++;
                continue;
            }
            // The first guaranteed output becomes IE's main output. Energy is duration times
            // penalty times RF/t, so 100 ticks at 80 RF/t gives 100 × 8 × 80 = 64000.
            CrusherRecipe recipe = CrusherRecipe.addRecipe(gtRecipe.mOutputs[primaryIndex].func_77946_l(), input, energyCost(gtRecipe.mDuration, rfPerTick));
            addSecondaryOutputs(recipe, gtRecipe, primaryIndex);
            stats.added++;
            // prefixName returns an empty string when there is no association, so neither counter
            // moves for such inputs.
            String prefix = prefixName(inputStack);
            if (prefix.startsWith("ore")) stats.oreInputs++;
            if (prefix.startsWith("crushed")) stats.crushedInputs++;
        }
        if ("Crusher".equals(sourceName) && stats.oreInputs == 0) {
            LOGGER.warn("GT6 Crusher import produced no ore-input recipes");
        }
        LOGGER.debug("Imported GT6 {} into IE: added={}, ore={}, crushed={}, materialized={}, dynamic={}, skipped={}, duplicates={}",
                sourceName, stats.added, stats.oreInputs, stats.crushedInputs, stats.materialized, stats.dynamic, stats.skipped, stats.duplicates);
        return stats;
    }


    /**
     * Accepts only enabled recipes that are not marked fake. The recipe needs exactly one non-null
     * input whose item is present and whose size is positive, no fluid inputs or outputs, and an
     * output that guaranteedOutputIndex treats as certain.
     */
    private static boolean isUsable(Recipe recipe) {
        if (recipe == null || !recipe.mEnabled || recipe.mFakeRecipe) return false;
        if (recipe.mInputs == null || recipe.mInputs.length != 1 || recipe.mInputs[0] == null) return false;
        if (recipe.mFluidInputs != null && recipe.mFluidInputs.length > 0) return false;
        if (recipe.mFluidOutputs != null && recipe.mFluidOutputs.length > 0) return false;
        if (recipe.mOutputs == null || recipe.mOutputs.length == 0) return false;
        if (recipe.mInputs[0].func_77973_b() == null || recipe.mInputs[0].field_77994_a <= 0) return false;
        return guaranteedOutputIndex(recipe) >= 0;
    }

    /**
     * Returns the index of the first output that has an item and a positive size and whose chance
     * is either undefined (maximum of zero or less) or at least its maximum, such as 10000 of
     * 10000. Returns -1 when no output qualifies.
     */
    private static int guaranteedOutputIndex(Recipe recipe) {
        for (int i = 0; i < recipe.mOutputs.length; i++) {
            if (recipe.mOutputs[i] == null || recipe.mOutputs[i].func_77973_b() == null) continue;
            if (recipe.mOutputs[i].field_77994_a <= 0) continue;
            int maximum = recipe.getMaxChance(i);
            if (maximum <= 0 || recipe.getOutputChance(i) >= maximum) return i;
        }
        return -1;
    }

    /**
     * Every usable output except the primary becomes a secondary whose chance is output chance
     * divided by maximum, capped at 1, so 2500 of 10000 gives 0.25. A maximum of zero or less
     * counts as 1.0, and a zero chance drops the output. Both target arrays are replaced with
     * equal length and matching order.
     */
    private static void addSecondaryOutputs(CrusherRecipe target, Recipe source, int primaryIndex) {
        List<ItemStack> outputs = new ArrayList<ItemStack>();
        List<Float> chances = new ArrayList<Float>();
        for (int i = 0; i < source.mOutputs.length; i++) {
            if (i == primaryIndex || source.mOutputs[i] == null || source.mOutputs[i].func_77973_b() == null
                    || source.mOutputs[i].field_77994_a <= 0) continue;
            int maximum = source.getMaxChance(i);
            float chance = maximum <= 0 ? 1.0F : Math.min(1.0F, (float) source.getOutputChance(i) / maximum);
            if (chance <= 0.0F) continue;
            outputs.add(source.mOutputs[i].func_77946_l());
            chances.add(Float.valueOf(chance));
        }
        target.secondaryOutput = outputs.toArray(new ItemStack[outputs.size()]);
        target.secondaryChance = new float[chances.size()];
        for (int i = 0; i < chances.size(); i++) {
            target.secondaryChance[i] = chances.get(i).floatValue();
        }
    }


    /**
     * An ore name is used only when it resolves and the stack size is exactly 1. Larger stacks, or
     * stacks without a name, fall back to the exact stack.
     */
    private static Object recipeInput(ItemStack stack) {
        String oreName = oreName(stack);
        return oreName != null && stack.field_77994_a == 1 ? oreName : stack;
    }

    /**
     * Joins the internal prefix and material names from the GT association. The result is returned
     * only when the ore dictionary lists at least one item under that name, and any missing part
     * of the association gives null.
     */
    private static String oreName(ItemStack stack) {
        OreDictItemData association = OM.anyassociation(stack);
        if (association == null || !association.hasValidPrefixMaterialData() || association.mPrefix == null
                || association.mMaterial == null || association.mMaterial.mMaterial == null) return null;
        String name = association.mPrefix.mNameInternal + association.mMaterial.mMaterial.mNameInternal;
        int oreId = OreDictionary.getOreID(name);
        return OreDictionary.getOres(Integer.valueOf(oreId)).isEmpty() ? null : name;
    }

    private static String prefixName(ItemStack stack) {
        OreDictItemData association = OM.anyassociation(stack);
        return association != null && association.mPrefix != null && association.mPrefix.mNameInternal != null
                ? association.mPrefix.mNameInternal : "";
    }

    /**
     * Raises durations and RF rates of zero or less to 1 before multiplying in long arithmetic.
     * Results above Integer.MAX_VALUE are clamped instead of overflowing.
     */
    private static int energyCost(long gtDurationTicks, int rfPerTick) {
        long energy = Math.max(1L, gtDurationTicks) * TIME_PENALTY * Math.max(1, rfPerTick);
        return energy > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) energy;
    }

    /**
     * The key combines numeric item id, damage, stack size and NBT text (empty when there is no
     * tag), so stacks that differ in any of these get different keys.
     */
    private static String stackKey(ItemStack stack) {
        return Item.func_150891_b(stack.func_77973_b()) + ":" + stack.func_77960_j() + ":" + stack.field_77994_a + ":"
                + (stack.func_77942_o() ? stack.func_77978_p().toString() : "");
    }

    /**
     * Per-map counters, which register sums across both imports for its log line.
     */
    private static final class ImportStats {
        int added;
        int oreInputs;
        int crushedInputs;
        int materialized;
        int dynamic;
        int skipped;
        int duplicates;
    }
}

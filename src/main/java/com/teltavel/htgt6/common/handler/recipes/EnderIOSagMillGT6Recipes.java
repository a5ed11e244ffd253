/*
 * When EnderIO is loaded, empties its SAG mill of all recipes and grinding balls and refills it
 * from the GT6 Crusher map, then the Shredder map. Each map is snapshotted by
 * GT6CrusherRecipeCollector and filtered down to enabled single-item recipes with no fluids. A set
 * of input keys shared across both imports lets the Crusher claim an input first. Energy is
 * derived from the GT6 duration, and up to four outputs keep their chances. Per-map counts are
 * collected in ImportStats and summed into one log line.
 */
package com.teltavel.htgt6.common.handler.recipes;

import cpw.mods.fml.common.Loader;

import crazypants.enderio.machine.crusher.CrusherRecipeManager;
import crazypants.enderio.machine.recipe.OreDictionaryRecipeInput;
import crazypants.enderio.machine.recipe.RecipeBonusType;
import crazypants.enderio.machine.recipe.RecipeInput;
import crazypants.enderio.machine.recipe.RecipeOutput;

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

public final class EnderIOSagMillGT6Recipes {

    private static final Logger LOGGER = LogManager.getLogger("HTGT6-EnderIO-SAG");
    /**
     * The 20 RF per tick and the 8x time penalty together give 160 RF per GT6 tick in
     * energyForEightTimesDuration.
     */
    private static final long BASIC_RF_PER_TICK = 20L;
    private static final long TIME_PENALTY = 8L;
    private static final int SAG_OUTPUT_SLOTS = 4;

    private EnderIOSagMillGT6Recipes() {}

    public static void register() {
        if (!Loader.isModLoaded("EnderIO")) return;

        CrusherRecipeManager eio = CrusherRecipeManager.getInstance();
        // The sizes are read before clearing so the log can report how many entries were replaced.
        int removedRecipes = eio.getRecipes()
            .size();
        int removedBalls = eio.getBalls()
            .size();

        // Every SAG recipe and every grinding ball is removed.
        eio.getRecipes()
            .clear();
        eio.getBalls()
            .clear();

        // Shared by both imports. Because the Crusher runs first, a Shredder recipe with the same
        // input key counts as a duplicate.
        Set<String> occupiedInputs = new HashSet<>();
        ImportStats crusher = importMap(eio, RM.Crusher, "Crusher", occupiedInputs);
        ImportStats shredder = importMap(eio, RM.Shredder, "Shredder", occupiedInputs);

        LOGGER.info(
            "Replaced {} EnderIO SAG recipes and {} grinding balls with {} GT6 recipes "
                + "(Crusher={}, Shredder={}, ore inputs={}, map-materialized={}, input-generated={}, skipped={}, duplicate inputs={}); time penalty={}x",
            removedRecipes,
            removedBalls,
            crusher.added + shredder.added,
            crusher.added,
            shredder.added,
            crusher.oreInputs + shredder.oreInputs,
            crusher.materialized + shredder.materialized,
            crusher.dynamic + shredder.dynamic,
            crusher.skipped + shredder.skipped,
            crusher.duplicates + shredder.duplicates,
            TIME_PENALTY);
    }

    private static ImportStats importMap(CrusherRecipeManager eio, Recipe.RecipeMap source, String sourceName,
        Set<String> occupiedInputs) {
        ImportStats stats = new ImportStats();
        // A missing map, or one with a null list, contributes zero to every counter.
        if (source == null || source.mRecipeList == null) return stats;

        // The snapshot's materialized and dynamic counts are copied as they are and are only used
        // for logging.
        GT6CrusherRecipeCollector.Snapshot snapshot = GT6CrusherRecipeCollector.collect(source);
        List<Recipe> recipes = snapshot.recipes;
        stats.materialized = snapshot.materialized;
        stats.dynamic = snapshot.dynamic;

        for (Recipe gt6 : recipes) {
            if (!isUsable(gt6)) {
                stats.skipped++;
                continue;
            }

            ItemStack input = gt6.mInputs[0].func_77946_l();
            String inputKey = stackKey(input);
            // add() claims the key before EnderIO is queried. So when EnderIO already has a recipe
            // for this input, the key stays claimed, and later recipes with the same key are also
            // counted as duplicates.
            if (!occupiedInputs.add(inputKey) || eio.getRecipeForInput(input) != null) {
                stats.duplicates++;
                continue;
            }

            RecipeOutput[] outputs = copyOutputs(gt6);
            if (outputs.length == 0) {
                stats.skipped++;
                // Releases the claim, so a later recipe with the same input key can still be
                // imported.
                occupiedInputs.remove(inputKey);
                continue;
            }

            int energyCost = energyForEightTimesDuration(gt6.mDuration);
            RecipeInput eioInput = oreDictionaryInput(input);
            eio.addRecipe(new crazypants.enderio.machine.recipe.Recipe(eioInput, energyCost, RecipeBonusType.NONE, outputs));
            stats.added++;
            if (isOreInput(input)) stats.oreInputs++;
        }

        // Warns only for the Crusher, which is where ore inputs are expected.
        if ("Crusher".equals(sourceName) && stats.oreInputs == 0) {
            LOGGER.warn("GT6 Crusher materialization produced no ore-input recipes");
        }
        LOGGER.debug(
            "Imported GT6 {} recipes: added={}, ore inputs={}, materialized={}, dynamic={}, skipped={}, duplicates={}",
            sourceName,
            stats.added,
            stats.oreInputs,
            stats.materialized,
            stats.dynamic,
            stats.skipped,
            stats.duplicates);
        return stats;
    }

    /**
     * Counts an input as ore when its ore dictionary prefix's internal name starts with "ore".
     */
    private static boolean isOreInput(ItemStack input) {
        OreDictItemData data = OM.anyassociation(input);
        return data != null && data.mPrefix != null
            && data.mPrefix.mNameInternal != null
            && data.mPrefix.mNameInternal.startsWith("ore");
    }

    /**
     * Accepts a recipe only if it is enabled, is not fake, has exactly one non-null item input
     * with a set item and a positive size, has no fluid inputs or outputs, and has at least one
     * output with a set item and a positive size.
     */
    private static boolean isUsable(Recipe recipe) {
        if (recipe == null || !recipe.mEnabled || recipe.mFakeRecipe
            || recipe.mInputs == null
            || recipe.mInputs.length != 1
            || recipe.mInputs[0] == null) return false;
        if (recipe.mFluidInputs != null && recipe.mFluidInputs.length > 0) return false;
        if (recipe.mFluidOutputs != null && recipe.mFluidOutputs.length > 0) return false;
        if (recipe.mOutputs == null || recipe.mOutputs.length == 0) return false;

        boolean hasOutput = false;
        for (ItemStack output : recipe.mOutputs) {
            if (output != null && output.func_77973_b() != null && output.field_77994_a > 0) {
                hasOutput = true;
                break;
            }
        }
        return hasOutput && recipe.mInputs[0].func_77973_b() != null
            && recipe.mInputs[0].field_77994_a > 0;
    }

    /**
     * Probability is chance divided by maxChance, capped at 1. For example, 2500 of 10000 gives
     * 0.25, and a maxChance of 0 gives 1. Outputs with zero probability are dropped.
     */
    private static RecipeOutput[] copyOutputs(Recipe gt6) {
        // Only the first SAG_OUTPUT_SLOTS usable outputs are kept.
        List<RecipeOutput> outputs = new ArrayList<>(gt6.mOutputs.length);
        for (int i = 0; i < gt6.mOutputs.length; i++) {
            ItemStack stack = gt6.mOutputs[i];
            if (stack == null || stack.func_77973_b() == null || stack.field_77994_a <= 0) continue;

            int maxChance = gt6.getMaxChance(i);
            int chance = gt6.getOutputChance(i);
            float probability = maxChance > 0 ? Math.min(1f, (float) chance / maxChance) : 1f;
            if (probability <= 0f) continue;

            outputs.add(new RecipeOutput(stack.func_77946_l(), probability, 0f));
            if (outputs.size() == SAG_OUTPUT_SLOTS) break;
        }
        return outputs.toArray(new RecipeOutput[outputs.size()]);
    }

    /**
     * Builds an ore dictionary name by joining the prefix's internal name directly to the
     * material's. Uses that name only when it has registered ores. Otherwise, or when the stack
     * has no valid prefix and material data, falls back to a plain stack input.
     */
    private static RecipeInput oreDictionaryInput(ItemStack input) {
        OreDictItemData data = OM.anyassociation(input);
        if (data == null || !data.hasValidPrefixMaterialData() || data.mPrefix == null
            || data.mMaterial == null || data.mMaterial.mMaterial == null) {
            return new RecipeInput(input, true);
        }

        String oreName = data.mPrefix.mNameInternal + data.mMaterial.mMaterial.mNameInternal;
        int oreId = OreDictionary.getOreID(oreName);
        if (!OreDictionary.getOres(Integer.valueOf(oreId))
            .isEmpty()) {
            return new OreDictionaryRecipeInput(input, oreId, 0);
        }
        return new RecipeInput(input, true);
    }

    /**
     * Example: 100 GT6 ticks become 800 SAG ticks, which at 20 RF per tick is 16000 RF. A duration
     * of 0 or less is treated as 1, giving 160 RF. Results above Integer.MAX_VALUE are clamped to
     * it.
     */
    private static int energyForEightTimesDuration(long gtDurationTicks) {
        long duration = Math.max(1L, gtDurationTicks);
        long eioTicks = duration * TIME_PENALTY;
        long energy = eioTicks * BASIC_RF_PER_TICK;
        return energy > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) energy;
    }

    /**
     * Joins the item's numeric id and three further stack fields with colons, with tag text
     * appended only when func_77942_o is true. Stacks that differ in any of these get distinct
     * keys and are not treated as duplicates.
     */
    private static String stackKey(ItemStack stack) {
        return Item.func_150891_b(stack.func_77973_b()) + ":" + stack.func_77960_j()
            + ":"
            + stack.field_77994_a
            + ":"
            + (stack.func_77942_o() ? stack.func_77978_p()
                .toString() : "");
    }

    /**
     * Counters for one source map. Added, skipped and duplicates are counted per recipe, and
     * materialized and dynamic come from the snapshot.
     */
    private static final class ImportStats {
        int added;
        int oreInputs;
        int materialized;
        int dynamic;
        int skipped;
        int duplicates;
    }
}

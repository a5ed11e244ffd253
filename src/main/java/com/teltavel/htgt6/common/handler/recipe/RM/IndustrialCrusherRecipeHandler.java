/*
 * Keeps one recipe list for the Industrial Crusher. It holds recipes added natively and recipes
 * converted from the GT6 Crusher and Shredder maps. Native recipes go through the overridden
 * addRecipe, which keeps them in insertion order at the front of recipeList. Converted recipes are
 * appended after them through addImportedRecipe. Imports run in bulk through
 * importGT6CrusherRecipes, or on demand for one item through importGT6RecipesForInput. Both paths
 * share the identity and content-key sets, so a GT6 recipe is converted at most once. acceptsMode
 * filters recipes by source at lookup time.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipes.GT6CrusherRecipeCollector;
import com.teltavel.htgt6.common.handler.recipes.GT6CrusherRecipeMaterializer;
import com.teltavel.htgt6.common.handler.recipes.PlatinumPowderOreProcessing;

import gregapi.data.IL;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.FluidStack;

/** Holds native crusher recipes and adapts GT6 crusher/shredder recipes to the local recipe map. */
public final class IndustrialCrusherRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final IndustrialCrusherRecipeHandler INSTANCE = new IndustrialCrusherRecipeHandler();
    /**
     * MAX_ITEM_INPUTS also caps item outputs, and MAX_FLUID_INPUTS also caps fluid outputs.
     */
    public static final int MAX_ITEM_INPUTS = 12, MAX_FLUID_INPUTS = 4;
    /**
     * Tracks GT6 Recipe objects by identity, both converted and rejected, so later passes skip
     * them without building a key.
     */
    private final Set<Recipe> importedRecipes = Collections.newSetFromMap(new IdentityHashMap<Recipe, Boolean>());
    /**
     * importedKeys catches GT6 recipes that are separate objects with equal content.
     * inspectedInputs holds serialized one-count input stacks already looked up on demand.
     */
    private final Set<String> importedKeys = new HashSet<String>(), inspectedInputs = new HashSet<String>();
    /**
     * Count of native recipes, and also the index where the next native recipe is inserted.
     */
    private int nativeRecipeCount;

    private IndustrialCrusherRecipeHandler() {}

    /**
     * Mode 0 accepts everything, and recipes whose source does not start with "GT6" pass in every
     * mode. For example, in mode 2 "GT6 Crusher" is rejected, while "HTGT6 Industrial Crusher" is
     * accepted because it starts with "H".
     */
    public static boolean acceptsMode(int mode, ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        return recipe != null && (mode == 0 || !recipe.source.startsWith("GT6")
                || (mode == 1 && "GT6 Crusher".equals(recipe.source)) || (mode == 2 && "GT6 Shredder".equals(recipe.source)));
    }

    /**
     * Builds a string from source, selector, timing, tier, each item (registry name, damage,
     * count, NBT), each fluid (name, amount, tag) and the chance array. Recipes with the same
     * content produce the same key.
     */
    public static String recipeKey(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        StringBuilder key = new StringBuilder(recipe.source).append('|').append(recipe.selectorTag).append('|')
                .append(recipe.duration).append('|').append(recipe.euPerTick).append('|').append(recipe.minTier);
        for (ItemStack[] stacks : new ItemStack[][] { recipe.inputs, recipe.outputs }) {
            key.append('|');
            for (ItemStack stack : stacks) {
                key.append(stack == null ? "null" : Item.field_150901_e.func_148750_c(stack.func_77973_b()) + ":" + stack.func_77960_j()
                        + ":" + stack.field_77994_a + ":" + stack.func_77978_p()).append(';');
            }
        }
        for (FluidStack[] stacks : new FluidStack[][] { recipe.fluidInputs, recipe.fluidOutputs }) {
            key.append('|');
            for (FluidStack stack : stacks) {
                key.append(stack == null ? "null" : stack.getFluid().getName() + ":" + stack.amount + ":" + stack.tag).append(';');
            }
        }
        return key.append(Arrays.toString(recipe.outputChances)).toString();
    }

    public synchronized void importGT6RecipesForInput(ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null || stack.field_77994_a <= 0) {
            return;
        }
        // When the platinum processing reports that it handled the stack, no GT6 lookup is done
        // for it.
        if (PlatinumPowderOreProcessing.registerCrusherInput(stack)) {
            return;
        }

        ItemStack input = stack.func_77946_l();
        // Count is forced to 1 before serializing, so 1 and 64 of the same item share one
        // inspectedInputs key and are looked up only once.
        input.field_77994_a = 1;
        String inputKey = input.func_77955_b(new NBTTagCompound()).toString();
        if (!inspectedInputs.add(inputKey)) {
            return;
        }

        // Runs before the scan below, which then reads RM.Crusher.mRecipeList.
        GT6CrusherRecipeMaterializer.materializeInput(input);

        List<Recipe> crusher = new ArrayList<Recipe>();
        for (Recipe recipe : RM.Crusher.mRecipeList) {
            if (recipe == null || recipe.mInputs == null) {
                continue;
            }
            for (ItemStack required : recipe.mInputs) {
                // Matches on item, damage and NBT but ignores count. The break keeps a recipe from
                // being listed twice when several of its inputs match.
                if (required != null && required.func_77969_a(input) && ItemStack.func_77970_a(required, input)) {
                    crusher.add(recipe);
                    break;
                }
            }
        }
        importRecipes(crusher, "GT6 Crusher", false);
        // The Shredder side uses the map's own usage lookup instead of a manual scan. Both calls
        // pass summarize=false, so on-demand imports print nothing.
        importRecipes(RM.Shredder.getNEIUsages(new ItemStack[] { input }), "GT6 Shredder", false);
    }

    @Override
    public synchronized void addRecipe(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        if (recipe == null) {
            return;
        }
        int oldSize = recipeList.size();
        super.addRecipe(recipe);
        // The list grew, so the new recipe sits at the end (index oldSize). It is moved to
        // nativeRecipeCount, which keeps native recipes ahead of imported ones. If super rejected
        // the recipe, nothing moves and the counter stays the same.
        if (recipeList.size() > oldSize) {
            recipeList.remove(oldSize);
            recipeList.add(nativeRecipeCount++, recipe);
        }
    }

    /**
     * Skips the reordering in the override, so the converted recipe stays appended after the
     * native block.
     */
    private void addImportedRecipe(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        super.addRecipe(recipe);
    }

    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(ItemStack[] inputs,
            FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs, int duration, int euPerTick, int minTier) {
        return addRecipe(-1, inputs, fluidInputs, outputs, fluidOutputs, null, duration, euPerTick, minTier);
    }

    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(int selectorTag,
            ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs,
            int[] chances, int duration, int euPerTick, int minTier) {
        return addRecipe("HTGT6 Industrial Crusher", selectorTag, inputs, fluidInputs, outputs, fluidOutputs, chances,
                duration, euPerTick, minTier);
    }

    /**
     * Null entries and stacks without an item or fluid are dropped before the limits are checked.
     * The result is null if nothing is left as input or as output, or if a count is over its cap.
     * Duration, EU/t and tier are raised to at least 1, and a selector outside 0..24 becomes -1.
     */
    private static ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(String source, int selectorTag, ItemStack[] inputs,
            FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs, int[] chances,
            int duration, int euPerTick, int minTier) {
        ItemStack[] safeInputs = copyItems(inputs), safeOutputs = copyItems(outputs);
        FluidStack[] safeFluidInputs = copyFluids(fluidInputs), safeFluidOutputs = copyFluids(fluidOutputs);
        if (safeInputs.length + safeFluidInputs.length == 0 || safeInputs.length > MAX_ITEM_INPUTS
                || safeOutputs.length > MAX_ITEM_INPUTS || safeFluidInputs.length > MAX_FLUID_INPUTS
                || safeFluidOutputs.length > MAX_FLUID_INPUTS
                || safeOutputs.length + safeFluidOutputs.length == 0) {
            return null;
        }
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe = new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(
                source, safeInputs, safeOutputs, chances == null ? null : chances.clone(),
                safeFluidInputs, safeFluidOutputs, Math.max(1, duration), Math.max(1, euPerTick), Math.max(1, minTier),
                normalizeSelector(selectorTag));
        // The source decides where the recipe goes. GT6 conversions are appended; anything else
        // goes through the native ordering.
        if (source.startsWith("GT6")) {
            INSTANCE.addImportedRecipe(recipe);
        } else {
            INSTANCE.addRecipe(recipe);
        }
        return recipe;
    }

    public synchronized void importGT6CrusherRecipes() {
        // Clearing this lets on-demand lookups run again for items already inspected. Recipes
        // converted before are still skipped by the identity and key sets.
        inspectedInputs.clear();
        importMap(RM.Crusher, "GT6 Crusher");
        importMap(RM.Shredder, "GT6 Shredder");
    }

    private void importMap(Recipe.RecipeMap map, String source) {
        importRecipes(GT6CrusherRecipeCollector.recipesFor(map), source, true);
    }

    private void importRecipes(List<Recipe> recipes, String source, boolean summarize) {
        int imported = 0, skipped = 0;
        for (Recipe recipe : recipes) {
            // Disabled, fake and hidden GT6 recipes are skipped without being marked, so a later
            // pass checks them again.
            if (recipe == null || importedRecipes.contains(recipe) || !recipe.mEnabled || recipe.mFakeRecipe || recipe.mHidden) {
                continue;
            }
            String key = importKey(source, recipe);
            // The key is recorded before the checks below, so a content-equal copy of a recipe
            // rejected here is also skipped later.
            if (!importedKeys.add(key)) {
                continue;
            }
            // Selector circuits are removed from the item inputs; their damage is carried over as
            // the selector tag instead. Fluid outputs are copied inside addRecipe.
            ItemStack[] inputs = removeSelectorTags(recipe.mInputs), outputs = copyItems(recipe.mOutputs);
            FluidStack[] fluidInputs = copyFluids(recipe.mFluidInputs);
            // A recipe left with no item input after the selector is removed is rejected here,
            // even though addRecipe itself would accept fluid-only input.
            if (inputs.length == 0 || inputs.length > MAX_ITEM_INPUTS || outputs.length > MAX_ITEM_INPUTS
                    || fluidInputs.length > MAX_FLUID_INPUTS) {
                skipped++;
                importedRecipes.add(recipe);
                continue;
            }
            ChemicalPlantRecipeHandler.ChemicalPlantRecipe converted = addRecipe(source, findSelectorTag(recipe.mInputs), inputs,
                    fluidInputs, outputs, recipe.mFluidOutputs, convertChances(recipe), clamp(recipe.mDuration),
                    clamp(recipe.mEUt), tierFor(recipe.mEUt));
            // Marked as seen even when addRecipe returned null (for example, more than four fluid
            // outputs). Such a recipe counts as neither imported nor skipped.
            importedRecipes.add(recipe);
            if (converted != null) {
                imported++;
            }
        }
        if (summarize) {
            System.out.println("[HTGT6] Industrial Crusher imported " + imported + " recipes from " + source
                    + "; skipped " + skipped + " unsupported recipes.");
        }
    }

    /**
     * Built from the raw GT6 fields, with NBT for each stack and fluid plus chances and max
     * chances. A null array leaves its section empty after the separator.
     */
    private static String importKey(String source, Recipe recipe) {
        StringBuilder key = new StringBuilder(source).append('|').append(recipe.mDuration).append('|').append(recipe.mEUt);
        for (ItemStack[] stacks : new ItemStack[][] { recipe.mInputs, recipe.mOutputs }) {
            key.append('|');
            if (stacks == null) {
                continue;
            }
            for (ItemStack stack : stacks) {
                key.append(stack == null ? "null" : stack.func_77955_b(new NBTTagCompound()).toString()).append(';');
            }
        }
        for (FluidStack[] stacks : new FluidStack[][] { recipe.mFluidInputs, recipe.mFluidOutputs }) {
            key.append('|');
            if (stacks == null) {
                continue;
            }
            for (FluidStack stack : stacks) {
                key.append(stack == null ? "null" : stack.writeToNBT(new NBTTagCompound()).toString()).append(';');
            }
        }
        return key.append(Arrays.toString(recipe.mChances)).append(Arrays.toString(recipe.mMaxChances)).toString();
    }

    /**
     * Uses the first selector circuit among the inputs. Damage 3 gives tag 3; damage 30 is outside
     * 0..24 and gives -1, the same as having no circuit.
     */
    private static int findSelectorTag(ItemStack[] inputs) {
        if (inputs != null) {
            for (ItemStack stack : inputs) {
                if (stack != null && IL.Circuit_Selector.equal(stack, true, true)) {
                    return normalizeSelector(stack.func_77960_j());
                }
            }
        }
        return -1;
    }

    private static ItemStack[] removeSelectorTags(ItemStack[] input) {
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        if (input != null) {
            for (ItemStack stack : input) {
                if (stack != null && stack.func_77973_b() != null && !IL.Circuit_Selector.equal(stack, true, true)) {
                    stacks.add(stack.func_77946_l());
                }
            }
        }
        return stacks.toArray(new ItemStack[stacks.size()]);
    }

    /**
     * Skips exactly the outputs that copyItems drops, so entry i lines up with output i of the
     * converted recipe. Each chance is scaled to parts of 10,000: 1 of 4 gives 2500, and a missing
     * or non-positive max counts as 10,000. The long math keeps numerator*10000 from overflowing,
     * and results are clamped to 0..10,000.
     */
    private static int[] convertChances(Recipe recipe) {
        List<Integer> chances = new ArrayList<Integer>();
        if (recipe.mOutputs != null) {
            for (int i = 0; i < recipe.mOutputs.length; i++) {
                if (recipe.mOutputs[i] == null || recipe.mOutputs[i].func_77973_b() == null) {
                    continue;
                }
                long numerator = recipe.mChances != null && i < recipe.mChances.length ? recipe.mChances[i] : 10000;
                long denominator = recipe.mMaxChances != null && i < recipe.mMaxChances.length && recipe.mMaxChances[i] > 0
                        ? recipe.mMaxChances[i] : 10000;
                chances.add((int) Math.max(0, Math.min(10000, numerator * 10000 / denominator)));
            }
        }
        int[] converted = new int[chances.size()];
        for (int i = 0; i < converted.length; i++) {
            converted[i] = chances.get(i);
        }
        return converted;
    }

    /**
     * Returns one plus the first index whose voltage is at least the EU/t, treating EU/t below 1
     * as 1. An EU/t equal to VOLTAGES[0] gives tier 1; one above every entry gives
     * VOLTAGES.length.
     */
    private static int tierFor(long eutPerTick) {
        long safe = Math.max(1, eutPerTick);
        for (int i = 0; i < TileEntityBaseMachine.VOLTAGES.length; i++) {
            if (safe <= TileEntityBaseMachine.VOLTAGES[i]) {
                return i + 1;
            }
        }
        return TileEntityBaseMachine.VOLTAGES.length;
    }

    /**
     * Fits a long into 1..Integer.MAX_VALUE: 0 becomes 1, and 3,000,000,000 becomes 2,147,483,647.
     */
    private static int clamp(long value) {
        return (int) Math.max(1, Math.min(Integer.MAX_VALUE, value));
    }

    private static int normalizeSelector(int selectorTag) {
        return selectorTag >= 0 && selectorTag <= 24 ? selectorTag : -1;
    }

    /**
     * Drops nulls and stacks with no item, and copies the rest, so later changes to the caller's
     * stacks do not reach the recipe. A null array gives an empty array.
     */
    private static ItemStack[] copyItems(ItemStack[] input) {
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        if (input != null) {
            for (ItemStack stack : input) {
                if (stack != null && stack.func_77973_b() != null) {
                    stacks.add(stack.func_77946_l());
                }
            }
        }
        return stacks.toArray(new ItemStack[stacks.size()]);
    }

    /**
     * The fluid version of copyItems: null stacks and stacks with no fluid are dropped, and the
     * rest are copied.
     */
    private static FluidStack[] copyFluids(FluidStack[] input) {
        List<FluidStack> fluids = new ArrayList<FluidStack>();
        if (input != null) {
            for (FluidStack fluid : input) {
                if (fluid != null && fluid.getFluid() != null) {
                    fluids.add(fluid.copy());
                }
            }
        }
        return fluids.toArray(new FluidStack[fluids.size()]);
    }
}

/*
 * Keeps a cache of GT6 Sifting recipes, converted to chemical-plant recipes that also keep GT6's
 * numerator/denominator chance for each output. refresh clears all state and re-imports every
 * source recipe; it runs on an explicit call with logging, or from getRecipeList once the
 * five-second deadline has passed. importGT6RecipesForInput adds only the recipes that use one
 * item. importOne skips recipes it has already seen, counts rejections by their unsupportedReason,
 * and adds the rest to the inherited recipeList; publish then exposes a snapshot. save and load
 * round-trip a recipe through versioned NBT, and loaded recipes carry no source recipe.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.FluidStack;

/** GT6 Sifting recipes imported at the source EU/t. */
public final class IndustrialSifterRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final IndustrialSifterRecipeHandler INSTANCE = new IndustrialSifterRecipeHandler();
    /**
     * unsupportedReason and load both use MAX_OUTPUTS and MAX_INPUTS as their limits.
     */
    public static final int MAX_OUTPUTS = 12;
    public static final int MAX_INPUTS = 2;
    /**
     * The source EUt is multiplied by this, so with 1 the imported EU/t equals GT6's.
     */
    public static final int EU_PER_KU = 1;
    /**
     * Uses identity, not equals, and each source recipe is inspected once until the next full
     * refresh clears the set.
     */
    private final Set<Recipe> inspectedRecipes = Collections.newSetFromMap(new IdentityHashMap<Recipe, Boolean>());
    /** Only inspected recipes that actually passed the support predicate. */
    private List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> visible = Collections.emptyList();
    /**
     * Holds the NBT text of inputs already looked up; insertion order lets the oldest key be
     * dropped once there are 256.
     */
    private final Set<String> inspectedInputs = new LinkedHashSet<String>();
    /**
     * A TreeMap keeps the reasons sorted in the log and in getRejectedReasons.
     */
    private final Map<String, Integer> rejected = new TreeMap<String, Integer>();
    private long nextRefresh;

    /** GT stores an independent numerator/denominator chance for every output. */
    public static final class SiftingRecipe extends ChemicalPlantRecipeHandler.ChemicalPlantRecipe {
        public final long[] numerators, denominators;
        public final boolean needsEmptyOutput;
        /**
         * Set to null for recipes built by load; isAvailable then treats the copy as always
         * available.
         */
        private final Recipe original;

        private SiftingRecipe(ItemStack[] inputs, ItemStack[] outputs, long[] chances,
                long[] maxima, int ticks, long eu, int tier, boolean empty, Recipe original) {
            super("GT6 Sifting (1 EU/KU)", inputs, outputs, displayChances(chances, maxima),
                    new FluidStack[0], new FluidStack[0], ticks, eu, tier, -1);
            // The arrays are cloned so later changes to the caller's arrays do not reach the
            // recipe.
            this.numerators = chances.clone();
            this.denominators = maxima.clone();
            this.needsEmptyOutput = empty;
            this.original = original;
        }
    }

    private IndustrialSifterRecipeHandler() {}

    /** Explicit/manual rebuild with logging. */
    public synchronized void importGT6SiftingRecipes() { refresh(true); }

    /** Scans again only after the short cooldown has passed. */
    public synchronized void refreshIfDue() { if (System.nanoTime() - nextRefresh >= 0) refresh(false); }

    @Override
    public synchronized List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getRecipeList() {
        refreshIfDue();
        return visible;
    }

    /**
     * Copies recipeList, so later imports stay hidden until the next publish.
     */
    private void publish() { visible = Collections.unmodifiableList(new ArrayList<ChemicalPlantRecipeHandler.ChemicalPlantRecipe>(recipeList)); }

    private void refresh(boolean log) {
        // Clearing both inspected sets lets every recipe and input be looked at again in this
        // scan.
        inspectedRecipes.clear();
        recipeList.clear(); rejected.clear(); inspectedInputs.clear();
        if (RM.Sifting.mRecipeList != null) for (Recipe recipe : new ArrayList<Recipe>(RM.Sifting.mRecipeList)) importOne(recipe);
        publish();
        // Five seconds in nanoTime units; refreshIfDue compares by subtraction, which stays
        // correct if nanoTime wraps.
        nextRefresh = System.nanoTime() + 5_000_000_000L;
        if (log) System.out.println("[HTGT6] Industrial Sifter: " + recipeList.size()
                + " GT6 Sifting recipes; excluded " + rejected);
    }

    /** Diagnostics for excluded, dynamic or unsupported recipes. */
    public synchronized Map<String, Integer> getRejectedReasons() {
        return Collections.unmodifiableMap(new TreeMap<String, Integer>(rejected));
    }

    /** On-demand import of the GT6 Sifting recipes that use the given input. */
    public synchronized void importGT6RecipesForInput(ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null || stack.field_77994_a <= 0) return;
        // The count is set to 1 before the key is built, so stacks that differ only in size share
        // one key.
        ItemStack input = stack.func_77946_l(); input.field_77994_a = 1;
        String key = input.func_77955_b(new NBTTagCompound()).toString();
        if (inspectedInputs.contains(key)) return;
        // Dropping the oldest key only allows that input to be queried again; importOne still
        // skips recipes already inspected.
        if (inspectedInputs.size() >= 256) inspectedInputs.remove(inspectedInputs.iterator().next());
        inspectedInputs.add(key);
        int before = recipeList.size();
        List<Recipe> recipes = RM.Sifting.getNEIUsages(new ItemStack[] { input });
        if (recipes != null) for (Recipe recipe : recipes) importOne(recipe);
        // Publishes a new snapshot only if this lookup added at least one recipe.
        if (recipeList.size() != before) publish();
    }

    private void importOne(Recipe recipe) {
        // add returns false for a recipe already inspected, so neither the recipe list nor the
        // rejection counts grow twice.
        if (recipe == null || !inspectedRecipes.add(recipe)) return;
        String reason = unsupportedReason(recipe);
        if (reason != null) { Integer count = rejected.get(reason); rejected.put(reason, count == null ? 1 : count + 1); return; }
        SiftingRecipe copy = copy(recipe);
        super.addRecipe(copy);
    }

    /** Returns false for copies whose source recipe was removed or is no longer supported. */
    public synchronized boolean isAvailable(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        Recipe source = recipe instanceof SiftingRecipe ? ((SiftingRecipe) recipe).original : null;
        // Reads as source == null || (contains && supported): a copy with a source is available
        // only while that source is still listed and still passes unsupportedReason.
        return source == null || RM.Sifting.mRecipeList.contains(source) && unsupportedReason(source) == null;
    }

    /** Null means bufferable and supported; otherwise the reason the recipe is excluded. */
    public static String unsupportedReason(Recipe r) {
        if (r == null) return "null";
        if (!r.mEnabled) return "disabled";
        if (r.mFakeRecipe) return "fake";
        if (r.mHidden) return "hidden";
        // Only plain Recipe objects pass; a subclass counts as custom recipe logic.
        if (r.getClass() != Recipe.class) return "custom-recipe-logic";
        if (!r.mCanBeBuffered) return "dynamic-nonbufferable";
        if (r.mSpecialItems != null || r.mSpecialValue != 0) return "special-condition";
        if (r.mDuration < 1 || r.mDuration > Integer.MAX_VALUE || r.mEUt < 1
                || r.mEUt > TileEntityBaseMachine.VOLTAGES[TileEntityBaseMachine.VOLTAGES.length - 1]) return "duration-or-power";
        if (hasFluids(r.mFluidInputs) || hasFluids(r.mFluidOutputs)) return "fluid-recipe";
        int inputs = 0, outputs = 0; boolean consumes = false;
        if (r.mInputs != null) for (ItemStack s : r.mInputs) {
            if (s == null) continue;
            if (s.func_77973_b() == null || s.field_77994_a < 0) return "invalid-input";
            // Zero-size inputs count toward the input limit, but at least one input must have a
            // positive size.
            inputs++; consumes |= s.field_77994_a > 0;
        }
        if (inputs < 1 || inputs > MAX_INPUTS || !consumes) return "input-count";
        if (r.mOutputs != null) for (int i = 0; i < r.mOutputs.length; i++) {
            if (r.mOutputs[i] == null) continue;
            ItemStack s = r.mOutputs[i];
            // An output may not be larger than its item's maximum stack size.
            if (s.func_77973_b() == null || s.field_77994_a <= 0 || s.field_77994_a > s.func_77976_d()) return "invalid-output";
            outputs++;
            long n = numerator(r, i), d = denominator(r, i);
            // save casts both values to int, so the numerator must fit in an int and the
            // denominator must be 1 to Integer.MAX_VALUE.
            if (n < Integer.MIN_VALUE || n > Integer.MAX_VALUE || d < 1 || d > Integer.MAX_VALUE) return "chance-range";
        }
        return outputs < 1 || outputs > MAX_OUTPUTS ? "output-count" : null;
    }

    private static boolean hasFluids(FluidStack[] values) { if (values != null) for (FluidStack value : values) if (value != null) return true; return false; }
    /**
     * With no chance entry, the numerator equals the denominator, so the output is certain; with
     * no maximum, the denominator is 10000.
     */
    private static long numerator(Recipe r, int i) { return r.mChances != null && i < r.mChances.length ? r.mChances[i] : denominator(r, i); }
    private static long denominator(Recipe r, int i) { return r.mMaxChances != null && i < r.mMaxChances.length ? r.mMaxChances[i] : 10000L; }

    private static SiftingRecipe copy(Recipe recipe) {
        List<ItemStack> in = new ArrayList<ItemStack>(), out = new ArrayList<ItemStack>();
        List<Long> ns = new ArrayList<Long>(), ds = new ArrayList<Long>();
        // copy runs only after unsupportedReason has found at least one input and one output, so
        // neither array is null here.
        for (ItemStack s : recipe.mInputs) if (s != null) in.add(s.func_77946_l());
        for (int i = 0; i < recipe.mOutputs.length; i++) if (recipe.mOutputs[i] != null) {
            out.add(recipe.mOutputs[i].func_77946_l()); ns.add(numerator(recipe, i)); ds.add(denominator(recipe, i));
        }
        long[] n = new long[ns.size()], d = new long[ds.size()];
        for (int i = 0; i < n.length; i++) { n[i] = ns.get(i); d[i] = ds.get(i); }
        return new SiftingRecipe(in.toArray(new ItemStack[0]), out.toArray(new ItemStack[0]), n, d,
                (int) recipe.mDuration, recipe.mEUt * EU_PER_KU, tier(recipe.mEUt * EU_PER_KU), recipe.mNeedsEmptyOutput, recipe);
    }

    private static int tier(long eu) {
        long[] volts = TileEntityBaseMachine.VOLTAGES; int tier = 1;
        while (tier < volts.length && eu > volts[tier - 1]) tier++;
        return tier;
    }

    private static int[] displayChances(long[] n, long[] d) {
        int[] result = new int[n.length];
        // A numerator above 0 and below the denominator is scaled to a truncated value out of
        // 10000, so 1 of 3 gives 3333; a numerator at or above the denominator shows 10000.
        for (int i = 0; i < n.length; i++) result[i] = n[i] > 0 && n[i] < d[i] ? (int) (n[i] * 10000 / d[i]) : 10000;
        return result;
    }

    public static NBTTagCompound save(SiftingRecipe recipe) {
        // load returns null for any version other than 1.
        NBTTagCompound n = new NBTTagCompound(); n.func_74768_a("Version", 1);
        n.func_74768_a("Duration", recipe.duration); n.func_74772_a("EUt", recipe.euPerTick);
        n.func_74768_a("Tier", recipe.minTier); n.func_74757_a("Empty", recipe.needsEmptyOutput);
        n.func_74782_a("Inputs", items(recipe.inputs)); n.func_74782_a("Outputs", items(recipe.outputs));
        int[] chance = new int[recipe.outputs.length], max = new int[chance.length];
        // For imported recipes these casts cannot overflow, because unsupportedReason limited both
        // values to the int range.
        for (int i = 0; i < chance.length; i++) { chance[i] = (int) recipe.numerators[i]; max[i] = (int) recipe.denominators[i]; }
        n.func_74783_a("Chance", chance); n.func_74783_a("Maximum", max); return n;
    }

    public static SiftingRecipe load(NBTTagCompound n) {
        if (n.func_74762_e("Version") != 1) return null;
        ItemStack[] in = loadItems(n.func_150295_c("Inputs", 10)), out = loadItems(n.func_150295_c("Outputs", 10));
        int[] chance = n.func_74759_k("Chance"), max = n.func_74759_k("Maximum");
        // Applies the same count limits as import and needs one chance and one maximum per output;
        // invalid data gives null rather than an exception.
        if (in == null || out == null || in.length < 1 || in.length > MAX_INPUTS || out.length < 1
                || out.length > MAX_OUTPUTS || chance.length != out.length || max.length != out.length
                || n.func_74762_e("Duration") < 1 || n.func_74763_f("EUt") < 1) return null;
        long[] a = new long[chance.length], b = new long[chance.length];
        // A maximum below 1 rejects the whole tag, which keeps the chance division in
        // displayChances from dividing by zero.
        for (int i = 0; i < a.length; i++) { if (max[i] < 1) return null; a[i] = chance[i]; b[i] = max[i]; }
        return new SiftingRecipe(in, out, a, b, n.func_74762_e("Duration"), n.func_74763_f("EUt"),
                Math.max(1, n.func_74762_e("Tier")), n.func_74767_n("Empty"), null);
    }

    private static NBTTagList items(ItemStack[] items) {
        NBTTagList result = new NBTTagList();
        for (ItemStack stack : items) {
            NBTTagCompound n = new NBTTagCompound(); stack.func_77955_b(n);
            n.func_74768_a("ExactCount", stack.field_77994_a); result.func_74742_a(n);
        }
        return result;
    }

    private static ItemStack[] loadItems(NBTTagList list) {
        ItemStack[] result = new ItemStack[list.func_74745_c()];
        for (int i = 0; i < result.length; i++) {
            NBTTagCompound n = list.func_150305_b(i); result[i] = ItemStack.func_77949_a(n);
            // Returns null for the whole list if any item cannot be rebuilt or has a negative
            // ExactCount.
            if (result[i] == null || n.func_74762_e("ExactCount") < 0) return null;
            result[i].field_77994_a = n.func_74762_e("ExactCount");
        }
        return result;
    }
}

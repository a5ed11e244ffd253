/*
 * Mirrors the GT6 laser engraver and mask aligner recipe maps into this recipe map, turning each
 * usable GT6 recipe into a LaserRecipe and dropping any whose shape or values it cannot represent.
 * refresh rebuilds the set of active keys from both GT6 maps, reuses earlier LaserRecipe objects
 * for keys it has already seen, drops entries whose keys no longer appear, and publishes an
 * unmodifiable copy of recipeList. getRecipeList and visibleRecipes go through refreshIfNeeded,
 * which reruns refresh only when none has run or five seconds have passed. allowed tests a
 * recipe's key against the last refresh. saveRecipe and readRecipe move a LaserRecipe to and from
 * NBT, and readRecipe enforces the same shape limits as adapt.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.multiblock.GT6RecipeChanceHelper;

import gregapi.data.IL;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fluids.FluidStack;

public final class LaserEngraverRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {

    public static final LaserEngraverRecipeHandler INSTANCE = new LaserEngraverRecipeHandler();

    /**
     * Mode values index both SOURCES and the GT6 map array built in refresh, so 0 pairs with
     * RM.LaserEngraver and 1 with RM.MaskAligner.
     */
    public static final int ENGRAVING = 0;
    public static final int MASK_ALIGNER = 1;
    /**
     * Factor from laser units to EU per tick; at 1, a GT6 mEUt of 30 becomes an EU/t of 30.
     */
    public static final int EU_PER_LU = 1;

    public static final String[] SOURCES = {"GT6 Laser Engraver", "GT6 Mask Aligner"};

    /**
     * Holds imported recipes across refreshes, so an unchanged GT6 recipe keeps the same
     * LaserRecipe instance in recipeList.
     */
    private final Map<String, LaserRecipe> imported = new LinkedHashMap<>();
    /**
     * Keys seen in the latest refresh only; allowed relies on it.
     */
    private final Set<String> activeKeys = new HashSet<>();
    /**
     * Stays empty until the first refresh replaces it.
     */
    private List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> published = Collections.emptyList();
    private int skippedRecipes;
    /**
     * Starting at -1 makes the first refresh always log its counts.
     */
    private int reportedCount = -1;
    private int reportedSkipped = -1;
    /**
     * Zero means no refresh has run, which refreshIfNeeded treats as due.
     */
    private long lastRefreshNanos;

    /** GT6 recipe with its chance values kept as exact numerator/denominator parts.
     *  The display chance is derived from those parts. */
    public static final class LaserRecipe extends ChemicalPlantRecipeHandler.ChemicalPlantRecipe {
        public final int mode;
        public final long laserUnitsPerTick;
        public final boolean needsEmptyOutput;
        public final long[] numerators;
        public final long[] denominators;
        private final String key;

        private LaserRecipe(int mode, ItemStack[] inputs, ItemStack[] outputs,
                           FluidStack[] fluids, int duration, long lu, int selector,
                           boolean empty, long[] numerators, long[] denominators) {
            // multiplyExact throws ArithmeticException instead of wrapping on overflow, and the
            // tier is taken from the resulting EU/t; display chances come from the exact parts.
            super(SOURCES[mode], inputs, outputs, display(numerators, denominators),
                fluids, new FluidStack[0], duration,
                Math.multiplyExact(lu, (long) EU_PER_LU),
                tierFor(Math.multiplyExact(lu, (long) EU_PER_LU)), selector);
            this.mode = mode;
            this.laserUnitsPerTick = lu;
            this.needsEmptyOutput = empty;
            // Cloning keeps later edits to the caller's arrays out of this recipe and its key.
            this.numerators = numerators.clone();
            this.denominators = denominators.clone();
            // Built last because buildKey reads the fields assigned above.
            this.key = buildKey(this);
        }
    }

    private LaserEngraverRecipeHandler() { }

    public synchronized void refresh() {
        // Cleared first so keys of recipes that vanished from GT6 do not survive into allowed.
        activeKeys.clear();
        skippedRecipes = 0;
        Recipe.RecipeMap[] gtMaps = {RM.LaserEngraver, RM.MaskAligner};
        for (int mode = 0; mode < gtMaps.length; mode++) {
            // Iterates a copy of the GT6 list rather than the list itself.
            for (Recipe gtRecipe : new ArrayList<>(gtMaps[mode].getNEIAllRecipes())) {
                // Disabled, fake and hidden recipes are passed over without counting as skipped.
                if (gtRecipe == null || !gtRecipe.mEnabled || gtRecipe.mFakeRecipe || gtRecipe.mHidden) continue;
                LaserRecipe table = adapt(mode, gtRecipe);
                if (table == null) { skippedRecipes++; continue; }
                String key = key(table);
                activeKeys.add(key);
                // When the key is known, the older instance is kept and re-added only if
                // recipeList no longer holds it, so an identical recipe is not added twice.
                LaserRecipe existing = imported.get(key);
                if (existing == null) {
                    imported.put(key, table);
                    super.addRecipe(table);
                } else if (!recipeList.contains(existing)) {
                    super.addRecipe(existing);
                }
            }
        }
        // Entries not seen in this pass leave both recipeList and imported.
        Iterator<Map.Entry<String, LaserRecipe>> i = imported.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, LaserRecipe> entry = i.next();
            if (!activeKeys.contains(entry.getKey())) { recipeList.remove(entry.getValue()); i.remove(); }
        }
        // Copying means later changes to recipeList do not show through the list callers already
        // hold.
        published = Collections.unmodifiableList(new ArrayList<>(recipeList));
        lastRefreshNanos = System.nanoTime();
        // Logging only when a count changes keeps repeated refreshes quiet.
        if (reportedCount != activeKeys.size() || reportedSkipped != skippedRecipes) {
            reportedCount = activeKeys.size();
            reportedSkipped = skippedRecipes;
            System.out.println("[HTGT6] Laser Engraver: " + reportedCount
                + " compatible recipes; skipped " + reportedSkipped + " unsupported GT6 recipes.");
        }
    }

    public synchronized void refreshIfNeeded() {
        // Five billion nanoseconds is five seconds; nanoTime differences are used for elapsed
        // time.
        if (lastRefreshNanos == 0L || System.nanoTime() - lastRefreshNanos >= 5_000_000_000L) refresh();
    }

    @Override public synchronized List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getRecipeList() {
        refreshIfNeeded();
        return published;
    }

    /** Number of unsupported GT6 recipes skipped by the last refresh. */
    public synchronized int getSkippedRecipeCount() { return skippedRecipes; }

    public static int mode(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        // Returns -1 for anything that is not a LaserRecipe, null included.
        return recipe instanceof LaserRecipe ? ((LaserRecipe) recipe).mode : -1;
    }

    public synchronized boolean allowed(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        // Compares by key, so a recipe rebuilt by readRecipe with identical content passes even
        // though it is a different object.
        return recipe instanceof LaserRecipe && activeKeys.contains(key((LaserRecipe) recipe));
    }

    public synchronized List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> visibleRecipes() {
        refreshIfNeeded();
        return published;
    }

    private static LaserRecipe adapt(int mode, Recipe gtRecipe) {
        // Rejects Recipe subclasses, unbufferable recipes, special items or values, durations
        // outside 1 to Integer.MAX_VALUE, and EU/t that is non-positive or above the highest
        // voltage; the division check runs before the multiplication so the product cannot
        // overflow.
        if (gtRecipe.getClass() != Recipe.class || !gtRecipe.mCanBeBuffered
            || gtRecipe.mSpecialItems != null || gtRecipe.mSpecialValue != 0
            || gtRecipe.mDuration <= 0 || gtRecipe.mDuration > Integer.MAX_VALUE
            || gtRecipe.mEUt <= 0 || gtRecipe.mEUt > Long.MAX_VALUE / EU_PER_LU
            || gtRecipe.mEUt * EU_PER_LU > TileEntityBaseMachine.VOLTAGES[TileEntityBaseMachine.VOLTAGES.length - 1])
            return null;

        List<ItemStack> inputs = new ArrayList<>(), outputs = new ArrayList<>();
        List<FluidStack> fluids = new ArrayList<>();
        List<Long> numerators = new ArrayList<>(), denominators = new ArrayList<>();
        // -1 means the recipe has no selector.
        int selector = -1;
        if (gtRecipe.mInputs != null) for (ItemStack stack : gtRecipe.mInputs) {
            if (stack == null) continue;
            if (stack.func_77973_b() == null || stack.field_77994_a < 0) return null;
            // A zero-sized circuit selector picks the recipe variant instead of being consumed.
            if (stack.field_77994_a == 0 && IL.Circuit_Selector.equal(stack, true, true)) {
                int value = stack.func_77960_j();
                // Selector values must lie in 0 to 24; a second selector with a different value
                // rejects the recipe, while a repeat of the same value is accepted.
                if (value < 0 || value > 24 || (selector >= 0 && selector != value)) return null;
                selector = value;
            } else inputs.add(stack.func_77946_l());
        }
        if (gtRecipe.mOutputs != null) for (int i = 0; i < gtRecipe.mOutputs.length; i++) {
            ItemStack out = gtRecipe.mOutputs[i];
            if (out == null) continue;
            if (out.func_77973_b() == null || out.field_77994_a <= 0) return null;
            // A missing max-chance entry defaults to 10000 and a missing chance to the
            // denominator, so an output with mChances[0]=2500 and no maximum becomes 2500/10000,
            // while one with neither is certain.
            long den = gtRecipe.mMaxChances != null && i < gtRecipe.mMaxChances.length ? gtRecipe.mMaxChances[i] : 10_000L;
            long num = gtRecipe.mChances != null && i < gtRecipe.mChances.length ? gtRecipe.mChances[i] : den;
            if (den <= 0 || den > Integer.MAX_VALUE || num < Integer.MIN_VALUE || num > Integer.MAX_VALUE) return null;
            outputs.add(out.func_77946_l()); numerators.add(num); denominators.add(den);
        }
        if (gtRecipe.mFluidInputs != null) for (FluidStack fluid : gtRecipe.mFluidInputs) {
            if (fluid == null) continue;
            if (fluid.getFluid() == null || fluid.amount <= 0) return null;
            fluids.add(fluid.copy());
        }
        // Any non-null fluid output rejects the recipe, since LaserRecipe passes an empty fluid
        // output array.
        if (gtRecipe.mFluidOutputs != null) for (FluidStack fluid : gtRecipe.mFluidOutputs) if (fluid != null) return null;
        // Engraving takes 1 or 2 item inputs and no fluid; mask aligning takes 1 to 9 items and at
        // most one fluid; both need exactly one output.
        if (inputs.isEmpty() || inputs.size() > (mode == ENGRAVING ? 2 : 9) || outputs.size() != 1
            || fluids.size() > (mode == ENGRAVING ? 0 : 1)) return null;
        return new LaserRecipe(mode, inputs.toArray(new ItemStack[inputs.size()]),
            outputs.toArray(new ItemStack[outputs.size()]), fluids.toArray(new FluidStack[fluids.size()]),
            (int) gtRecipe.mDuration, gtRecipe.mEUt, selector, gtRecipe.mNeedsEmptyOutput,
            longs(numerators), longs(denominators));
    }

    /**
     * Returns the 1-based index of the first voltage at or above eut, so eut equal to VOLTAGES[0]
     * gives tier 1; values above all of them fall through to the array length.
     */
    private static int tierFor(long eut) {
        for (int i = 0; i < TileEntityBaseMachine.VOLTAGES.length; i++)
            if (eut <= TileEntityBaseMachine.VOLTAGES[i]) return i + 1;
        return TileEntityBaseMachine.VOLTAGES.length;
    }

    private static long[] longs(List<Long> values) {
        long[] out = new long[values.size()];
        for (int i = 0; i < out.length; i++) out[i] = values.get(i);
        return out;
    }

    private static int[] display(long[] numerators, long[] denominators) {
        int[] out = new int[numerators.length];
        for (int i = 0; i < out.length; i++) out[i] = GT6RecipeChanceHelper.displayChance(numerators[i], denominators[i]);
        return out;
    }

    private static String key(LaserRecipe recipe) { return recipe.key; }

    /**
     * Appending the empty-output flag and exact chance parts keeps recipes with equal items but
     * different chances under separate keys.
     */
    private static String buildKey(LaserRecipe recipe) {
        return IndustrialCrusherRecipeHandler.recipeKey(recipe)
            + "|" + recipe.needsEmptyOutput
            + "|" + Arrays.toString(recipe.numerators)
            + "|" + Arrays.toString(recipe.denominators);
    }

    public static NBTTagCompound saveRecipe(ChemicalPlantRecipeHandler.ChemicalPlantRecipe snapshot) {
        if (!(snapshot instanceof LaserRecipe)) throw new IllegalArgumentException("Not a laser recipe");
        LaserRecipe recipe = (LaserRecipe) snapshot;
        NBTTagCompound tag = new NBTTagCompound();
        // Writes format version 1, which readRecipe requires.
        tag.func_74768_a("Version", 1); tag.func_74768_a("Mode", recipe.mode);
        tag.func_74768_a("Duration", recipe.duration); tag.func_74772_a("LUt", recipe.laserUnitsPerTick);
        tag.func_74768_a("Selector", recipe.selectorTag); tag.func_74757_a("Empty", recipe.needsEmptyOutput);
        for (int list = 0; list < 2; list++) {
            NBTTagList values = new NBTTagList();
            ItemStack[] source = list == 0 ? recipe.inputs : recipe.outputs;
            for (int i = 0; i < source.length; i++) {
                NBTTagCompound stack = new NBTTagCompound();
                // Size is written as its own int and takes precedence over the stack's own count
                // when read back.
                source[i].func_77955_b(stack); stack.func_74768_a("Size", source[i].field_77994_a);
                if (list == 1) {
                    // Only outputs carry Chance and Maximum, indexed to match the output order.
                    stack.func_74772_a("Chance", recipe.numerators[i]);
                    stack.func_74772_a("Maximum", recipe.denominators[i]);
                }
                values.func_74742_a(stack);
            }
            tag.func_74782_a(list == 0 ? "Inputs" : "Outputs", values);
        }
        NBTTagList fluids = new NBTTagList();
        for (FluidStack fluid : recipe.fluidInputs) fluids.func_74742_a(fluid.writeToNBT(new NBTTagCompound()));
        tag.func_74782_a("Fluids", fluids); return tag;
    }

    public static LaserRecipe readRecipe(NBTTagCompound tag) {
        // Absent tags read as 0, so a tag with no Version, Duration or LUt fails the header check.
        int mode = tag.func_74762_e("Mode"), duration = tag.func_74762_e("Duration"),
            selector = tag.func_74762_e("Selector"); long lu = tag.func_74763_f("LUt");
        if (tag.func_74762_e("Version") != 1 || mode < 0 || mode > 1 || duration <= 0 || lu <= 0
            || lu > Long.MAX_VALUE || selector < -1 || selector > 24) throw new IllegalStateException("Invalid saved laser recipe header");
        ItemStack[][] lists = new ItemStack[2][]; long[] numerators = null, denominators = null;
        for (int list = 0; list < 2; list++) {
            NBTTagList values = tag.func_150295_c(list == 0 ? "Inputs" : "Outputs", Constants.NBT.TAG_COMPOUND);
            lists[list] = new ItemStack[values.func_74745_c()];
            if (list == 1) { numerators = new long[values.func_74745_c()]; denominators = new long[values.func_74745_c()]; }
            for (int i = 0; i < values.func_74745_c(); i++) {
                NBTTagCompound value = values.func_150305_b(i); ItemStack stack = ItemStack.func_77949_a(value);
                if (stack == null) throw new IllegalStateException("Missing item in saved laser batch");
                // The saved Size replaces the count loaded from the stack.
                stack.field_77994_a = value.func_74762_e("Size");
                // Inputs may have size 0, as adapt keeps zero-sized non-selector stacks, but an
                // output must have at least one item.
                if (stack.field_77994_a < 0 || list == 1 && stack.field_77994_a == 0)
                    throw new IllegalStateException("Invalid saved laser item count");
                lists[list][i] = stack;
                if (list == 1) {
                    numerators[i] = value.func_74763_f("Chance"); denominators[i] = value.func_74763_f("Maximum");
                    // Uses the same chance limits as adapt, so any recipe adapt accepts can be
                    // read back.
                    if (denominators[i] <= 0 || denominators[i] > Integer.MAX_VALUE
                        || numerators[i] < Integer.MIN_VALUE || numerators[i] > Integer.MAX_VALUE)
                        throw new IllegalStateException("Invalid saved laser chance");
                }
            }
        }
        NBTTagList fluidTag = tag.func_150295_c("Fluids", Constants.NBT.TAG_COMPOUND);
        FluidStack[] fluids = new FluidStack[fluidTag.func_74745_c()];
        for (int i = 0; i < fluids.length; i++) {
            fluids[i] = FluidStack.loadFluidStackFromNBT(fluidTag.func_150305_b(i));
            if (fluids[i] == null || fluids[i].amount <= 0) throw new IllegalStateException("Missing fluid in saved laser batch");
        }
        // Same shape limits as adapt, keyed on the saved mode.
        if (lists[0].length < 1 || lists[0].length > (mode == ENGRAVING ? 2 : 9)
            || lists[1].length != 1 || fluids.length > (mode == ENGRAVING ? 0 : 1))
            throw new IllegalStateException("Invalid saved laser recipe shape");
        // Building through the constructor recomputes the key, EU/t and tier from the saved
        // fields.
        return new LaserRecipe(mode, lists[0], lists[1], fluids, duration, lu, selector,
            tag.func_74767_n("Empty"), numerators, denominators);
    }
}

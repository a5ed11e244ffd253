// Stand-in for GregTech 6's API (gregapi.recipes): only what this project calls.
package gregapi.recipes;

public class Recipe {
    public boolean mEnabled;
    public boolean mFakeRecipe;
    public boolean mHidden;
    public net.minecraft.item.ItemStack[] mInputs;
    public net.minecraftforge.fluids.FluidStack[] mFluidInputs;
    public net.minecraft.item.ItemStack[] mOutputs;
    public net.minecraftforge.fluids.FluidStack[] mFluidOutputs;
    public int mDuration;
    public int mEUt;
    public long[] mChances;
    public long[] mMaxChances;
    public boolean mCanBeBuffered = true;
    public Object mSpecialItems;
    public int mSpecialValue;
    public boolean mNeedsEmptyOutput;
    /** Whether the given fluids and items hold every input (by item and damage, counts summed per slot). */
    public boolean isRecipeInputEqual(boolean aDecreaseStacksizeBySuccess, boolean aDontCheckStackSizes, net.minecraftforge.fluids.FluidStack[] aFluidInputs, net.minecraft.item.ItemStack[] aInputs) {
        for (net.minecraftforge.fluids.FluidStack f : mFluidInputs) {
            if (f == null) continue;
            int have = 0; if (aFluidInputs != null) for (net.minecraftforge.fluids.FluidStack g : aFluidInputs) if (g != null && g.isFluidEqual(f)) have += g.amount;
            if (have < f.amount && !aDontCheckStackSizes) return false;
            if (have == 0) return false;
        }
        for (net.minecraft.item.ItemStack i : mInputs) {
            if (i == null) continue;
            int have = 0; if (aInputs != null) for (net.minecraft.item.ItemStack g : aInputs) if (net.minecraftforge.oredict.OreDictionary.itemMatches(i, g, false)) have += g.field_77994_a;
            if (have == 0 || have < i.field_77994_a && !aDontCheckStackSizes) return false;
        }
        if (aDecreaseStacksizeBySuccess) {
            for (net.minecraftforge.fluids.FluidStack f : mFluidInputs) if (f != null) { int left = f.amount; for (net.minecraftforge.fluids.FluidStack g : aFluidInputs) if (left > 0 && g != null && g.isFluidEqual(f)) { int n = Math.min(left, g.amount); g.amount -= n; left -= n; } }
            for (net.minecraft.item.ItemStack i : mInputs) if (i != null) { int left = i.field_77994_a; for (net.minecraft.item.ItemStack g : aInputs) if (left > 0 && net.minecraftforge.oredict.OreDictionary.itemMatches(i, g, false)) { int n = Math.min(left, g.field_77994_a); g.field_77994_a -= n; left -= n; } }
        }
        return true;
    }
    /** Chances are out of 10000 unless mMaxChances says otherwise. */
    public int getMaxChance(int aIndex) { return mMaxChances != null && aIndex < mMaxChances.length ? (int) mMaxChances[aIndex] : 10000; }
    public int getOutputChance(int aIndex) { return mChances != null && aIndex < mChances.length ? (int) mChances[aIndex] : getMaxChance(aIndex); }
    /**
     * This stub ignores aOptimize and keeps every stack and fluid amount as given, whereas
     * GregTech 6, when it is set, reduces the amounts by their common divisor.
     */
    public Recipe(boolean aOptimize, boolean aEnabled, boolean aHidden, net.minecraft.item.ItemStack[] aInputs, net.minecraft.item.ItemStack[] aOutputs, Object aSpecialItems, long[] aChances, net.minecraftforge.fluids.FluidStack[] aFluidInputs, net.minecraftforge.fluids.FluidStack[] aFluidOutputs, long aDuration, long aEUt, long aSpecialValue) {
        mEnabled = aEnabled; mHidden = aHidden; mSpecialItems = aSpecialItems;
        mInputs = aInputs == null ? new net.minecraft.item.ItemStack[0] : aInputs;
        mOutputs = aOutputs == null ? new net.minecraft.item.ItemStack[0] : aOutputs;
        mChances = aChances;
        mFluidInputs = aFluidInputs == null ? new net.minecraftforge.fluids.FluidStack[0] : aFluidInputs;
        mFluidOutputs = aFluidOutputs == null ? new net.minecraftforge.fluids.FluidStack[0] : aFluidOutputs;
        mDuration = (int) aDuration; mEUt = (int) aEUt; mSpecialValue = (int) aSpecialValue;
    }
    public Recipe(boolean aOptimize, boolean aEnabled, boolean aHidden, net.minecraft.item.ItemStack[] aInputs, net.minecraft.item.ItemStack[] aOutputs, Object aSpecialItems, long[] aChances, net.minecraftforge.fluids.FluidStack[] aFluidInputs, net.minecraftforge.fluids.FluidStack[] aFluidOutputs, long aDuration, long aEUt, long aSpecialValue, long[] aMaxChances) {
        this(aOptimize, aEnabled, aHidden, aInputs, aOutputs, aSpecialItems, aChances, aFluidInputs, aFluidOutputs, aDuration, aEUt, aSpecialValue); mMaxChances = aMaxChances;
    }
    public Recipe() { }
    public static class RecipeMap {
        public static final java.util.Map<String, RecipeMap> RECIPE_MAPS = new java.util.LinkedHashMap<>();
        public final String mNameInternal;
        public String mNameLocal;
        public boolean mNEIAllowed = true;
        public final java.util.Collection<Recipe> mRecipeList = new java.util.ArrayList<>();
        public final java.util.Map<gregapi.code.ItemStackContainer, java.util.Collection<Recipe>> mRecipeItemMap = new java.util.HashMap<>();
        public final java.util.Map<String, java.util.Collection<Recipe>> mRecipeFluidMap = new java.util.HashMap<>();
        public final java.util.List<IRecipeMapHandler> mRecipeMapHandlers = new java.util.ArrayList<>();
        public int mRecipeListSize;
        /** The last recipe findRecipeInternal found in the list. */
        private Recipe oRecipe;
        public int mInputItemsCount, mOutputItemsCount;
        public long mPower = 1;
        /** Whether some recipe of this map takes the fluid. */
        public boolean containsInput(net.minecraftforge.fluids.FluidStack aFluid, gregapi.random.IHasWorldAndCoords aTile, net.minecraft.item.ItemStack aSpecialSlot) {
            return aFluid != null && aFluid.getFluid() != null && mRecipeFluidMap.containsKey(aFluid.getFluid().getName());
        }
        public RecipeMap(String aNameInternal) { mNameInternal = aNameInternal; RECIPE_MAPS.put(aNameInternal, this); }
        public RecipeMap(String aNameInternal, String aNameLocal) { this(aNameInternal); mNameLocal = aNameLocal; }
        /** Stores the recipe and returns it; null for a null recipe. */
        public Recipe addRecipe(Recipe aRecipe, boolean aCheckForCollisions, boolean aFakeRecipe, boolean aHidden) {
            if (aRecipe == null) return null;
            aRecipe.mFakeRecipe = aFakeRecipe; if (aHidden) aRecipe.mHidden = true;
            mRecipeList.add(aRecipe); mRecipeListSize = mRecipeList.size();
            return addToItemMap(aRecipe);
        }
        public Recipe addRecipe(Recipe aRecipe) { return addRecipe(aRecipe, true, false, aRecipe != null && aRecipe.mHidden); }
        /** Indexes the recipe under each of its input items and fluids. */
        public Recipe addToItemMap(Recipe aRecipe) {
            for (net.minecraft.item.ItemStack s : aRecipe.mInputs) if (s != null && s.func_77973_b() != null) mRecipeItemMap.computeIfAbsent(new gregapi.code.ItemStackContainer(s), k -> new java.util.ArrayList<>()).add(aRecipe);
            for (net.minecraftforge.fluids.FluidStack f : aRecipe.mFluidInputs) if (f != null && f.getFluid() != null) mRecipeFluidMap.computeIfAbsent(f.getFluid().getName(), k -> new java.util.ArrayList<>()).add(aRecipe);
            return aRecipe;
        }
        /** Rebuilds the lookup maps from the recipe list. */
        public void reInit() { mRecipeItemMap.clear(); mRecipeFluidMap.clear(); for (Recipe r : mRecipeList) addToItemMap(r); mRecipeListSize = mRecipeList.size(); }
        /** A recipe from non-null inputs and outputs; null (nothing added) when an input or every output is missing. */
        public Recipe addRecipeX(boolean aOptimize, boolean aCheckForCollisions, boolean aFakeRecipe, boolean aHidden, boolean aEnabled, long aEUt, long aDuration, net.minecraft.item.ItemStack[] aInputs, net.minecraftforge.fluids.FluidStack aFluidInput, net.minecraftforge.fluids.FluidStack aFluidOutput, net.minecraft.item.ItemStack... aOutputs) {
            if (aInputs != null) for (net.minecraft.item.ItemStack s : aInputs) if (s == null || s.func_77973_b() == null) return null;
            boolean output = aFluidOutput != null; if (aOutputs != null) for (net.minecraft.item.ItemStack s : aOutputs) output |= s != null;
            if (!output) return null;
            Recipe r = new Recipe(aOptimize, aEnabled, aHidden, aInputs, aOutputs, null, null,
                aFluidInput == null ? null : new net.minecraftforge.fluids.FluidStack[] {aFluidInput}, aFluidOutput == null ? null : new net.minecraftforge.fluids.FluidStack[] {aFluidOutput}, aDuration, aEUt, 0);
            return addRecipe(r, aCheckForCollisions, aFakeRecipe, aHidden);
        }
        public Recipe addRecipeX(boolean aOptimize, long aEUt, long aDuration, net.minecraft.item.ItemStack[] aInputs, net.minecraftforge.fluids.FluidStack aFluidInput, net.minecraftforge.fluids.FluidStack aFluidOutput, net.minecraft.item.ItemStack... aOutputs) { return addRecipeX(aOptimize, true, false, false, true, aEUt, aDuration, aInputs, aFluidInput, aFluidOutput, aOutputs); }
        public Recipe addRecipeX(boolean aOptimize, long aEUt, long aDuration, net.minecraft.item.ItemStack[] aInputs, net.minecraft.item.ItemStack... aOutputs) { return addRecipeX(aOptimize, aEUt, aDuration, aInputs, null, null, aOutputs); }
        public Recipe addRecipe1(boolean aOptimize, long aEUt, long aDuration, net.minecraft.item.ItemStack aInput, net.minecraftforge.fluids.FluidStack aFluidInput, net.minecraftforge.fluids.FluidStack aFluidOutput, net.minecraft.item.ItemStack... aOutputs) { return addRecipeX(aOptimize, aEUt, aDuration, new net.minecraft.item.ItemStack[] {aInput}, aFluidInput, aFluidOutput, aOutputs); }
        public Recipe addRecipe1(boolean aOptimize, long aEUt, long aDuration, net.minecraft.item.ItemStack aInput, net.minecraft.item.ItemStack... aOutputs) { return addRecipe1(aOptimize, aEUt, aDuration, aInput, null, null, aOutputs); }
        public Recipe addRecipe2(boolean aOptimize, long aEUt, long aDuration, net.minecraft.item.ItemStack aInput1, net.minecraft.item.ItemStack aInput2, net.minecraftforge.fluids.FluidStack aFluidInput, net.minecraftforge.fluids.FluidStack aFluidOutput, net.minecraft.item.ItemStack... aOutputs) { return addRecipeX(aOptimize, aEUt, aDuration, new net.minecraft.item.ItemStack[] {aInput1, aInput2}, aFluidInput, aFluidOutput, aOutputs); }
        public Recipe addRecipe2(boolean aOptimize, long aEUt, long aDuration, net.minecraft.item.ItemStack aInput1, net.minecraft.item.ItemStack aInput2, net.minecraft.item.ItemStack... aOutputs) { return addRecipe2(aOptimize, aEUt, aDuration, aInput1, aInput2, null, null, aOutputs); }
        /** The recipes whose inputs contain one of the given items. */
        public java.util.List<Recipe> getNEIUsages(net.minecraft.item.ItemStack... aInputs) {
            java.util.List<Recipe> r = new java.util.ArrayList<>();
            for (Recipe recipe : mRecipeList) for (net.minecraft.item.ItemStack i : recipe.mInputs) { boolean hit = false; for (net.minecraft.item.ItemStack g : aInputs) hit |= net.minecraftforge.oredict.OreDictionary.itemMatches(i, g, false); if (hit) { r.add(recipe); break; } }
            return r;
        }
        public java.util.List<Recipe> getNEIAllRecipes() { return new java.util.ArrayList<>(mRecipeList); }
        /** The given recipe while it still matches, else the first enabled real recipe whose inputs are present (and, when aUsable, that aSize times this map's power can run). */
        public Recipe findRecipeInternal(gregapi.random.IHasWorldAndCoords aTileEntity, Recipe aRecipe, boolean aUsable, boolean aNotUnificated, long aSize, net.minecraft.item.ItemStack aSpecialSlot, net.minecraftforge.fluids.FluidStack[] aFluids, net.minecraft.item.ItemStack[] aInputs) {
            if (aRecipe != null && aRecipe.mEnabled && aRecipe.isRecipeInputEqual(false, false, aFluids, aInputs)) return aRecipe;
            for (Recipe r : mRecipeList) if (r.mEnabled && !r.mFakeRecipe && (!aUsable || Math.abs(aSize * mPower) >= Math.abs(r.mEUt)) && r.isRecipeInputEqual(false, false, aFluids, aInputs)) return oRecipe = r;
            return null;
        }
    }
}

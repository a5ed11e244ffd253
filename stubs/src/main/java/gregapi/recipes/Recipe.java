// Stand-in for gregapi (gregapi.recipes): only what this project calls.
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
    public boolean mCanBeBuffered;
    public Object mSpecialItems;
    public int mSpecialValue;
    public boolean mNeedsEmptyOutput;
    public boolean isRecipeInputEqual(boolean a0, boolean a1, net.minecraftforge.fluids.FluidStack[] a2, net.minecraft.item.ItemStack[] a3) { return false; }
    public int getMaxChance(int a0) { return 0; }
    public int getOutputChance(int a0) { return 0; }
    public Recipe(boolean aOptimize, boolean aEnabled, boolean aHidden, net.minecraft.item.ItemStack[] aInputs, net.minecraft.item.ItemStack[] aOutputs, Object aSpecialItems, long[] aChances, net.minecraftforge.fluids.FluidStack[] aFluidInputs, net.minecraftforge.fluids.FluidStack[] aFluidOutputs, long aDuration, long aEUt, long aSpecialValue) {
        mEnabled = aEnabled; mHidden = aHidden; mSpecialItems = aSpecialItems;
        mInputs = aInputs == null ? new net.minecraft.item.ItemStack[0] : aInputs;
        mOutputs = aOutputs == null ? new net.minecraft.item.ItemStack[0] : aOutputs;
        mChances = aChances;
        mFluidInputs = aFluidInputs == null ? new net.minecraftforge.fluids.FluidStack[0] : aFluidInputs;
        mFluidOutputs = aFluidOutputs == null ? new net.minecraftforge.fluids.FluidStack[0] : aFluidOutputs;
        mDuration = (int) aDuration; mEUt = (int) aEUt; mSpecialValue = (int) aSpecialValue;
    }
    public Recipe() { }
    public static class RecipeMap {
        public static final java.util.Map<String, RecipeMap> RECIPE_MAPS = new java.util.LinkedHashMap<>();
        public final String mNameInternal;
        public final java.util.Collection<Recipe> mRecipeList = new java.util.ArrayList<>();
        public final java.util.Map<Object, java.util.Collection<Recipe>> mRecipeItemMap = new java.util.HashMap<>();
        public final java.util.Map<Object, java.util.Collection<Recipe>> mRecipeFluidMap = new java.util.HashMap<>();
        public final java.util.List<IRecipeMapHandler> mRecipeMapHandlers = new java.util.ArrayList<>();
        public int mRecipeListSize;
        public RecipeMap(String aNameInternal) { mNameInternal = aNameInternal; RECIPE_MAPS.put(aNameInternal, this); }
        /** Stores the recipe and returns it; null for a null recipe. */
        public Recipe addRecipe(Recipe aRecipe, boolean aCheckForCollisions, boolean aFakeRecipe, boolean aHidden) {
            if (aRecipe == null) return null;
            aRecipe.mFakeRecipe = aFakeRecipe; if (aHidden) aRecipe.mHidden = true;
            mRecipeList.add(aRecipe); mRecipeListSize = mRecipeList.size();
            return aRecipe;
        }
    }
}

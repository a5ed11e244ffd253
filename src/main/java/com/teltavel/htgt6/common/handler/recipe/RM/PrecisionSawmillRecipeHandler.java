/*
 * Builds and maintains the Precision Sawmill recipe map. It copies GT6 cutter recipes whose inputs
 * are wood or crystal items into ChemicalPlantRecipe entries, next to recipes added directly
 * through addRecipe. Crystal stacks are first pushed through the cutter's own handlers by
 * materialize, so their generated recipes exist before importGT6SawingRecipes walks the RM.Cutter
 * list; importForInput repeats that import only when a new stack was materialized. Two sets on the
 * singleton remember which cutter recipes and which serialized input stacks were already handled.
 * saveRecipe and restoreRecipe turn a recipe into NBT and back into an index in this map.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.data.IL;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.IRecipeMapHandler;
import gregapi.recipes.Recipe;
import gregapi.util.OM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

public final class PrecisionSawmillRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    /**
     * Single shared map; the constructor is private and every static add method registers into
     * this instance.
     */
    public static final PrecisionSawmillRecipeHandler INSTANCE = new PrecisionSawmillRecipeHandler();

    /**
     * These limits are checked after null and itemless entries are filtered out; item outputs only
     * need at least one entry, and fluid outputs have no limit.
     */
    public static final int MAX_ITEM_INPUTS = 12;
    public static final int MAX_FLUID_INPUTS = 4;

    /**
     * Cutter recipes already processed, compared by reference, so two equal but distinct Recipe
     * objects are each imported; skipped recipes are recorded too so they are not counted again.
     */
    private final Set<Recipe> importedRecipes = Collections.newSetFromMap(new IdentityHashMap<Recipe, Boolean>());
    /**
     * Serialized NBT of single-count crystal stacks that were already passed to the cutter
     * handlers.
     */
    private final Set<String> inspectedInputs = new HashSet<String>();

    private PrecisionSawmillRecipeHandler() {}

    /**
     * A stack counts as crystal if its GT6 prefix is one of the nine gem, plate-gem or boule
     * prefixes, or, failing that, if any ore-dictionary name starts with one of those prefixes or
     * crystal and then an uppercase letter; gemExquisiteRuby matches, gems does not.
     */
    public static boolean isCrystalInput(ItemStack aStack) {
        if (aStack == null) return false;
        OreDictItemData aData = OM.anydata(aStack);
        if (aData != null && (aData.mPrefix == OP.gem || aData.mPrefix == OP.gemChipped || aData.mPrefix == OP.gemFlawed || aData.mPrefix == OP.gemFlawless || aData.mPrefix == OP.gemExquisite || aData.mPrefix == OP.gemLegendary || aData.mPrefix == OP.plateGem || aData.mPrefix == OP.plateGemTiny || aData.mPrefix == OP.bouleGt)) return true;
        for (int aOreID : OreDictionary.getOreIDs(aStack)) if (OreDictionary.getOreName(aOreID).matches("(?:gem(?:Chipped|Flawed|Flawless|Exquisite|Legendary)?|crystal|plateGem(?:Tiny)?|bouleGt)[A-Z].*")) return true;
        return false;
    }

    public static boolean isCrystalRecipe(Recipe aRecipe) {
        if (aRecipe == null || aRecipe.mInputs == null) return false;
        for (ItemStack aInput : aRecipe.mInputs) if (isCrystalInput(aInput)) return true;
        return false;
    }

    // Lets the GT6 cutter handlers generate their recipes for this crystal input, once per distinct stack.
    private void materialize(ItemStack aInput) {
        if (aInput == null || !isCrystalInput(aInput)) return;
        // Copying leaves the caller's stack untouched, and forcing the count to one makes stacks
        // that differ only in size share a key.
        aInput = aInput.func_77946_l();
        aInput.field_77994_a = 1;
        String aKey = aInput.func_77955_b(new NBTTagCompound()).toString();
        // Set.add returns false for a key already seen, and that is what makes each distinct stack
        // reach the handlers once.
        if (!inspectedInputs.add(aKey)) return;
        OreDictItemData aData = OM.anydata(aInput);
        // Iterates a snapshot of the handler list, so the loop is unaffected if the list changes
        // during the calls.
        for (IRecipeMapHandler aHandler : new ArrayList<IRecipeMapHandler>(RM.Cutter.mRecipeMapHandlers)) aHandler.addRecipesUsing(RM.Cutter, true, aInput, aData);
    }

    /**
     * Re-runs the whole import only when materialize recorded a new key, detected by the set
     * growing; a null, non-crystal or already seen stack leaves the size unchanged and nothing
     * more happens.
     */
    public synchronized void importForInput(ItemStack aInput) {
        int aBefore = inspectedInputs.size();
        materialize(aInput);
        if (aBefore != inspectedInputs.size()) importGT6SawingRecipes();
    }

    /**
     * Adds a recipe with no selector and no output chances.
     */
    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(ItemStack[] aItems, FluidStack[] aFluidsIn, ItemStack[] aItemsOut, FluidStack[] aFluidsOut, int aDuration, int aEut, int aTier) {
        return addRecipe(-1, aItems, aFluidsIn, aItemsOut, aFluidsOut, null, aDuration, aEut, aTier);
    }

    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(int aSels, ItemStack[] aItems, FluidStack[] aFluidsIn, ItemStack[] aItemsOut, FluidStack[] aFluidsOut, int[] aChances, int aDuration, int aEut, int aTier) {
        return addRecipe("HTGT6 Precision Sawmill", aSels, aItems, aFluidsIn, aItemsOut, aFluidsOut, aChances, aDuration, aEut, aTier);
    }

    /**
     * Shared by direct, imported and restored recipes. Items and fluids are copied with null and
     * itemless entries dropped, and the limits are checked on the filtered arrays, so thirteen
     * inputs with one null still pass. Duration, EU/t and tier are raised to at least one and the
     * selector is normalized; the chances array is cloned but not checked against the output
     * count. Returns null without registering when a limit fails.
     */
    private static ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(String aSource, int aSels, ItemStack[] aItems, FluidStack[] aFluidsIn, ItemStack[] aItemsOut, FluidStack[] aFluidsOut, int[] aChances, int aDuration, int aEut, int aTier) {
        ItemStack[] aI = copyItems(aItems), aO = copyItems(aItemsOut);
        FluidStack[] aF = copyFluids(aFluidsIn);
        if (aI.length < 1 || aI.length > MAX_ITEM_INPUTS || aO.length < 1 || aF.length > MAX_FLUID_INPUTS) return null;
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe aRecipe = new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(aSource, aI, aO, aChances == null ? null : aChances.clone(), aF, copyFluids(aFluidsOut), Math.max(1, aDuration), Math.max(1, aEut), Math.max(1, aTier), normalizeSelector(aSels));
        INSTANCE.addRecipe(aRecipe);
        return aRecipe;
    }

    /**
     * Materializes every crystal stack from the ore dictionary first, so the cutter handlers have
     * generated their recipes, then converts each enabled, visible, non-fake wood or crystal
     * cutter recipe not seen before.
     */
    public synchronized void importGT6SawingRecipes() {
        for (String aName : OreDictionary.getOreNames()) if (aName.matches("(?:gem(?:Chipped|Flawed|Flawless|Exquisite|Legendary)?|crystal|plateGem(?:Tiny)?|bouleGt)[A-Z].*")) for (ItemStack aInput : OreDictionary.getOres(aName)) materialize(aInput);
        int aImported = 0, aSkipped = 0;
        if (RM.Cutter.mRecipeList != null) for (Recipe aRecipe : RM.Cutter.mRecipeList) {
            if (aRecipe == null || importedRecipes.contains(aRecipe) || !aRecipe.mEnabled || aRecipe.mFakeRecipe || aRecipe.mHidden || !(isWoodRecipe(aRecipe) || isCrystalRecipe(aRecipe))) continue;
            ItemStack[] aI = removeSelectorTags(aRecipe.mInputs), aO = copyItems(aRecipe.mOutputs);
            FluidStack[] aF = copyFluids(aRecipe.mFluidInputs);
            // Recipes left with no item input or output after filtering, recipes over the input
            // limits and recipes with any fluid output are marked as handled and counted as
            // skipped.
            if (aI.length < 1 || aO.length < 1 || aI.length > MAX_ITEM_INPUTS || aF.length > MAX_FLUID_INPUTS || copyFluids(aRecipe.mFluidOutputs).length > 0) {
                aSkipped++; importedRecipes.add(aRecipe); continue;
            }
            // The selector circuit is read from the original inputs and removed from the copied
            // ones; the recipe is marked handled even if addRecipe returns null, so it is not
            // tried again.
            ChemicalPlantRecipeHandler.ChemicalPlantRecipe aImportedRecipe = addRecipe(isCrystalRecipe(aRecipe) ? "GT6 Cutter / Crystal" : "GT6 Cutter / Wood", findSelectorTag(aRecipe.mInputs), aI, aF, aO, aRecipe.mFluidOutputs, convertChances(aRecipe), clamp(aRecipe.mDuration), clamp(aRecipe.mEUt), tierFor(aRecipe.mEUt));
            importedRecipes.add(aRecipe);
            if (aImportedRecipe != null) aImported++;
        }
        System.out.println("[HTGT6] Precision Sawmill imported " + aImported + " new component recipes from GT6 RM.Cutter; skipped " + aSkipped + " fluid-only or unsupported recipes.");
    }

    /**
     * Writes every recipe field under fixed keys, with items and fluids as lists of compounds;
     * restoreRecipe compares these compounds for equality, so both methods must keep the same
     * layout.
     */
    public static NBTTagCompound saveRecipe(ChemicalPlantRecipeHandler.ChemicalPlantRecipe aRecipe) {
        NBTTagCompound aNBT = new NBTTagCompound();
        aNBT.func_74778_a("Source", aRecipe.source);
        aNBT.func_74768_a("Duration", aRecipe.duration);
        aNBT.func_74772_a("EUt", aRecipe.euPerTick);
        aNBT.func_74768_a("Tier", aRecipe.minTier);
        aNBT.func_74768_a("Selector", aRecipe.selectorTag);
        aNBT.func_74783_a("Chances", aRecipe.outputChances);
        ItemStack[][] aGroups = {aRecipe.inputs, aRecipe.outputs};
        for (int i = 0; i < 2; i++) {
            NBTTagList aList = new NBTTagList();
            for (ItemStack aStack : aGroups[i]) {
                NBTTagCompound aItem = new NBTTagCompound();
                aStack.func_77955_b(aItem);
                aList.func_74742_a(aItem);
            }
            aNBT.func_74782_a(i == 0 ? "Inputs" : "Outputs", aList);
        }
        FluidStack[][] aFluids = {aRecipe.fluidInputs, aRecipe.fluidOutputs};
        for (int i = 0; i < 2; i++) {
            NBTTagList aList = new NBTTagList();
            for (FluidStack aStack : aFluids[i]) {
                NBTTagCompound aFluid = new NBTTagCompound();
                aStack.writeToNBT(aFluid);
                aList.func_74742_a(aFluid);
            }
            aNBT.func_74782_a(i == 0 ? "FluidsIn" : "FluidsOut", aList);
        }
        return aNBT;
    }

    /**
     * First looks for an existing recipe whose saved form equals the compound, serializing each
     * recipe in a linear scan; otherwise it rebuilds the stacks, registers a new recipe and
     * returns its index. An item or fluid that fails to load, or a recipe rejected by addRecipe,
     * throws IllegalStateException instead of returning a partial batch.
     */
    public static int restoreRecipe(NBTTagCompound aNBT) {
        java.util.List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> aRecipes = INSTANCE.getRecipeList();
        for (int i = 0; i < aRecipes.size(); i++) if (saveRecipe(aRecipes.get(i)).equals(aNBT)) return i;
        ItemStack[][] aItems = new ItemStack[2][];
        FluidStack[][] aFluids = new FluidStack[2][];
        for (int i = 0; i < 2; i++) {
            // Type 10 selects compound entries in the NBT list, which is the form saveRecipe
            // writes.
            NBTTagList aList = aNBT.func_150295_c(i == 0 ? "Inputs" : "Outputs", 10);
            aItems[i] = new ItemStack[aList.func_74745_c()];
            for (int j = 0; j < aItems[i].length; j++) {
                aItems[i][j] = ItemStack.func_77949_a(aList.func_150305_b(j));
                if (aItems[i][j] == null) throw new IllegalStateException("Missing item in saved sawmill batch");
            }
            aList = aNBT.func_150295_c(i == 0 ? "FluidsIn" : "FluidsOut", 10);
            aFluids[i] = new FluidStack[aList.func_74745_c()];
            for (int j = 0; j < aFluids[i].length; j++) {
                aFluids[i][j] = FluidStack.loadFluidStackFromNBT(aList.func_150305_b(j));
                if (aFluids[i][j] == null) throw new IllegalStateException("Missing fluid in saved sawmill batch");
            }
        }
        // EU/t was stored as a long and is clamped back into the int range before the recipe is
        // added again.
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe aRecipe = addRecipe(aNBT.func_74779_i("Source"), aNBT.func_74762_e("Selector"), aItems[0], aFluids[0], aItems[1], aFluids[1], aNBT.func_74759_k("Chances"), aNBT.func_74762_e("Duration"), clamp(aNBT.func_74763_f("EUt")), aNBT.func_74762_e("Tier"));
        if (aRecipe == null) throw new IllegalStateException("Invalid saved sawmill batch");
        return INSTANCE.getRecipeList().indexOf(aRecipe);
    }

    /**
     * True when any input is a block of the material checked below, or carries one of five wood
     * ore-dictionary names; null inputs are ignored.
     */
    public static boolean isWoodRecipe(Recipe aRecipe) {
        if (aRecipe == null || aRecipe.mInputs == null) return false;
        for (ItemStack aInput : aRecipe.mInputs) if (aInput != null) {
            Block aBlock = Block.func_149634_a(aInput.func_77973_b());
            if (aBlock != null && aBlock.func_149688_o() == Material.field_151575_d) return true;
            for (int aOreID : OreDictionary.getOreIDs(aInput)) {
                String aName = OreDictionary.getOreName(aOreID);
                if (aName.equals("logWood") || aName.equals("plankWood") || aName.equals("slabWood") || aName.equals("stairWood") || aName.equals("blockSolidWood")) return true;
            }
        }
        return false;
    }

    /**
     * Returns the damage of the first selector circuit in the inputs, or -1 when there is none or
     * its damage lies outside 0..24.
     */
    private static int findSelectorTag(ItemStack[] aInputs) {
        if (aInputs != null) for (ItemStack aInput : aInputs) if (aInput != null && IL.Circuit_Selector.equal(aInput, true, true)) return normalizeSelector(aInput.func_77960_j());
        return -1;
    }

    /**
     * Copies the inputs, leaving out nulls, itemless stacks and selector circuits.
     */
    private static ItemStack[] removeSelectorTags(ItemStack[] aInputs) {
        List<ItemStack> aOut = new ArrayList<ItemStack>();
        if (aInputs != null) for (ItemStack aInput : aInputs) if (aInput != null && aInput.func_77973_b() != null && !IL.Circuit_Selector.equal(aInput, true, true)) aOut.add(aInput.func_77946_l());
        return aOut.toArray(new ItemStack[aOut.size()]);
    }

    // Scales each GT6 output chance to a 0..10000 range.
    private static int[] convertChances(Recipe aRecipe) {
        List<Integer> aOut = new ArrayList<Integer>();
        if (aRecipe.mOutputs != null) for (int i = 0; i < aRecipe.mOutputs.length; i++) if (aRecipe.mOutputs[i] != null && aRecipe.mOutputs[i].func_77973_b() != null) {
            // An output with no chance entry counts as certain, and a missing or non-positive
            // maximum falls back to 10000.
            long aChance = aRecipe.mChances != null && i < aRecipe.mChances.length ? aRecipe.mChances[i] : 10000L;
            long aMax = aRecipe.mMaxChances != null && i < aRecipe.mMaxChances.length && aRecipe.mMaxChances[i] > 0L ? aRecipe.mMaxChances[i] : 10000L;
            // Integer division truncates, so a chance of 1 out of 3 gives 10000/3 = 3333, clamped
            // to 0..10000. Only non-empty outputs get an entry, which keeps the indices aligned
            // with the array copyItems produces.
            aOut.add((int) Math.max(0L, Math.min(10000L, aChance * 10000L / aMax)));
        }
        int[] aResult = new int[aOut.size()];
        for (int i = 0; i < aResult.length; i++) aResult[i] = aOut.get(i);
        return aResult;
    }

    // Lowest tier whose voltage covers the given EU/t.
    private static int tierFor(long aEut) {
        long aNeeded = Math.max(1, aEut);
        // Tiers are one-based: an EU/t within VOLTAGES[0] gives tier 1, one above VOLTAGES[0] but
        // within VOLTAGES[1] gives 2, and anything above every entry gets the last tier.
        for (int i = 0; i < TileEntityBaseMachine.VOLTAGES.length; i++) if (aNeeded <= TileEntityBaseMachine.VOLTAGES[i]) return i + 1;
        return TileEntityBaseMachine.VOLTAGES.length;
    }

    /**
     * Fits a long into 1..Integer.MAX_VALUE: zero or a negative value becomes 1, and 3000000000
     * becomes 2147483647.
     */
    private static int clamp(long aValue) {
        return (int) Math.max(1, Math.min(Integer.MAX_VALUE, aValue));
    }

    /**
     * Keeps selector values 0..24; anything else becomes -1, the same value addRecipe passes when
     * no selector is given.
     */
    private static int normalizeSelector(int aSelector) {
        return aSelector >= 0 && aSelector <= 24 ? aSelector : -1;
    }

    /**
     * Returns a new array of copies with null stacks and stacks without an item dropped; a null
     * array yields an empty one.
     */
    private static ItemStack[] copyItems(ItemStack[] aStacks) {
        java.util.List<ItemStack> aOut = new ArrayList<ItemStack>();
        if (aStacks != null) for (ItemStack aStack : aStacks) if (aStack != null && aStack.func_77973_b() != null) aOut.add(aStack.func_77946_l());
        return aOut.toArray(new ItemStack[aOut.size()]);
    }

    /**
     * Same filtering as copyItems for fluids: null entries and entries with no fluid are dropped,
     * and the rest are copied.
     */
    private static FluidStack[] copyFluids(FluidStack[] aFluids) {
        java.util.List<FluidStack> aOut = new ArrayList<FluidStack>();
        if (aFluids != null) for (FluidStack aFluid : aFluids) if (aFluid != null && aFluid.getFluid() != null) aOut.add(aFluid.copy());
        return aOut.toArray(new FluidStack[aOut.size()]);
    }
}

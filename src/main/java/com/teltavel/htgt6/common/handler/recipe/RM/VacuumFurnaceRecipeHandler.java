/*
 * Keeps the Vacuum Furnace recipe map. Recipes come from direct addRecipe calls, from GT6 Roasting
 * recipes converted by importGT6RoastingRecipes, and from registerDefaults, which turns dust into
 * ingots for a fixed list of metals. Every path ends in addNative, which validates and copies all
 * arrays before registering into the singleton, and returns null instead of throwing on bad input.
 * Two sets remember imported Roasting recipes and registered default dusts, so repeated calls add
 * only what is new.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.data.IL;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

public final class VacuumFurnaceRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final VacuumFurnaceRecipeHandler INSTANCE = new VacuumFurnaceRecipeHandler();
    /**
     * Keys made of the metal and the dust's identity string, recorded for each dust that already
     * has a default recipe.
     */
    private final Set<String> defaults = new HashSet<String>();
    /**
     * Roasting recipes already imported, compared by reference; only successful imports are added,
     * so skipped recipes are examined and counted again on each import.
     */
    private final Set<Recipe> roasted = Collections.newSetFromMap(new IdentityHashMap<Recipe, Boolean>());

    private VacuumFurnaceRecipeHandler() {}

    /**
     * One item in and one item out, with no fluids and no chances.
     */
    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(ItemStack aIn,
            ItemStack aOut, int aDuration, int aEut, int aTier) {
        return addRecipe(new ItemStack[]{aIn}, new FluidStack[0], new ItemStack[]{aOut}, new FluidStack[0], null,
                aDuration, aEut, aTier);
    }

    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(ItemStack[] aIn,
            FluidStack[] aFluidIn, ItemStack[] aOut, FluidStack[] aFluidOut, int[] aChances, int aDuration, int aEut,
            int aTier) {
        return addNative("HiTech6 Vacuum Furnace", -1, aIn, aFluidIn, aOut, aFluidOut, aChances, aDuration, aEut,
                aTier);
    }

    /**
     * Checks the whole recipe before anything is registered. A recipe needs at least one input and
     * one output of either kind; it allows at most 12 item and 4 fluid inputs and 9 item and 6
     * fluid outputs. Duration and EU/t must be positive and the tier at least 1. A chances array,
     * if given, needs exactly one value per item output, each in 0..10000.
     */
    private static ChemicalPlantRecipeHandler.ChemicalPlantRecipe addNative(String aSource, int aSel,
            ItemStack[] aIn, FluidStack[] aFluidIn, ItemStack[] aOut, FluidStack[] aFluidOut, int[] aChances,
            int aDuration, int aEut, int aTier) {
        if (aIn == null) aIn = new ItemStack[0];
        if (aOut == null) aOut = new ItemStack[0];
        if (aFluidIn == null) aFluidIn = new FluidStack[0];
        if (aFluidOut == null) aFluidOut = new FluidStack[0];
        if (aIn.length + aFluidIn.length == 0 || aOut.length + aFluidOut.length == 0 || aIn.length > 12
                || aFluidIn.length > 4 || aOut.length > 9 || aFluidOut.length > 6 || aDuration <= 0
                || aEut <= 0 || aTier < 1 || aChances != null && aChances.length != aOut.length) return null;
        ItemStack[] in = new ItemStack[aIn.length];
        ItemStack[] out = new ItemStack[aOut.length];
        FluidStack[] fin = new FluidStack[aFluidIn.length];
        FluidStack[] fout = new FluidStack[aFluidOut.length];
        for (int i = 0; i < in.length; i++) {
            // An input stack may have a count of zero and only negative counts are rejected, while
            // an output needs at least one.
            if (aIn[i] == null || aIn[i].func_77973_b() == null || aIn[i].field_77994_a < 0) return null;
            in[i] = aIn[i].func_77946_l();
        }
        for (int i = 0; i < out.length; i++) {
            if (aOut[i] == null || aOut[i].func_77973_b() == null || aOut[i].field_77994_a <= 0
                    || aChances != null && (aChances[i] < 0 || aChances[i] > 10000)) return null;
            out[i] = aOut[i].func_77946_l();
        }
        for (int i = 0; i < fin.length; i++) {
            if (aFluidIn[i] == null || aFluidIn[i].getFluid() == null || aFluidIn[i].amount <= 0) return null;
            fin[i] = aFluidIn[i].copy();
        }
        for (int i = 0; i < fout.length; i++) {
            if (aFluidOut[i] == null || aFluidOut[i].getFluid() == null || aFluidOut[i].amount <= 0) return null;
            fout[i] = aFluidOut[i].copy();
        }
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe aRecipe = new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(
                aSource, in, out, aChances == null ? null : aChances.clone(), fin, fout, aDuration, aEut, aTier, aSel);
        INSTANCE.addRecipe(aRecipe);
        return aRecipe;
    }

    /**
     * For each recipe, selector circuits are pulled out of the inputs and passed on as the
     * selector, output chances are rescaled, and the tier is derived from EU/t before addNative is
     * tried.
     */
    public synchronized void importGT6RoastingRecipes() {
        int added = 0, skipped = 0;
        for (Recipe r : RM.Roasting.mRecipeList) {
            if (r == null || roasted.contains(r) || !r.mEnabled || r.mHidden || r.mFakeRecipe) continue;
            // Recipes with special items, a special value or the empty-output flag are skipped;
            // the duration and EU/t bounds also make the int casts below exact.
            if (r.mSpecialItems != null || r.mSpecialValue != 0 || r.mNeedsEmptyOutput || r.mDuration < 1
                    || r.mDuration > Integer.MAX_VALUE || r.mEUt < 1 || r.mEUt > Integer.MAX_VALUE) {
                skipped++;
                continue;
            }
            List<ItemStack> in = new ArrayList<ItemStack>();
            List<ItemStack> out = new ArrayList<ItemStack>();
            List<Integer> chances = new ArrayList<Integer>();
            int selector = -1;
            boolean invalidSelector = false;
            if (r.mInputs != null) for (ItemStack s : r.mInputs) {
                if (s == null) continue;
                // Only a single selector value in 0..24 is accepted: two selectors of 3 pass,
                // while selectors 3 and 5, or a single 30, mark the recipe invalid.
                if (IL.Circuit_Selector.equal(s, true, true)) {
                    if (s.func_77960_j() < 0 || s.func_77960_j() > 24
                            || selector != -1 && selector != s.func_77960_j()) invalidSelector = true;
                    selector = s.func_77960_j();
                } else in.add(s);
            }
            if (r.mOutputs != null) for (int i = 0; i < r.mOutputs.length; i++) {
                if (r.mOutputs[i] == null) continue;
                out.add(r.mOutputs[i]);
                long c = r.mChances != null && i < r.mChances.length ? r.mChances[i] : 10000L;
                long m = r.mMaxChances != null && i < r.mMaxChances.length && r.mMaxChances[i] > 0 ? r.mMaxChances[i]
                        : 10000L;
                // Rounded rather than truncated: a chance of 2 out of 3 gives 6666.67, stored as
                // 6667.
                chances.add((int) Math.max(0, Math.min(10000, Math.round(c * 10000.0 / m))));
            }
            int[] gt6chances = new int[chances.size()];
            for (int i = 0; i < gt6chances.length; i++) gt6chances[i] = chances.get(i);
            // Lowest tier whose voltage covers the recipe's EU/t.
            int tier = 1;
            long[] volts = TileEntityBaseMachine.VOLTAGES;
            while (tier < volts.length && r.mEUt > volts[tier - 1]) tier++;
            // An invalid selector skips the recipe without calling addNative; a null return, for
            // example from an output stack with no item, is also counted as skipped and left out
            // of roasted.
            if (invalidSelector || addNative("GT6 Roaster", selector, in.toArray(new ItemStack[0]),
                    nonNull(r.mFluidInputs), out.toArray(new ItemStack[0]), nonNull(r.mFluidOutputs), gt6chances,
                    (int) r.mDuration, (int) r.mEUt, tier) == null) {
                skipped++;
                continue;
            }
            roasted.add(r);
            added++;
        }
        System.out.println("[HTGT6] Vacuum Furnace: imported " + added + " Roaster recipes; unsupported=" + skipped);
    }

    /**
     * Drops null entries without copying them; addNative then copies the rest and rejects entries
     * with no fluid or a non-positive amount.
     */
    private static FluidStack[] nonNull(FluidStack[] f) {
        List<FluidStack> l = new ArrayList<FluidStack>();
        if (f != null) for (FluidStack fs : f) if (fs != null) l.add(fs);
        return l.toArray(new FluidStack[0]);
    }

    /**
     * For each of the five metals that has at least one ingot, turns 8 of every dust variant into
     * 8 of the first ingot, with duration 20*60 = 1200, 256 EU/t and tier 3. A key is recorded
     * only when the recipe was accepted, so repeated calls skip dusts already registered and retry
     * rejected ones.
     */
    public synchronized void registerDefaults() {
        String[] metals = {"Copper", "Tin", "Silver", "Gold", "Iron"};
        for (String metal : metals) {
            List<ItemStack> ingots = OreDictionary.getOres("ingot" + metal);
            if (ingots.isEmpty()) continue;
            for (ItemStack dust : OreDictionary.getOres("dust" + metal)) {
                if (dust == null || dust.func_77973_b() == null) continue;
                String key = metal + ":" + ItemStackKey.key(dust);
                if (defaults.contains(key)) continue;
                ItemStack in = dust.func_77946_l();
                ItemStack out = ingots.get(0).func_77946_l();
                in.field_77994_a = 8;
                out.field_77994_a = 8;
                if (addRecipe(in, out, 20 * 60, 256, 3) != null) defaults.add(key);
            }
        }
    }

    /**
     * Builds the identity string from the item's registry name, its damage and its NBT tag; a
     * stack with no tag adds the text null.
     */
    private static final class ItemStackKey {
        static String key(ItemStack s) {
            return Item.field_150901_e.func_148750_c(s.func_77973_b()) + ":" + s.func_77960_j() + ":" + s.func_77978_p();
        }
    }
}

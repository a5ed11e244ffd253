/*
 * Turns GT6 electrolyzer recipes into chemical-plant recipe objects, keeps them in a cache that is
 * rescanned at most every five seconds, and writes them to and reads them from NBT. getRecipes
 * calls refresh once the deadline has passed. refresh keeps enabled, non-fake source recipes and
 * passes each to convert, which returns null for recipes it cannot represent; those are counted,
 * and the count is logged when it changes. save and load store a recipe's fields under fixed keys,
 * with an ExactCount tag on each item stack.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;

import gregapi.data.IL;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.FluidStack;

/** Electrolyzer with the same schema as chemical plant, but fed from GT6. */
public final class IndustrialElectrolyzerRecipeHandler {
    public static final IndustrialElectrolyzerRecipeHandler INSTANCE = new IndustrialElectrolyzerRecipeHandler();

    /**
     * Replaced as a whole by a new unmodifiable list on each refresh, so a list a caller already
     * holds never changes under it.
     */
    private List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> recipes = Collections.emptyList();
    private long nextRefresh;
    /**
     * Starts at -1, which a real count never equals, so the first refresh always logs.
     */
    private int lastRejected = -1;

    public synchronized List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getRecipes() {
        if (System.nanoTime() >= nextRefresh) refresh();
        return recipes;
    }

    public synchronized void refresh() {
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> result = new ArrayList<ChemicalPlantRecipeHandler.ChemicalPlantRecipe>();
        int rejected = 0;
        // Iterates a copy, so changes to the GT6 list during the scan do not disturb the loop;
        // disabled and fake recipes are skipped without being counted as rejected.
        for (Recipe r : new ArrayList<Recipe>(RM.Electrolyzer.mRecipeList)) {
            if (r != null && r.mEnabled && !r.mFakeRecipe) {
                ChemicalPlantRecipeHandler.ChemicalPlantRecipe copy = convert(r);
                if (copy != null) result.add(copy);
                else rejected++;
            }
        }
        recipes = Collections.unmodifiableList(result);
        // 5,000,000,000 ns is five seconds until getRecipes rescans.
        nextRefresh = System.nanoTime() + 5000000000L;
        // Logs only when the rejected count differs from the last refresh, so repeated rescans
        // with the same result stay quiet.
        if (rejected != lastRejected) {
            System.out.println("[HTGT6] Electrolyzer: " + result.size() + " GT6 recipes, " + rejected + " unsupported special/invalid recipes (not executed)");
            lastRejected = rejected;
        }
    }

    private static ChemicalPlantRecipeHandler.ChemicalPlantRecipe convert(Recipe r) {
        // Duration and EUt must be positive and fit in an int, because both are cast to int when
        // the recipe is built.
        if (r.mSpecialItems != null || r.mSpecialValue != 0 || r.mNeedsEmptyOutput
                || r.mDuration < 1 || r.mDuration > Integer.MAX_VALUE
                || r.mEUt < 1 || r.mEUt > Integer.MAX_VALUE) return null;

        List<ItemStack> in = new ArrayList<ItemStack>();
        List<ItemStack> out = new ArrayList<ItemStack>();
        List<Integer> chances = new ArrayList<Integer>();
        // Stays -1 when the recipe has no zero-size circuit selector.
        int selector = -1;

        if (r.mInputs != null) for (ItemStack s : r.mInputs) {
            if (s == null) continue;
            if (s.func_77973_b() == null || s.field_77994_a < 0) return null;
            // A circuit selector with stack size 0 is not consumed, so it becomes the selector tag
            // instead of an input; its damage must be 0 to 24, and a second selector must have the
            // same damage. Other zero-size stacks still go into the inputs.
            if (IL.Circuit_Selector.equal(s, true, true) && s.field_77994_a == 0) {
                if (s.func_77960_j() < 0 || s.func_77960_j() > 24
                        || (selector >= 0 && selector != s.func_77960_j())) return null;
                selector = s.func_77960_j();
            } else in.add(s.func_77946_l());
        }
        if (r.mOutputs != null) {
            for (int i = 0; i < r.mOutputs.length; i++) {
                ItemStack s = r.mOutputs[i];
                if (s == null) continue;
                if (s.func_77973_b() == null || s.field_77994_a <= 0) return null;
                out.add(s.func_77946_l());
                // A missing chance means 10000, and a missing or non-positive maximum means 10000;
                // for example, chance 2500 of 5000 gives 2500*10000/5000 = 5000, clamped to
                // 0..10000. Null outputs are skipped in both lists, so chances stay aligned with
                // out.
                long c = r.mChances != null && i < r.mChances.length ? r.mChances[i] : 10000L;
                long max = r.mMaxChances != null && i < r.mMaxChances.length && r.mMaxChances[i] > 0 ? r.mMaxChances[i] : 10000L;
                chances.add((int) Math.max(0L, Math.min(10000L, Math.round(c * 10000.0 / max))));
            }
        }

        FluidStack[] fi = fluids(r.mFluidInputs), fo = fluids(r.mFluidOutputs);
        // Allows up to 2 item inputs, 6 item outputs, 2 fluid inputs and 6 fluid outputs, and
        // needs at least one input and one output of either kind.
        if (fi == null || fo == null || in.size() > 2
                || out.size() > 6
                || fi.length > 2
                || fo.length > 6
                || in.size() + fi.length == 0 || out.size() + fo.length == 0) return null;

        // Picks the first tier whose limit VOLTAGES[tier-1] is at least EUt, capped at
        // volts.length; an EUt above VOLTAGES[0] but not above VOLTAGES[1] gives tier 2.
        int tier = 1;
        long[] volts = TileEntityBaseMachine.VOLTAGES;
        while (tier < volts.length && r.mEUt > volts[tier - 1]) tier++;
        int[] chance = new int[chances.size()];
        for (int i = 0; i < chance.length; i++) chance[i] = chances.get(i);
        return new ChemicalPlantRecipeHandler.ChemicalPlantRecipe("GT6 Electrolyzer",
                in.toArray(new ItemStack[0]), out.toArray(new ItemStack[0]), chance, fi, fo,
                (int) r.mDuration, (int) r.mEUt, tier, selector);
    }

    /**
     * Null entries are dropped and a null source gives an empty array; a fluid with no type or an
     * amount of 0 or less returns null, which makes convert reject the recipe.
     */
    private static FluidStack[] fluids(FluidStack[] source) {
        List<FluidStack> result = new ArrayList<FluidStack>();
        if (source != null) for (FluidStack f : source) {
            if (f == null) continue;
            if (f.getFluid() == null || f.amount <= 0) return null;
            result.add(f.copy());
        }
        return result.toArray(new FluidStack[0]);
    }

    public static NBTTagCompound save(ChemicalPlantRecipeHandler.ChemicalPlantRecipe r) {
        NBTTagCompound n = new NBTTagCompound();
        n.func_74768_a("Duration", r.duration);
        n.func_74768_a("EUt", (int) r.euPerTick);
        n.func_74768_a("Tier", r.minTier);
        n.func_74768_a("Selector", r.selectorTag);
        n.func_74783_a("Chances", r.outputChances);
        n.func_74782_a("Inputs", items(r.inputs));
        n.func_74782_a("Outputs", items(r.outputs));
        n.func_74782_a("FluidInputs", fluidTags(r.fluidInputs));
        n.func_74782_a("FluidOutputs", fluidTags(r.fluidOutputs));
        return n;
    }

    private static NBTTagList items(ItemStack[] values) {
        NBTTagList list = new NBTTagList();
        for (ItemStack s : values) {
            NBTTagCompound n = new NBTTagCompound();
            s.func_77955_b(n);
            // ExactCount holds the full int stack size, and loadItems writes it back over whatever
            // count the stack's own tag restored.
            n.func_74768_a("ExactCount", s.field_77994_a);
            list.func_74742_a(n);
        }
        return list;
    }

    private static NBTTagList fluidTags(FluidStack[] values) {
        NBTTagList list = new NBTTagList();
        for (FluidStack f : values) {
            NBTTagCompound n = new NBTTagCompound();
            f.writeToNBT(n);
            list.func_74742_a(n);
        }
        return list;
    }

    private static ItemStack[] loadItems(NBTTagList list) {
        ItemStack[] values = new ItemStack[list.func_74745_c()];
        for (int i = 0; i < values.length; i++) {
            NBTTagCompound n = list.func_150305_b(i);
            values[i] = ItemStack.func_77949_a(n);
            // An item that cannot be rebuilt from its tag aborts the whole load with an exception.
            if (values[i] == null) throw new IllegalStateException("Missing saved electrolyzer item");
            values[i].field_77994_a = n.func_74762_e("ExactCount");
        }
        return values;
    }

    private static FluidStack[] loadFluids(NBTTagList list) {
        FluidStack[] values = new FluidStack[list.func_74745_c()];
        for (int i = 0; i < values.length; i++) {
            values[i] = FluidStack.loadFluidStackFromNBT(list.func_150305_b(i));
            if (values[i] == null) throw new IllegalStateException("Missing saved electrolyzer fluid");
        }
        return values;
    }

    public static ChemicalPlantRecipeHandler.ChemicalPlantRecipe load(NBTTagCompound n) {
        // Reads the same keys save writes; the lists are read with tag type 10, which is compound.
        return new ChemicalPlantRecipeHandler.ChemicalPlantRecipe("GT6 Electrolyzer",
                loadItems(n.func_150295_c("Inputs", 10)),
                loadItems(n.func_150295_c("Outputs", 10)),
                n.func_74759_k("Chances"),
                loadFluids(n.func_150295_c("FluidInputs", 10)),
                loadFluids(n.func_150295_c("FluidOutputs", 10)),
                n.func_74762_e("Duration"), n.func_74762_e("EUt"),
                n.func_74762_e("Tier"), n.func_74762_e("Selector"));
    }
}

/*
 * Picks the distillation-tower and oil-cleaner recipes whose fluids and items the refinery can
 * route, and builds the display recipes for them. A feed stack goes to distillation() or
 * cleaner(). Each one scans its recipe registry in order, filters with distillationAllowed or
 * cleanerAllowed, and returns the first recipe whose input amount the feed covers. The filters
 * rely on rawIndex and fluidPort to map fluids to fraction indices and refinery port names.
 * visible() runs the same filters again to build labelled display entries.
 */
package com.teltavel.htgt6.common.refinery;

import com.teltavel.htgt6.common.distillation.DistillationOilPolicy;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;

import gregapi.data.FL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;

/**
 * Refinery recipe logic. Picks the GT6 distillation and fuel cleaner recipes the
 * refinery can run and builds their display recipes.
 */
public final class OilRefineryRecipes {
    /**
     * RAW, CLEAN and FRACTIONS are parallel by index: RAW[i] cleans into CLEAN[i], and its port
     * name is built from FRACTIONS[i]. Reorder or extend all three together.
     */
    public static final FL[]     RAW      = {FL.SPetrol, FL.SDiesel, FL.SKerosine, FL.SNaphtha, FL.SGasoil, FL.SFuel};
    public static final FL[]     CLEAN    = {FL.Petrol, FL.Diesel, FL.Kerosine, FL.Naphtha, FL.Gasoil, FL.Fuel};
    public static final String[] FRACTIONS = {
        "PETROL", "DIESEL", "KEROSINE", "NAPHTHA", "GASOIL", "FUEL"
    };

    /**
     * Linear scan that compares fluids by identity. It returns -1 for any fluid that is not one of
     * the six raw fractions, including null.
     */
    public static int rawIndex(final Fluid fluid) {
        for (int i = 0; i < RAW.length; i++) if (RAW[i].fluid() == fluid) return i;
        return -1;
    }

    public static boolean crude(final Fluid fluid) {
        return DistillationOilPolicy.petroleum(fluid);
    }

    /**
     * A null on either side gives false instead of throwing. Both item comparisons must also hold.
     */
    public static boolean equal(final ItemStack first, final ItemStack second) {
        return first != null && second != null && first.func_77969_a(second) && ItemStack.func_77970_a(first, second);
    }

    /**
     * Each call returns a new one-count stack, used here only as a template for comparison.
     */
    public static ItemStack asphalt() { return OP.dustTiny.mat(MT.Asphalt, 1L); }
    public static ItemStack wax()     { return OP.dustTiny.mat(MT.WaxParaffin, 1L); }

    /**
     * Rejects null, disabled, fake and hidden recipes, and any recipe whose duration or power is
     * zero or negative.
     */
    public static boolean enabled(final Recipe recipe) {
        return recipe != null && recipe.mEnabled && !recipe.mFakeRecipe && !recipe.mHidden && recipe.mDuration > 0L && recipe.mEUt > 0L;
    }

    /**
     * An input slot counts as consumed only if the stack and its item are both non-null. A null
     * array or all-empty slots pass.
     */
    private static boolean noConsumedItems(final Recipe recipe) {
        if (recipe.mInputs == null) return true;
        for (ItemStack stack : recipe.mInputs) if (stack != null && stack.func_77973_b() != null) return false;
        return true;
    }

    /**
     * Maps an output fluid to a refinery port. For example, raw diesel has index 1, which gives
     * port "B_DIESEL_RAW". The lube stack is null-checked before it is compared. A result of -1
     * means no port, and distillationAllowed then rejects the recipe.
     */
    public static int fluidPort(final Fluid fluid) {
        final int raw = rawIndex(fluid);
        if (raw >= 0) return OilRefineryGeometry.port("B_" + FRACTIONS[raw] + "_RAW");
        if (fluid == FL.Propane.fluid()) return OilRefineryGeometry.port("B_PROPANE");
        if (fluid == FL.Butane.fluid()) return OilRefineryGeometry.port("B_BUTANE");
        final FluidStack lube = FL.lube(1L);
        if (lube != null && fluid == lube.getFluid()) return OilRefineryGeometry.port("B_LUBE");
        return -1;
    }

    /**
     * The first allowed match in registry order wins. A 500-unit feed against a recipe that needs
     * 1000 skips that recipe. Indexing mFluidInputs[0] is safe because distillationAllowed has
     * already checked it.
     */
    public static Recipe distillation(final FluidStack feed) {
        if (feed == null || !crude(feed.getFluid())) return null;
        for (Recipe recipe : RM.DistillationTower.mRecipeList) {
            if (!distillationAllowed(recipe) || !recipe.mFluidInputs[0].isFluidEqual(feed)) continue;
            if (feed.amount >= recipe.mFluidInputs[0].amount) return recipe;
        }
        return null;
    }

    /**
     * Accepts a recipe only if it has one crude fluid input, consumes no items, sends every fluid
     * output to a port, has only asphalt or wax tiny dust as item outputs, and has at least one
     * output. The short-circuit order checks element 0 for null before reading its fluid.
     */
    public static boolean distillationAllowed(final Recipe recipe) {
        if (!enabled(recipe) || !noConsumedItems(recipe) || recipe.mFluidInputs == null || recipe.mFluidInputs.length != 1
            || recipe.mFluidInputs[0] == null || recipe.mFluidInputs[0].amount <= 0
            || !crude(recipe.mFluidInputs[0].getFluid())) return false;
        int outputs = 0;
        if (recipe.mFluidOutputs != null) for (FluidStack stack : recipe.mFluidOutputs) if (stack != null) {
            if (stack.amount <= 0 || fluidPort(stack.getFluid()) < 0) return false;
            outputs++;
        }
        if (recipe.mOutputs != null) for (ItemStack stack : recipe.mOutputs) if (stack != null) {
            // Because && binds tighter than ||, this rejects a stack whose count is not positive,
            // or one that is neither asphalt nor wax.
            if (stack.field_77994_a <= 0 || !equal(stack, asphalt()) && !equal(stack, wax())) return false;
            outputs++;
        }
        return outputs > 0;
    }

    /**
     * Only a raw fraction can be cleaned. The first allowed recipe whose raw input matches the
     * feed and whose amount the feed covers is returned.
     */
    public static Recipe cleaner(final FluidStack feed) {
        if (feed == null) return null;
        final int index = rawIndex(feed.getFluid());
        if (index < 0) return null;
        for (Recipe recipe : RM.OilCleaner.mRecipeList)
            if (cleanerAllowed(recipe) && rawInput(recipe).isFluidEqual(feed)
                && feed.amount >= rawInput(recipe).amount) return recipe;
        return null;
    }

    /**
     * Returns the array element itself, so cleanerAllowed can compare it by identity.
     */
    public static FluidStack rawInput(final Recipe recipe) {
        for (FluidStack stack : recipe.mFluidInputs)
            if (stack != null && rawIndex(stack.getFluid()) >= 0) return stack;
        return null;
    }

    /**
     * Accepts exactly two inputs, hydrogen plus one raw fraction, and exactly two outputs: that
     * fraction's clean form and H2S. No item outputs are allowed.
     */
    public static boolean cleanerAllowed(final Recipe recipe) {
        if (!enabled(recipe) || !noConsumedItems(recipe) || recipe.mFluidInputs == null || recipe.mFluidInputs.length != 2
            || recipe.mFluidOutputs == null) return false;
        if (recipe.mOutputs != null) for (ItemStack stack : recipe.mOutputs) if (stack != null) return false;
        final FluidStack raw = rawInput(recipe);
        if (raw == null) return false;
        final int index = rawIndex(raw.getFluid());
        int hydrogen = 0, clean = 0, sulfur = 0;
        // If the H2S gas stack cannot be made, every cleaner recipe is rejected.
        final FluidStack h2s = MT.H2S.gas(1L, true);
        if (h2s == null) return false;
        // Each input must be hydrogen or the raw stack object found above. Since there are two
        // inputs and the raw one is not hydrogen, hydrogen == 1 means the other input is the
        // hydrogen.
        for (FluidStack stack : recipe.mFluidInputs) {
            if (stack == null || stack.amount <= 0) return false;
            if (stack.getFluid() == FL.Hydrogen.fluid()) hydrogen++;
            else if (stack != raw) return false;
        }
        // The clean output must be CLEAN at the raw index, for example raw naphtha into clean
        // naphtha. A duplicate output makes the final counts fail.
        for (FluidStack stack : recipe.mFluidOutputs) {
            if (stack == null || stack.amount <= 0) return false;
            if (stack.getFluid() == CLEAN[index].fluid()) clean++;
            else if (stack.isFluidEqual(h2s)) sulfur++;
            else return false;
        }
        return hydrogen == 1 && clean == 1 && sulfur == 1;
    }

    /** Chance of the output at the given index, scaled to 0..10000. */
    public static int chance(final Recipe recipe, final int index) {
        // A missing chance entry, or a non-positive max, falls back to 10000. For example, 1 of 4
        // gives 2500, and 2500 of 10000 also gives 2500.
        final long supply = recipe.mChances != null && index < recipe.mChances.length ? recipe.mChances[index] : 10000L;
        final long denominator = recipe.mMaxChances != null && index < recipe.mMaxChances.length
            && recipe.mMaxChances[index] > 0L ? recipe.mMaxChances[index] : 10000L;
        return (int) Math.max(0.0, Math.min(10000.0, supply * 10000.0 / denominator));
    }

    /**
     * Each allowed distillation recipe adds two entries. "A" is a pass-through preparation step
     * with the same fluid in and out. "B" is the distillation itself. Cleaner recipes then add "C"
     * entries, and one "D" entry adds residue oxidation when asphalt and oxygen exist.
     */
    public static List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> visible() {
        final List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> result = new ArrayList<>();
        for (Recipe recipe : RM.DistillationTower.mRecipeList) {
            if (!distillationAllowed(recipe)) continue;
            final FluidStack input = recipe.mFluidInputs[0].copy();
            result.add(new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(
                "A: preparation", new ItemStack[0], new ItemStack[0], null,
                new FluidStack[]{input}, new FluidStack[]{input.copy()}, 20, 8, 3, -1));
            final List<FluidStack> fluids = new ArrayList<>();
            if (recipe.mFluidOutputs != null) for (FluidStack stack : recipe.mFluidOutputs) if (stack != null) fluids.add(stack.copy());
            int residueChance = 0; final List<ItemStack> items = new ArrayList<>(); final List<Integer> chance = new ArrayList<>();
            if (recipe.mOutputs != null) for (int i = 0; i < recipe.mOutputs.length; i++) if (recipe.mOutputs[i] != null) {
                if (equal(recipe.mOutputs[i], asphalt())) {
                    // Asphalt becomes residue fluid, one unit per item count. Its chance appears
                    // only in the label: 5000 shows as "B: residue 50.0%". If there are several
                    // asphalt outputs, the last one's chance wins.
                    fluids.add(new FluidStack(OilRefineryContent.residue, recipe.mOutputs[i].field_77994_a));
                    residueChance = chance(recipe, i);
                } else { items.add(recipe.mOutputs[i].func_77946_l()); chance.add(chance(recipe, i)); }
            }
            // The chances array stays index-aligned with the items list.
            final int[] chances = new int[chance.size()];
            for (int i = 0; i < chances.length; i++) chances[i] = chance.get(i);
            result.add(new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(
                "B: residue " + residueChance / 100d + "%", new ItemStack[0], items.toArray(new ItemStack[0]), chances,
                new FluidStack[]{input}, fluids.toArray(new FluidStack[0]), duration(recipe.mDuration), recipe.mEUt, 3, -1));
        }
        for (Recipe recipe : RM.OilCleaner.mRecipeList) if (cleanerAllowed(recipe)) result.add(
            new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(
                "C: GT6 Fuel Cleaner", new ItemStack[0], new ItemStack[0], null,
                recipe.mFluidInputs, recipe.mFluidOutputs, duration(recipe.mDuration), recipe.mEUt, 3, -1));
        if (asphalt() != null && FL.Oxygen.fluid() != null) result.add(new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(
            "D: HT6 residue oxidation", new ItemStack[0], new ItemStack[]{asphalt()}, null,
            new FluidStack[]{new FluidStack(OilRefineryContent.residue, 1), FL.Oxygen.make(1L)}, new FluidStack[0], 20, 16, 3, -1));
        return result;
    }

    /**
     * Clamps a long tick count into 1..Integer.MAX_VALUE. For example, 0 becomes 1 and 3000000000
     * becomes 2147483647.
     */
    public static int duration(final long gt) { return (int) Math.max(1L, Math.min(Integer.MAX_VALUE, gt)); }
    private OilRefineryRecipes() {}
}

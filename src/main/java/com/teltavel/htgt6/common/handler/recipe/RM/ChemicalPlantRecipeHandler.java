/*
 * Holds the chemical plant's recipes in one shared map and converts recipes into its form. Every
 * registration goes through build, which copies stacks, drops empty entries, raises numbers to at
 * least 1 and limits the selector tag to 0..24 or -1, before the recipe is stored.
 * importGT6MixerRecipes, guarded to run once, walks GT6's three mixer maps. It turns each usable
 * recipe's chances into parts of 10000, its selector circuit into a selector tag and its EU into a
 * tier, then stores the result in this map and in the Industrial Mixer's. ChemicalPlantRecipe adds
 * a source name and a selector tag to the base machine recipe.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.data.IL;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class ChemicalPlantRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final ChemicalPlantRecipeHandler INSTANCE = new ChemicalPlantRecipeHandler();
    /**
     * Set on the first import so later calls return at once; read and written only inside the
     * synchronized import method.
     */
    private boolean gt6Imported;

    private ChemicalPlantRecipeHandler() {
    }

    public static ChemicalPlantRecipe addRecipe(ItemStack[] inputs, FluidStack[] fluidInputs,
                                                ItemStack[] outputs, FluidStack[] fluidOutputs,
                                                int duration, int euPerTick, int minimumTier) {
        // Uses the default source, no output chances and -1, meaning no selector circuit.
        return addRecipe("HTGT6", inputs, fluidInputs, outputs, fluidOutputs, null, duration, euPerTick,
                minimumTier, -1);
    }

    public static ChemicalPlantRecipe addRecipe(int circuitMeta, ItemStack[] inputs, FluidStack[] fluidInputs,
                                                ItemStack[] outputs, FluidStack[] fluidOutputs,
                                                int duration, int euPerTick, int minimumTier) {
        // A circuitMeta outside 0..24 is turned into -1 by build and recorded as no selector.
        return addRecipe("HTGT6", inputs, fluidInputs, outputs, fluidOutputs, null, duration, euPerTick,
                minimumTier, circuitMeta);
    }

    public static synchronized ChemicalPlantRecipe addRecipe(String source, ItemStack[] inputs,
                                                             FluidStack[] fluidInputs, ItemStack[] outputs,
                                                             FluidStack[] fluidOutputs, int[] outputChances,
                                                             int duration, int euPerTick, int minimumTier,
                                                             int circuitMeta) {
        ChemicalPlantRecipe recipe = build(source, inputs, fluidInputs, outputs, fluidOutputs, outputChances,
                duration, euPerTick, minimumTier, circuitMeta);
        // A null from build is returned without storing; unlike the blast furnace map, there is no
        // duplicate-source check here.
        if (recipe != null) INSTANCE.addRecipe(recipe);
        return recipe;
    }

    /**
     * The recipe in this handler's form, with copied stacks and bounded numbers; null when it has no
     * input or no output. The machines that share this recipe form add it to their own maps.
     */
    static ChemicalPlantRecipe build(String source, ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack[] outputs,
                                     FluidStack[] fluidOutputs, int[] outputChances, int duration, int euPerTick,
                                     int minimumTier, int circuitMeta) {
        // Copying drops null or itemless stacks and fluids without a fluid, and any duration, EU
        // or tier at or below zero becomes 1.
        ChemicalPlantRecipe recipe = new ChemicalPlantRecipe(
                source,
                copyItems(inputs),
                copyItems(outputs),
                outputChances == null ? null : outputChances.clone(),
                copyFluids(fluidInputs),
                copyFluids(fluidOutputs),
                Math.max(1, duration),
                Math.max(1, euPerTick),
                Math.max(1, minimumTier),
                normalizeSelector(circuitMeta));
        // The emptiness check runs on the copies, so an array holding only nulls counts as empty.
        if (recipe.inputs.length + recipe.fluidInputs.length == 0
                || recipe.outputs.length + recipe.fluidOutputs.length == 0) return null;
        return recipe;
    }

    public synchronized void importGT6MixerRecipes() {
        if (gt6Imported) return;
        gt6Imported = true;
        int mixer = importMap("GT6 Mixer", RM.Mixer.mRecipeList);
        int heat = importMap("GT6 Thermal Mixer", RM.HeatMixer.mRecipeList);
        int burn = importMap("GT6 Burner Mixer", RM.BurnMixer.mRecipeList);
        System.out.println("[HTGT6] Chemical Plant and Industrial Mixer imported " + mixer + " Mixer, " + heat
                + " Thermal Mixer and " + burn + " Burner Mixer recipes from GT6.");
    }

    private static int importMap(String source, Collection<Recipe> recipes) {
        if (recipes == null) return 0;
        int imported = 0;
        for (Recipe recipe : recipes) {
            // Disabled, fake and hidden GT6 recipes are left out.
            if (recipe == null || !recipe.mEnabled || recipe.mFakeRecipe || recipe.mHidden) continue;
            // Chances are read from the original outputs, but convertChances skips exactly the
            // null or itemless entries that copying later drops, so the chance array stays aligned
            // with the stored outputs.
            int[] chances = convertChances(recipe);
            // The selector circuit becomes the selector tag and is then removed from the item
            // inputs, so it is not stored as an ingredient.
            int selector = findSelectorTag(recipe.mInputs);
            ChemicalPlantRecipe converted = addRecipe(source, removeSelectorTags(recipe.mInputs),
                    recipe.mFluidInputs, recipe.mOutputs, recipe.mFluidOutputs, chances,
                    clampPositive(recipe.mDuration), clampPositive(recipe.mEUt), tierFor(recipe.mEUt), selector);
            // Recipes left with no input or output are neither counted nor shared; accepted ones
            // are the same object in both maps, not copies.
            if (converted == null) continue;
            imported++;
            // GT6's mixers are the Industrial Mixer's recipes too.
            IndustrialMixerRecipeHandler.INSTANCE.addRecipe(converted);
        }
        return imported;
    }

    /**
     * Gives one chance per non-empty output, in parts of 10000.
     */
    static int[] convertChances(Recipe recipe) {
        if (recipe.mOutputs == null) return new int[0];
        List<Integer> chances = new ArrayList<Integer>();
        for (int i = 0; i < recipe.mOutputs.length; i++) {
            if (recipe.mOutputs[i] == null || recipe.mOutputs[i].func_77973_b() == null) continue;
            // A missing chance counts as 10000, which is certain, and a missing or non-positive
            // maximum as 10000; e.g. 1 of 4 becomes 2500, and 15000 of 10000 is capped at 10000.
            long numerator = recipe.mChances != null && i < recipe.mChances.length ? recipe.mChances[i] : 10000L;
            long denominator = recipe.mMaxChances != null && i < recipe.mMaxChances.length
                    && recipe.mMaxChances[i] > 0 ? recipe.mMaxChances[i] : 10000L;
            chances.add((int) Math.max(0L, Math.min(10000L, numerator * 10000L / denominator)));
        }
        int[] result = new int[chances.size()];
        for (int i = 0; i < result.length; i++) result[i] = chances.get(i);
        return result;
    }

    /**
     * Returns the 1-based index of the first voltage, scanning from index 0, that covers the EU;
     * anything above every voltage gets the last tier, and EU of 0 or less is treated as 1.
     */
    static int tierFor(long euPerTick) {
        long eu = Math.max(1L, euPerTick);
        for (int i = 0; i < TileEntityBaseMachine.VOLTAGES.length; i++) {
            if (eu <= TileEntityBaseMachine.VOLTAGES[i]) return i + 1;
        }
        return TileEntityBaseMachine.VOLTAGES.length;
    }

    /**
     * Values above Integer.MAX_VALUE become Integer.MAX_VALUE and values below 1 become 1, e.g. 0
     * becomes 1.
     */
    static int clampPositive(long value) {
        return (int) Math.max(1L, Math.min(Integer.MAX_VALUE, value));
    }

    /**
     * Only the first selector circuit counts; its damage value is kept when in 0..24, else -1, the
     * same as no selector at all.
     */
    static int findSelectorTag(ItemStack[] inputs) {
        if (inputs == null) return -1;
        for (ItemStack input : inputs) {
            if (input != null && IL.Circuit_Selector.equal(input, true, true)) return normalizeSelector(input.func_77960_j());
        }
        return -1;
    }

    /**
     * Drops null entries along with selector circuits and copies the rest; itemless stacks remain
     * until copyItems.
     */
    static ItemStack[] removeSelectorTags(ItemStack[] inputs) {
        if (inputs == null) return new ItemStack[0];
        java.util.List<ItemStack> filtered = new java.util.ArrayList<ItemStack>();
        for (ItemStack input : inputs) {
            if (input != null && !IL.Circuit_Selector.equal(input, true, true)) filtered.add(input.func_77946_l());
        }
        return filtered.toArray(new ItemStack[filtered.size()]);
    }

    /**
     * -1 stands for no selector; 0..24 pass unchanged.
     */
    private static int normalizeSelector(int selectorTag) {
        return selectorTag >= 0 && selectorTag <= 24 ? selectorTag : -1;
    }

    /**
     * The result can be shorter than the input, since null and itemless stacks are dropped.
     */
    static ItemStack[] copyItems(ItemStack[] input) {
        if (input == null) return new ItemStack[0];
        java.util.List<ItemStack> copied = new java.util.ArrayList<ItemStack>();
        for (ItemStack stack : input) {
            if (stack != null && stack.func_77973_b() != null) copied.add(stack.func_77946_l());
        }
        return copied.toArray(new ItemStack[copied.size()]);
    }

    private static FluidStack[] copyFluids(FluidStack[] input) {
        if (input == null) return new FluidStack[0];
        java.util.List<FluidStack> copied = new java.util.ArrayList<FluidStack>();
        for (FluidStack fluid : input) {
            if (fluid != null && fluid.getFluid() != null) copied.add(fluid.copy());
        }
        return copied.toArray(new FluidStack[copied.size()]);
    }

    /**
     * Left non-final so the blast furnace's recipe can extend it.
     */
    public static class ChemicalPlantRecipe extends MachineRecipe {
        public final String source;
        public final int selectorTag;

        public ChemicalPlantRecipe(String source, ItemStack[] inputs, ItemStack[] outputs,
                                   int[] outputChances, FluidStack[] fluidInputs, FluidStack[] fluidOutputs,
                                   int duration, int euPerTick, int minimumTier, int selectorTag) {
            // Widens the int EU to the long form.
            this(source, inputs, outputs, outputChances, fluidInputs, fluidOutputs,
                    duration, (long) euPerTick, minimumTier, selectorTag);
        }

        public ChemicalPlantRecipe(String source, ItemStack[] inputs, ItemStack[] outputs,
                                   int[] outputChances, FluidStack[] fluidInputs, FluidStack[] fluidOutputs,
                                   int duration, long euPerTick, int minimumTier, int selectorTag) {
            super(inputs, outputs, outputChances, fluidInputs, fluidOutputs,
                    duration, euPerTick, minimumTier);
            // A null source becomes the default name, so source is never null after construction.
            this.source = source == null ? "HTGT6" : source;
            // Stored as given here; only build bounds it to 0..24 or -1.
            this.selectorTag = selectorTag;
        }

        /**
         * Null when the tag is negative, otherwise a selector stack built from the tag.
         */
        public ItemStack getSelectorDisplayStack() {
            return selectorTag < 0 ? null : IL.Circuit_Selector.getWithMeta(1, selectorTag);
        }
    }
}

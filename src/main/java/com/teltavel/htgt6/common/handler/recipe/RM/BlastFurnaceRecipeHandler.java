/*
 * Builds blast furnace recipes as chemical-plant recipes that also carry a required temperature,
 * and keeps them in one shared map. Every registering path ends in the static addRecipe, which
 * bounds-checks the numbers and stack counts, copies each stack, refuses a source name already in
 * the map and stores the result. registerDefaults feeds it through smelt and alloy, which both go
 * through variants. variants derives the EU per tick from the tier and the temperature from the
 * material's melting point, then emits a gas-free recipe, gas recipes or both, according to a
 * GasPolicy. legacyBatch rebuilds a bare recipe for an older source name without storing it.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class BlastFurnaceRecipeHandler extends RecipeMap<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> {
    public static final BlastFurnaceRecipeHandler INSTANCE = new BlastFurnaceRecipeHandler();

    private BlastFurnaceRecipeHandler() {
    }

    /**
     * Adds only the heat a furnace must reach; inputs, outputs and selector tag live in the parent
     * recipe.
     */
    public static final class BlastRecipe extends ChemicalPlantRecipeHandler.ChemicalPlantRecipe {
        public final int temperature;

        private BlastRecipe(String source, ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack[] outputs, FluidStack[] fluidOutputs,
                            int duration, long euPerTick, int minTier, int temperature) {
            // The selector tag is 1 for an item-only recipe and 11 when any fluid is fed in, so
            // the gas and gas-free versions of one smelt also differ by selector; output chances
            // are null.
            super(source, inputs, outputs, null, fluidInputs, fluidOutputs, duration, euPerTick, minTier, fluidInputs.length == 0 ? 1 : 11);
            this.temperature = temperature;
        }
    }

    public static int requiredTemperature(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        // Any other recipe kind gets Integer.MAX_VALUE, above the 7200 cap that addRecipe puts on
        // a blast recipe's temperature.
        return recipe instanceof BlastRecipe ? ((BlastRecipe) recipe).temperature : Integer.MAX_VALUE;
    }

    public static synchronized ChemicalPlantRecipeHandler.ChemicalPlantRecipe addRecipe(String source, ItemStack[] inputs, FluidStack[] fluidInputs,
                                                                                       ItemStack[] outputs, FluidStack[] fluidOutputs, int duration, long euPerTick, int minTier, int temperature) {
        // Null arrays become empty ones so the count checks below work; a recipe still needs at
        // least one item or fluid on each side.
        if (inputs == null) inputs = new ItemStack[0];
        if (outputs == null) outputs = new ItemStack[0];
        if (fluidInputs == null) fluidInputs = new FluidStack[0];
        if (fluidOutputs == null) fluidOutputs = new FluidStack[0];
        // Any failed bound gives null rather than an exception, e.g. a tier of 11, a temperature
        // of 7201 or a thirteenth item input.
        if (source == null || source.isEmpty() || duration <= 0 || euPerTick <= 0 || minTier < 1 || minTier > 10 || temperature <= 0 || temperature > 7200
                || inputs.length + fluidInputs.length == 0 || outputs.length + fluidOutputs.length == 0
                || inputs.length > 12 || outputs.length > 9 || fluidInputs.length > 4 || fluidOutputs.length > 6) return null;
        ItemStack[] storedIn = new ItemStack[inputs.length], storedOut = new ItemStack[outputs.length];
        FluidStack[] storedFluidIn = new FluidStack[fluidInputs.length], storedFluidOut = new FluidStack[fluidOutputs.length];
        for (int i = 0; i < storedIn.length; i++) {
            // An input may have stack size 0 while an output needs at least 1; a null stack or one
            // without an item rejects the whole recipe instead of being skipped.
            if (inputs[i] == null || inputs[i].func_77973_b() == null || inputs[i].field_77994_a < 0) return null;
            // Stacks are stored as copies, so later edits to the caller's arrays do not reach the
            // recipe.
            storedIn[i] = inputs[i].func_77946_l();
        }
        for (int i = 0; i < storedOut.length; i++) {
            if (outputs[i] == null || outputs[i].func_77973_b() == null || outputs[i].field_77994_a <= 0) return null;
            storedOut[i] = outputs[i].func_77946_l();
        }
        for (int i = 0; i < storedFluidIn.length; i++) {
            if (fluidInputs[i] == null || fluidInputs[i].getFluid() == null || fluidInputs[i].amount <= 0) return null;
            storedFluidIn[i] = fluidInputs[i].copy();
        }
        for (int i = 0; i < storedFluidOut.length; i++) {
            if (fluidOutputs[i] == null || fluidOutputs[i].getFluid() == null || fluidOutputs[i].amount <= 0) return null;
            storedFluidOut[i] = fluidOutputs[i].copy();
        }
        // Source names act as keys: the first recipe with a name wins, and any later one with the
        // same name returns null, found by a linear scan under this method's lock.
        for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : INSTANCE.getRecipeList()) if (recipe.source.equals(source)) return null;
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe = new BlastRecipe(source, storedIn, storedFluidIn, storedOut,
                storedFluidOut, duration, euPerTick, minTier, temperature);
        // This is the map's own instance method, not this static overload.
        INSTANCE.addRecipe(recipe);
        return recipe;
    }

    /**
     * For a known old source name, gives a recipe with that name's old tier, duration and
     * temperature but no stacks; it bypasses addRecipe, so it is neither validated nor stored, and
     * an unknown name gives null.
     */
    public static ChemicalPlantRecipeHandler.ChemicalPlantRecipe legacyBatch(String source) {
        String[] names = {"steel", "kanthal", "nichrome", "stainless_steel", "tungsten_steel", "hssg", "aluminium", "titanium",
                "chromium", "tungsten", "iridium", "osmium", "naquadah", "enriched_naquadah"};
        int[] temperatures = {1800, 1800, 1800, 2700, 2700, 3600, 1800, 2700, 2700, 2700, 4500, 4500, 4500, 5400};
        int[] tiers = {2, 2, 3, 3, 4, 5, 2, 3, 3, 4, 5, 5, 6, 7};
        int[] durations = {2400, 1200, 1600, 2400, 1600, 3200, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600};
        // The four arrays are parallel: index i of each belongs to names[i].
        for (int i = 0; i < names.length; i++) {
            if (("HTGT6 Blast Furnace: " + names[i]).equals(source)) {
                long eu = 120;
                // EU starts at 120 for tier 2 and is multiplied by 4 per tier above it, e.g. tier
                // 5 gives 120*4*4*4 = 7680, the same value variants derives for tier 5.
                for (int tier = 2; tier < tiers[i]; tier++) eu *= 4;
                return new BlastRecipe(source, new ItemStack[0], new FluidStack[0], new ItemStack[0], new FluidStack[0],
                        durations[i], eu, tiers[i], temperatures[i]);
            }
        }
        return null;
    }

    public synchronized void registerDefaults() {
        // Arguments are name, material, tier, base duration in ticks and gas policy; the name
        // becomes part of the source string, so each must be distinct.
        smelt("steel", MT.Steel, 2, 2400, GasPolicy.NONE);
        smelt("kanthal", MT.Kanthal, 3, 1200, GasPolicy.OXYGEN);
        smelt("nichrome", MT.Nichrome, 4, 1200, GasPolicy.OPTIONAL);
        smelt("stainless_steel", MT.StainlessSteel, 3, 1700, GasPolicy.OXYGEN);
        smelt("tungsten_carbide", MT.TungstenCarbide, 4, 2000, GasPolicy.OPTIONAL);
        smelt("tungsten_steel", MT.TungstenSteel, 4, 2500, GasPolicy.OPTIONAL);
        smelt("hssg", MT.HSSG, 4, 1800, GasPolicy.OPTIONAL);
        smelt("aluminium", MT.Al, 3, 1200, GasPolicy.OPTIONAL);
        smelt("titanium", MT.Ti, 4, 1800, GasPolicy.OPTIONAL);
        // Chromium's duration is derived as its melting point times its mass divided by 40, with
        // that quotient raised to at least 1.
        smelt("chromium", MT.Cr, 3, Math.max(1, MT.Cr.getMass() / 40) * MT.Cr.mMeltingPoint, GasPolicy.NONE);
        smelt("tungsten", MT.W, 4, 10000, GasPolicy.OPTIONAL);
        smelt("iridium", MT.Ir, 5, 1000, GasPolicy.OPTIONAL);
        smelt("osmium", MT.Os, 6, 1000, GasPolicy.OPTIONAL);
        smelt("naquadah", MT.Naquadah, 5, 600, GasPolicy.REQUIRED);
        smelt("enriched_naquadah", MT.NaquadahEnriched, 5, 1200, GasPolicy.REQUIRED);
        // The third argument is the number of ingots made, and alloy multiplies the base duration
        // by it, so 8 steel ingots from 8 iron and 1 carbon dust take 2400*8 = 19200 ticks.
        alloy("steel", MT.Steel, 8, 2, 2400, GasPolicy.NONE, new OreDictMaterial[]{MT.Fe, MT.C}, new int[]{8, 1});
        alloy("kanthal", MT.Kanthal, 3, 3, 1200, GasPolicy.OXYGEN, new OreDictMaterial[]{MT.Steel, MT.Al, MT.Cr}, new int[]{1, 1, 1});
        alloy("nichrome", MT.Nichrome, 5, 4, 1200, GasPolicy.OPTIONAL, new OreDictMaterial[]{MT.Ni, MT.Cr}, new int[]{4, 1});
        alloy("stainless_steel", MT.StainlessSteel, 9, 3, 1700, GasPolicy.OXYGEN,
                new OreDictMaterial[]{MT.Steel, MT.Invar, MT.Cr, MT.Mn}, new int[]{4, 3, 1, 1});
        alloy("tungsten_steel", MT.TungstenSteel, 2, 4, 2500, GasPolicy.OPTIONAL, new OreDictMaterial[]{MT.Steel, MT.W}, new int[]{1, 1});
        alloy("hssg", MT.HSSG, 9, 4, 1800, GasPolicy.OPTIONAL,
                new OreDictMaterial[]{MT.TungstenSteel, MT.Cr, MT.Mo, MT.V}, new int[]{5, 1, 2, 1});
    }

    /**
     * NONE gives only the gas-free recipe, OXYGEN the gas-free one plus an oxygen one, OPTIONAL a
     * slower gas-free one plus five inert-gas ones, and REQUIRED only the five inert-gas ones.
     */
    private enum GasPolicy { NONE, OPTIONAL, REQUIRED, OXYGEN }

    private void smelt(String name, OreDictMaterial material, int tier, long duration, GasPolicy gasPolicy) {
        // One dust of the material makes one ingot of it.
        variants(name, material, 1, tier, duration, gasPolicy, new ItemStack[]{OP.dust.mat(material, 1)});
    }

    private void alloy(String name, OreDictMaterial material, int amount, int tier, long duration, GasPolicy gasPolicy,
                       OreDictMaterial[] inputMaterials, int[] inputAmounts) {
        ItemStack[] inputs = new ItemStack[inputMaterials.length];
        // inputAmounts must be at least as long as inputMaterials, since index i of both builds
        // one dust stack.
        for (int i = 0; i < inputs.length; i++) inputs[i] = OP.dust.mat(inputMaterials[i], inputAmounts[i]);
        // The alloy_ prefix keeps these sources apart from the smelt recipes of the same material.
        variants("alloy_" + name, material, amount, tier, duration * amount, gasPolicy, inputs);
    }

    private void variants(String name, OreDictMaterial material, int amount, int tier, long duration, GasPolicy gasPolicy,
                          ItemStack[] inputs) {
        long temperature = material.mMeltingPoint;
        // Out-of-range values drop the recipe silently; capping duration at 2^30-1 keeps
        // duration*5/4 below Integer.MAX_VALUE for the int cast below.
        if (temperature <= 0 || temperature > 7200 || duration <= 0 || duration > 1073741823L) return;
        long eu = 30L;
        // 30 EU/t at tier 1, times 4 per tier: tier 3 gives 480, tier 4 gives 1920.
        for (int i = 1; i < tier; i++) eu *= 4L;
        ItemStack[] outputs = new ItemStack[]{OP.ingot.mat(material, amount)};
        String source = "HTGT6 Blast Furnace v2: " + name;
        if (gasPolicy != GasPolicy.REQUIRED) {
            // OPTIONAL makes the gas-free path a quarter slower: 1200 ticks become 1500.
            int solidDuration = (int) (gasPolicy == GasPolicy.OPTIONAL ? duration * 5 / 4 : duration);
            addRecipe(source, inputs, null, outputs, null, solidDuration, eu, tier, (int) temperature);
        }
        if (gasPolicy == GasPolicy.OXYGEN) {
            // The oxygen recipe's time ignores the base duration: 1200 ticks per ingot, or 900 for
            // Kanthal, with 1000 fluid units of oxygen per ingot, so the three-ingot Kanthal alloy
            // takes 2700 ticks and 3000 units.
            long oxygenDuration = material == MT.Kanthal ? 900L * amount : 1200L * amount;
            gasRecipe(source, MT.O, 1000 * amount, inputs, outputs, oxygenDuration, eu, tier, (int) temperature);
        } else if (gasPolicy == GasPolicy.OPTIONAL || gasPolicy == GasPolicy.REQUIRED) {
            OreDictMaterial[] gases = {MT.N, MT.He, MT.Ar, MT.Ne, MT.Xe};
            // durationPercent scales the time and amountPercent scales a base of 1000 units per
            // ingot: with 1200 ticks and one ingot, argon gives 960 ticks and 850 units, xenon 480
            // ticks and 250 units.
            int[] durationPercent = {100, 90, 80, 60, 40};
            int[] amountPercent = {100, 100, 85, 55, 25};
            for (int i = 0; i < gases.length; i++)
                gasRecipe(source, gases[i], 10 * amount * amountPercent[i], inputs, outputs, duration * durationPercent[i] / 100, eu, tier, (int) temperature);
        }
    }

    private void gasRecipe(String source, OreDictMaterial gas, int amount, ItemStack[] inputs, ItemStack[] outputs,
                           long duration, long eu, int tier, int temperature) {
        // A material with no gas form, or whose gas has no fluid, yields no recipe; setting the
        // amount on a copy leaves the material's own gas stack unchanged.
        FluidStack fluid = gas.mGas == null ? null : gas.mGas.copy();
        if (fluid != null) fluid.amount = amount;
        if (fluid == null || fluid.getFluid() == null) return;
        // Appending the gas's internal name gives each gas variant its own source, so none
        // collides with another or with the gas-free recipe in addRecipe's duplicate check.
        addRecipe(source + " / " + gas.mNameInternal, inputs, new FluidStack[]{fluid}, outputs, null,
                (int) Math.max(1, duration), eu, tier, temperature);
    }
}

/*
 * Immutable holder of one recipe's item and fluid inputs and outputs, duration, EU per tick and
 * minimum tier, with nullable arrays normalised so readers can loop without null checks.
 */
package com.teltavel.htgt6.api.hitech6.RM;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * One machine recipe. Null arrays become empty arrays; outputChances are in 1/10000 and default to
 * 10000 (always) for every item output.
 */
public class MachineRecipe {
    public final ItemStack[] inputs;
    public final ItemStack[] outputs;
    public final int[] outputChances;
    public final FluidStack[] fluidInputs;
    public final FluidStack[] fluidOutputs;
    /**
     * Stored as given; no range checks are made on duration, euPerTick or minTier.
     */
    public final int duration;
    public final long euPerTick;
    public final int minTier;

    public MachineRecipe(ItemStack[] inputs, ItemStack[] outputs, int[] outputChances, FluidStack[] fluidInputs,
                         FluidStack[] fluidOutputs, int duration, long euPerTick, int minTier) {
        this.inputs = inputs == null ? new ItemStack[0] : inputs;
        this.outputs = outputs == null ? new ItemStack[0] : outputs;
        this.fluidInputs = fluidInputs == null ? new FluidStack[0] : fluidInputs;
        this.fluidOutputs = fluidOutputs == null ? new FluidStack[0] : fluidOutputs;
        int[] chances = new int[this.outputs.length];
        for (int i = 0; i < chances.length; i++) {
            // Chances are padded or cut to match outputs. Example: three outputs and outputChances
            // {5000} give {5000, 10000, 10000}, and entries beyond the outputs are dropped.
            chances[i] = outputChances != null && i < outputChances.length ? outputChances[i] : 10_000;
        }
        this.outputChances = chances;
        this.duration = duration;
        this.euPerTick = euPerTick;
        this.minTier = minTier;
    }

    public MachineRecipe(ItemStack[] inputs, ItemStack[] outputs, FluidStack[] fluidInputs, FluidStack[] fluidOutputs,
                         int duration, long euPerTick, int minTier) {
        // Passes null chances, so every output gets 10000.
        this(inputs, outputs, null, fluidInputs, fluidOutputs, duration, euPerTick, minTier);
    }
}

/*
 * Fills the table that FuelGeneratorTE reads for item fuel. Fluids never count as fuel here, so
 * only items placed in slot 0 are burnt.
 */
package com.teltavel.htgt6.common.TE;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.oredict.OreDictionary;

/** Generator turning the magic items ConfigureMagicFuels lists into EU (value per item). */
public class MagicEnergyGeneratorTE extends FuelGeneratorTE {
    /**
     * Keys are item-and-metadata pairs built by key(). An entry with wildcard metadata is found by
     * lookup's fallback for any metadata of that item.
     */
    public static final Map<Object, Double> MAGIC_FUELS = new HashMap<>();

    public MagicEnergyGeneratorTE() {
        // The generator's buffer holds 1,000,000 EU.
        super(1_000_000.0D);
    }

    /** Any metadata of the item. */
    public static void addMagicFuel(Item item, double eu) {
        if (item != null) addMagicFuel(new ItemStack(item, 1, OreDictionary.WILDCARD_VALUE), eu);
    }

    public static void addMagicFuel(ItemStack stack, double eu) {
        // Zero or negative values and stacks without an item are ignored, and a later entry with
        // the same key replaces the earlier one.
        if (stack != null && stack.func_77973_b() != null && eu > 0) MAGIC_FUELS.put(key(stack), eu);
    }

    @Override
    protected Double fluidValue(Fluid fluid) {
        // Returning null here makes canFill refuse every fluid.
        return null;
    }

    @Override
    protected Double itemValue(ItemStack stack) {
        return lookup(MAGIC_FUELS, stack);
    }

    @Override
    public String func_145825_b() {
        return "Magic Energy Generator";
    }
}

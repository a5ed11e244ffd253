/*
 * Turns a chance given as chance out of maximum into a rolled output stack, and into a display
 * value on a scale where 10000 means certain.
 */
package com.teltavel.htgt6.common.multiblock;

import java.util.Random;

import net.minecraft.item.ItemStack;

public final class GT6RecipeChanceHelper {
    private GT6RecipeChanceHelper() {}

    public static ItemStack roll(Random random, ItemStack output, long chance, long maximum) {
        if (output == null || output.func_77973_b() == null || output.field_77994_a <= 0) return null;
        if (maximum <= 0 || maximum > Integer.MAX_VALUE || chance < Integer.MIN_VALUE || chance > Integer.MAX_VALUE)
            throw new IllegalArgumentException("Unsupported GT6 chance range");
        ItemStack result = output.func_77946_l();
        // Each unit of field_77994_a rolls on its own: with chance 2500 of 10000 and a size of 4,
        // each nextInt(10000) below 2500 counts, leaving 0 to 4 items, and 0 returns null. A
        // chance of 0 or less, or at least maximum, keeps the whole stack.
        if (chance > 0 && chance < maximum) {
            int successfulRolls = 0;
            for (int index = 0; index < output.field_77994_a; index++)
                if (random.nextInt((int) maximum) < chance) successfulRolls++;
            result.field_77994_a = successfulRolls;
            if (successfulRolls == 0) return null;
        }
        return result;
    }

    public static int displayChance(long chance, long maximum) {
        // Example: 1 of 3 gives 3333. Division only happens when chance is between 0 and maximum,
        // so maximum is positive there.
        return chance <= 0 || chance >= maximum ? 10_000 : (int) (chance * 10_000 / maximum);
    }
}

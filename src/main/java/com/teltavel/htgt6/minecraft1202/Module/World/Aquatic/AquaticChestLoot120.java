/*
 * Fills a buried-treasure chest with one nautilus shell, then five to eight weighted rolls over
 * five item kinds. Index i of treasureItems(), TREASURE_WEIGHTS and TREASURE_COUNTS describes the
 * same item, so the three must keep the same length and order. Every stack goes through put(),
 * which tries random slots.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import java.util.Random;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityChest;

/** Loot of the aquatic chests: buried treasure holds a nautilus shell and a few weighted rolls of ingots and gems. */
public final class AquaticChestLoot120 {
    /**
     * Inclusive {min, max} stack sizes per item index; {4, 8} yields 4 to 8.
     */
    private static final int[][] TREASURE_COUNTS = {{1, 4}, {1, 4}, {1, 2}, {4, 8}, {1, 2}};

    private static Item[] treasureItems() {
        return new Item[] {Items.field_151042_j, Items.field_151043_k, Items.field_151045_i, Items.field_151166_bC, OceanContent.nautilusShell};
    }

    /**
     * The weights sum to 50. Index 0 wins 20 in 50 rolls, and the nautilus shell at index 4 can
     * also be rolled on top of the guaranteed one.
     */
    private static final int[] TREASURE_WEIGHTS = {20, 10, 5, 5, 10};

    public static void fillBuriedTreasure(TileEntityChest chest, Random random) {
        put(chest, random, new ItemStack(OceanContent.nautilusShell, 1, 0));
        Item[] items = treasureItems();
        int total = 0;
        for (int weight : TREASURE_WEIGHTS) total += weight;
        // nextInt(4) gives 0 to 3, so the chest gets 5 to 8 rolls.
        for (int roll = 5 + random.nextInt(4); roll > 0; roll--) {
            // The loop subtracts weights until the remainder goes negative. A pick of 25 leaves 5
            // after index 0 and -5 after index 1, so it picks index 1.
            int pick = random.nextInt(total), index = 0;
            while ((pick -= TREASURE_WEIGHTS[index]) >= 0) index++;
            int[] count = TREASURE_COUNTS[index];
            // min + nextInt(max - min + 1) keeps both ends. For {1, 2} that is 1 or 2.
            put(chest, random, new ItemStack(items[index], count[0] + random.nextInt(count[1] - count[0] + 1), 0));
        }
    }

    /** Into a random empty slot; ten misses leave the stack out. */
    private static void put(TileEntityChest chest, Random random, ItemStack stack) {
        for (int attempt = 0; attempt < 10; attempt++) {
            // Slots are drawn at random and may repeat, so a nearly full chest can miss even with
            // free slots left.
            int slot = random.nextInt(chest.func_70302_i_());
            if (chest.func_70301_a(slot) == null) { chest.func_70299_a(slot, stack); return; }
        }
    }

    private AquaticChestLoot120() {}
}

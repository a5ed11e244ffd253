/*
 * Fills a chest from a fixed weighted table. fill builds the table, sums its weights, then makes
 * two to six draws. Each draw picks an entry by walking the cumulative weights, gives it a count
 * within the entry's range and tries to put it into an empty slot.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import java.util.Random;

import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** End city treasure: two to six weighted rolls, each put into a random empty slot of the chest. */
public final class EndCityLoot120 {
    private static final class Entry {
        final Item item; final int weight, min, max;
        Entry(Item item, int weight, int min, int max) { this.item = item; this.weight = weight; this.min = min; this.max = max; }
    }

    /**
     * The weights total 43; iron at 10 of 43 is the second most common draw, after gold at 15.
     */
    private static Entry[] entries() {
        return new Entry[] {
                new Entry(Items.field_151045_i, 5, 2, 7),
                new Entry(Items.field_151042_j, 10, 4, 8),
                new Entry(Items.field_151043_k, 15, 2, 7),
                new Entry(Items.field_151166_bC, 2, 2, 6),
                new Entry(CombatContent.beetrootSeeds, 5, 1, 10),
                new Entry(Items.field_151141_av, 3, 1, 1),
                new Entry(Items.field_151138_bX, 1, 1, 1),
                new Entry(Items.field_151136_bY, 1, 1, 1),
                new Entry(Items.field_151125_bZ, 1, 1, 1)
        };
    }

    public static void fill(IInventory inventory, Random random) {
        Entry[] table = entries();
        int total = 0;
        for (Entry entry : table) total += entry.weight;
        int size = inventory.func_70302_i_();
        // An inventory without slots is left alone; nextInt(0) below would otherwise throw.
        if (size <= 0) return;
        for (int roll = 2 + random.nextInt(5); roll > 0; roll--) {
            int pick = random.nextInt(total);
            Entry chosen = table[0];
            // Subtracts weights in order until pick goes negative: a pick of 12 leaves 7 after the
            // first entry and -3 after the second, so iron is chosen.
            for (Entry entry : table) { pick -= entry.weight; if (pick < 0) { chosen = entry; break; } }
            // The count is uniform over min..max inclusive, so diamonds give 2 to 7.
            ItemStack stack = new ItemStack(chosen.item, chosen.min + random.nextInt(chosen.max - chosen.min + 1), 0);
            // Ten tries for an empty slot; a full chest keeps what it has.
            for (int attempt = 0; attempt < 10; attempt++) {
                // Slots are drawn at random and may repeat; if ten draws find no empty slot, this
                // stack is dropped.
                int slot = random.nextInt(size);
                if (inventory.func_70301_a(slot) == null) { inventory.func_70299_a(slot, stack); break; }
            }
        }
    }

    private EndCityLoot120() {}
}

/*
 * A Random whose nextInt always returns 0 or always returns bound-1 pins every loot draw to one
 * end. This checks the simple dungeon table's roll count at its minimum and maximum, and which
 * weighted entry a draw lands on at each end.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Random;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Loot rolls: the roll count spans min..max inclusive, and a draw walks the weights in order (dungeon: 15, 15, 2). */
class VillageStructureLoot120Test {
    /**
     * With top false, every roll count takes its minimum and every weighted draw takes the first
     * entry. With top true, the count takes its maximum and each draw takes the last entry.
     */
    private static Random fixed(boolean top) {
        return new Random() { @Override public int nextInt(int bound) { return top ? bound - 1 : 0; } };
    }

    @Test
    void rollsAndWeightsFollowTheTable() {
        List<ItemStack> low = VillageStructureLoot120.roll("minecraft:chests/simple_dungeon", fixed(false));
        // The minimum roll count is 1, and a zero draw selects the table's first entry.
        assertEquals(1, low.size());
        assertEquals(Items.field_151096_cd, low.get(0).func_77973_b());

        List<ItemStack> high = VillageStructureLoot120.roll("minecraft:chests/simple_dungeon", fixed(true));
        // The maximum roll count is 3, and each draw lands on the last weighted entry, which has
        // damage value 1.
        assertEquals(3, high.size());
        for (ItemStack stack : high) {
            assertEquals(Items.field_151153_ao, stack.func_77973_b());
            assertEquals(1, stack.func_77960_j());
        }
        // Asking for a table name that is not in the list raises IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> VillageStructureLoot120.table("minecraft:chests/end_city_treasure"));
    }
}

/*
 * Builds container loot from fixed weighted tables. Each draw picks one table entry by weight
 * without replacement, then Entry.roll turns it into a stack with a random count and, for tools,
 * random wear. fillBunker chooses the table by role and adds one fixed stack for that role;
 * generate chooses it by kind and variant. store then places the stacks into shuffled slots of an
 * inventory, but only when the inventory is completely empty.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public final class FutureLoot {
    private FutureLoot() {}

    private static final class Entry {
        final Item item;
        final String ore;
        final int min, max, weight;
        final boolean worn;
        Entry(Item item, String ore, int min, int max, int weight, boolean worn) {
            this.item = item;
            this.ore = ore;
            this.min = min;
            this.max = max;
            this.weight = weight;
            this.worn = worn;
        }

        /**
         * Prefers a copy of the first usable ore-dictionary match, skipping null items and
         * wildcard damage values, and falls back to the entry's own item.
         */
        ItemStack roll(Random random) {
            ItemStack stack = null;
            if (ore != null) for (ItemStack candidate : OreDictionary.getOres(ore, false)) {
                if (candidate == null || candidate.func_77973_b() == null || candidate.func_77960_j() == OreDictionary.WILDCARD_VALUE) continue;
                stack = candidate.func_77946_l();
                break;
            }
            if (stack == null) stack = new ItemStack(item);
            // Count is uniform over min..max inclusive, capped at the stack limit; e.g. min 2, max
            // 7 gives nextInt(6) in 0..5, so 2..7.
            stack.field_77994_a = Math.min(stack.func_77976_d(), min + random.nextInt(max - min + 1));
            if (worn && stack.func_77984_f())
                stack.func_77964_b(Math.max(1, stack.func_77958_k() * (45 + random.nextInt(36)) / 100));
            return stack;
        }
    }

    private static Entry entry(Item item, int min, int max, int weight) { return new Entry(item, null, min, max, weight, false); }
    /**
     * Ore entries always roll 1 to 3 and fall back to Items.field_151042_j when the ore name has
     * no usable match.
     */
    private static Entry metal(String ore, int weight) { return new Entry(Items.field_151042_j, ore, 1, 3, weight, false); }
    /**
     * Tools are single, worn, and weight 2.
     */
    private static Entry tool(Item item) { return new Entry(item, null, 1, 1, 2, true); }

    /**
     * Weights are relative within one table; INDUSTRIAL totals 8+7+5+6+4+3+3+2+2 = 40.
     */
    private static final Entry[] INDUSTRIAL = {
            entry(Items.field_151042_j, 1, 4, 8),
            entry(Items.field_151137_ax, 2, 7, 7),
            entry(Items.field_151044_h, 2, 6, 5),
            metal("ingotCopper", 6),
            metal("ingotTin", 4),
            metal("plateSteel", 3),
            entry(Items.field_151145_ak, 1, 3, 3),
            tool(Items.field_151035_b),
            tool(Items.field_151097_aZ)
    };
    private static final Entry[] HOUSE = {
            entry(Items.field_151007_F, 2, 5, 7),
            entry(Items.field_151121_aF, 2, 6, 5),
            entry(Items.field_151044_h, 1, 4, 5),
            entry(Items.field_151103_aS, 1, 3, 5),
            entry(Items.field_151078_bh, 1, 3, 4),
            entry(Items.field_151014_N, 1, 4, 4),
            entry(Items.field_151042_j, 1, 2, 3),
            tool(Items.field_151049_t)
    };
    private static final Entry[] VILLAGE = {
            entry(Items.field_151014_N, 2, 6, 8),
            entry(Items.field_151015_O, 1, 4, 6),
            entry(Items.field_151007_F, 1, 4, 5),
            entry(Items.field_151103_aS, 1, 3, 4),
            entry(Items.field_151119_aD, 2, 5, 4),
            entry(Items.field_151172_bF, 1, 2, 2),
            entry(Items.field_151174_bG, 1, 2, 2),
            tool(Items.field_151018_J),
            tool(Items.field_151051_r)
    };
    private static final Entry[] SUPPLIES = {
            entry(Items.field_151025_P, 2, 5, 8),
            entry(Items.field_151083_be, 1, 3, 4),
            entry(Items.field_151044_h, 2, 6, 6),
            entry(Items.field_151032_g, 3, 8, 4),
            entry(Items.field_151007_F, 2, 4, 5),
            entry(Items.field_151121_aF, 1, 4, 3),
            entry(Items.field_151042_j, 1, 3, 4),
            tool(Items.field_151037_a),
            tool(Items.field_151021_T)
    };
    private static final Entry[] MEDICAL = {
            entry(Items.field_151121_aF, 3, 8, 6),
            entry(Items.field_151007_F, 2, 5, 6),
            entry(Items.field_151069_bo, 2, 4, 5),
            entry(Items.field_151034_e, 2, 4, 4),
            entry(Items.field_151102_aT, 2, 5, 4)
    };
    private static final Entry[] FOOD = {
            entry(Items.field_151025_P, 4, 8, 8),
            entry(Items.field_151083_be, 2, 4, 5),
            entry(Items.field_151168_bH, 3, 6, 6),
            entry(Items.field_151034_e, 2, 4, 4),
            entry(Items.field_151172_bF, 2, 5, 4)
    };
    private static final Entry[] AGRICULTURE = {
            entry(Items.field_151014_N, 4, 12, 8),
            entry(Items.field_151080_bb, 2, 5, 4),
            entry(Items.field_151081_bc, 2, 5, 4),
            entry(Items.field_151103_aS, 2, 5, 6),
            entry(Items.field_151172_bF, 2, 4, 4),
            entry(Items.field_151174_bG, 2, 4, 4),
            tool(Items.field_151019_K)
    };

    public static void fillBunker(IInventory inventory, int role, Random random) {
        // Role 1 is MEDICAL, 2 FOOD, 3 AGRICULTURE and 4 INDUSTRIAL; any other role falls to
        // SUPPLIES.
        Entry[] table = role == 1 ? MEDICAL : role == 2 ? FOOD : role == 3 ? AGRICULTURE
                : role == 4 ? INDUSTRIAL : SUPPLIES;
        List<Entry> pool = new ArrayList<>(Arrays.asList(table));
        List<ItemStack> loot = new ArrayList<>();
        // Makes 3 to 5 draws, and the loop also stops once the pool is empty, as MEDICAL's five
        // entries can be.
        int rolls = 3 + random.nextInt(3);
        for (int index = 0; index < rolls && !pool.isEmpty(); index++) {
            int total = 0;
            for (Entry entry : pool) total += entry.weight;
            int pick = random.nextInt(total);
            int selected = 0;
            while ((pick -= pool.get(selected).weight) >= 0) selected++;
            // Removing the drawn entry keeps any table entry from appearing twice in one
            // container.
            loot.add(pool.remove(selected).roll(random));
        }
        // Each role adds one fixed stack after the random draws.
        loot.add(role == 1 ? new ItemStack(Items.field_151153_ao)
                : role == 2 ? new ItemStack(Items.field_151025_P, 4)
                : role == 3 ? new ItemStack(Items.field_151014_N, 8)
                : role == 4 ? new ItemStack(Items.field_151044_h, 8)
                : new ItemStack(Items.field_151131_as));
        store(inventory, loot, random);
    }

    public static List<ItemStack> generate(int kind, int variant, Random random) {
        // Kinds 1 and 3 use SUPPLIES and kind 2 uses VILLAGE; any other kind uses HOUSE when
        // variant is 0, otherwise INDUSTRIAL.
        Entry[] table = kind == 1 || kind == 3 ? SUPPLIES : kind == 2 ? VILLAGE
                : variant == 0 ? HOUSE : INDUSTRIAL;
        List<Entry> pool = new ArrayList<>(Arrays.asList(table));
        List<ItemStack> loot = new ArrayList<>();
        // Kind 1 gets 3 to 6 draws; every other kind gets 3 to 5.
        int rolls = 3 + random.nextInt(kind == 1 ? 4 : 3);
        for (int index = 0; index < rolls && !pool.isEmpty(); index++) {
            int total = 0;
            for (Entry entry : pool) total += entry.weight;
            int pick = random.nextInt(total);
            int selected = 0;
            while ((pick -= pool.get(selected).weight) >= 0) selected++;
            loot.add(pool.remove(selected).roll(random));
        }
        // Kind 1 has a 1 in 6 chance of one extra stack.
        if (kind == 1 && random.nextInt(6) == 0) loot.add(new ItemStack(Items.field_151166_bC));
        return loot;
    }

    public static void fill(IInventory inventory, int kind, int variant, Random random) {
        store(inventory, generate(kind, variant, random), random);
    }

    private static void store(IInventory inventory, List<ItemStack> loot, Random random) {
        List<Integer> memory = new ArrayList<>();
        for (int index = 0; index < inventory.func_70302_i_(); index++) {
            // Any occupied slot aborts the whole fill, so existing contents are never overwritten
            // or mixed with new loot.
            if (inventory.func_70301_a(index) != null) return;
            memory.add(index);
        }
        Collections.shuffle(memory, random);
        // Stacks beyond the slot count are dropped.
        for (int index = 0; index < loot.size() && index < memory.size(); index++)
            inventory.func_70299_a(memory.get(index), loot.get(index));
        // Marks the inventory changed so the new contents get saved.
        inventory.func_70296_d();
    }
}

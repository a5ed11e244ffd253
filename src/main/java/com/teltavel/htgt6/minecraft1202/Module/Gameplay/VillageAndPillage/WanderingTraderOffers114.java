/*
 * Builds a wandering trader's merchant list by drawing offers at random from two pools. common and
 * rare build fresh lists of {price, goods} pairs on each call, so removing entries never affects
 * another trader. createOffers removes up to COMMON entries from the common pool so no common
 * offer repeats, then adds one entry picked from the rare pool. add turns each pair into a recipe
 * that asks price stacks of Items.field_151166_bC for the goods.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;

/** The wandering trader's stock: five different common offers and one rare offer, all sold for emeralds. */
public final class WanderingTraderOffers114 {
    /**
     * Number of common offers drawn per trader; the loop also stops if the pool empties, which the
     * 44-entry pool never reaches.
     */
    public static final int COMMON = 5;

    private WanderingTraderOffers114() {}

    private static ItemStack of(Block block, int count, int meta) { return new ItemStack(block, count, meta); }
    private static ItemStack of(Item item, int count, int meta) { return new ItemStack(item, count, meta); }

    /** Common offers: {price in emeralds, goods}. */
    static List<Object[]> common() {
        List<Object[]> out = new ArrayList<>();
        // Each metadata value is its own entry, so variant-rich goods take more of the pool: these
        // 6, plus the 16 and 9 below, make 31 of the 44 common entries and so are drawn most
        // often.
        for (int meta = 0; meta < 6; meta++) out.add(new Object[] {5, of(Blocks.field_150345_g, 1, meta)});
        for (int meta = 0; meta < 16; meta++) out.add(new Object[] {1, of(Items.field_151100_aR, 3, meta)});
        for (int meta = 0; meta < 9; meta++) out.add(new Object[] {1, of(Blocks.field_150328_O, 1, meta)});
        out.add(new Object[] {1, of(Blocks.field_150327_N, 1, 0)});
        out.add(new Object[] {1, of(Items.field_151014_N, 1, 0)});
        out.add(new Object[] {1, of(Items.field_151080_bb, 1, 0)});
        out.add(new Object[] {1, of(Items.field_151081_bc, 1, 0)});
        out.add(new Object[] {1, of(Blocks.field_150436_aH, 1, 0)});
        out.add(new Object[] {3, of(Blocks.field_150434_aF, 1, 0)});
        out.add(new Object[] {1, of(Blocks.field_150395_bd, 1, 0)});
        out.add(new Object[] {1, of(Blocks.field_150392_bi, 2, 0)});
        out.add(new Object[] {1, of(Blocks.field_150423_aK, 1, 0)});
        out.add(new Object[] {4, of(Items.field_151123_aH, 1, 0)});
        out.add(new Object[] {2, of(Items.field_151114_aO, 1, 0)});
        out.add(new Object[] {1, of(Blocks.field_150354_m, 8, 0)});
        out.add(new Object[] {1, of(Blocks.field_150354_m, 4, 1)});
        return out;
    }

    /** Rare offers: {price in emeralds, goods}. */
    static List<Object[]> rare() {
        List<Object[]> out = new ArrayList<>();
        out.add(new Object[] {3, of(Blocks.field_150403_cj, 1, 0)});
        out.add(new Object[] {1, of(Items.field_151016_H, 1, 0)});
        out.add(new Object[] {3, of(Blocks.field_150346_d, 3, 2)});
        // Four metadata values, each an 8-stack for 1, make 4 of the 7 rare entries.
        for (int meta = 0; meta < 4; meta++) out.add(new Object[] {1, of(Blocks.field_150364_r, 8, meta)});
        return out;
    }

    public static MerchantRecipeList createOffers(Random random) {
        MerchantRecipeList offers = new MerchantRecipeList();
        List<Object[]> common = common();
        // Removing the drawn entry keeps the offers distinct: the first draw picks index 0..43,
        // the next 0..42, and so on for five draws.
        for (int i = 0; i < COMMON && !common.isEmpty(); i++) add(offers, common.remove(random.nextInt(common.size())));
        List<Object[]> rare = rare();
        // Only one rare offer is taken, so get is enough; each of the 7 rare entries has a 1-in-7
        // chance.
        add(offers, rare.get(random.nextInt(rare.size())));
        return offers;
    }

    private static void add(MerchantRecipeList offers, Object[] offer) {
        // offer[0] is the Integer price used as the stack size and offer[1] the goods; both casts
        // depend on the {price, goods} layout that common and rare build.
        offers.add(new MerchantRecipe(new ItemStack(Items.field_151166_bC, (Integer) offer[0], 0), (ItemStack) offer[1]));
    }
}

/*
 * Picks a random barter reward: a weighted roll over eighteen entries selects an index, and result
 * turns that index into an item stack with a randomised size or enchantment level. roll chains the
 * two steps, while index and result are public so a caller can pass a chosen roll or entry
 * directly.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class PiglinBartering116 {

    /**
     * Weight for each entry index of result; entry i is chosen with probability WEIGHTS[i] /
     * TOTAL_WEIGHT, so entry 0 comes up 5 times in 459. TOTAL_WEIGHT must stay equal to the sum:
     * if larger, index can run off the end and throw; if smaller, the last entries become
     * unreachable.
     */
    public static final int[] WEIGHTS = {
            5, 8, 8, 8, 10, 10, 10, 20, 20,
            40, 40, 40, 40, 40, 40, 40, 40, 40
    };

    /** Sum of {@link #WEIGHTS}. */
    public static final int TOTAL_WEIGHT = 459;

    private PiglinBartering116() {}

    public static ItemStack roll(Random random) {
        return result(index(random.nextInt(TOTAL_WEIGHT)), random);
    }

    /**
     * Subtracts weights in order until the roll drops below zero: roll 4 gives entry 0, roll 5
     * gives entry 1 (5 - 5 - 8 = -8), roll 13 gives entry 2 (13 - 5 - 8 - 8 = -8), and roll 458
     * lands in the last entry; rolls outside 0..458 throw.
     */
    public static int index(int roll) {
        if (roll < 0 || roll >= TOTAL_WEIGHT) {
            throw new IllegalArgumentException("barter roll");
        }
        for (int i = 0; i < WEIGHTS.length; i++) {
            roll -= WEIGHTS[i];
            if (roll < 0) {
                return i;
            }
        }
        throw new AssertionError();
    }

    /**
     * Each case must line up with the weight at the same index in WEIGHTS; the book and the boots
     * get an enchantment level from 1 to 3.
     */
    public static ItemStack result(int entry, Random r) {
        switch (entry) {
            case 0:
                return SoulSpeed116.book(1 + r.nextInt(3));
            case 1: {
                ItemStack boots = new ItemStack(Items.field_151167_ab);
                // init runs before the enchantment field is read and applied to the boots.
                SoulSpeed116.init();
                boots.func_77966_a(
                        SoulSpeed116.enchantment,
                        1 + r.nextInt(3));
                return boots;
            }
            case 2:
                return new ItemStack(Items.field_151068_bn, 1, 8195);
            case 3:
                return new ItemStack(Items.field_151068_bn, 1, 16387);
            case 4:
                return new ItemStack(Items.field_151068_bn, 1, 0);
            case 5:
                return stack(Backport120Content.ironNugget, r, 10, 36);
            case 6:
                return stack(Items.field_151079_bi, r, 2, 4);
            case 7:
                return stack(Items.field_151007_F, r, 3, 9);
            case 8:
                return stack(Items.field_151128_bU, r, 5, 12);
            case 9:
                return new ItemStack(Blocks.field_150343_Z);
            case 10:
                return new ItemStack(
                        EtFVanillaGapContent120.cryingObsidian,
                        1 + r.nextInt(3));
            case 11:
                return new ItemStack(Items.field_151059_bz);
            case 12:
                return stack(Items.field_151116_aA, r, 2, 4);
            case 13:
                // Ranges written inline are inclusive like those of stack: 2 + nextInt(7) gives 2
                // to 8, and 8 + nextInt(9) gives 8 to 16.
                return new ItemStack(Blocks.field_150425_aM, 2 + r.nextInt(7));
            case 14:
                return stack(Items.field_151130_bT, r, 2, 8);
            case 15:
                return stack(CombatContent.spectralArrow, r, 6, 12);
            case 16:
                return new ItemStack(Blocks.field_150351_n, 8 + r.nextInt(9));
            case 17:
                return new ItemStack(
                        EtFVanillaGapContent120.blackstone,
                        8 + r.nextInt(9));
            default:
                throw new IllegalArgumentException("barter entry");
        }
    }

    private static ItemStack stack(Item item, Random r, int min, int max) {
        // Both bounds are inclusive: min 10 and max 36 give 10 + nextInt(27), so 10 to 36.
        return new ItemStack(item, min + r.nextInt(max - min + 1));
    }
}

/*
 * Provides an ore block built on BlockBackport120Simple whose drops come from its Drop entry. Drop
 * holds the item, damage value, count range and experience range. func_149650_a, func_149692_a and
 * func_149745_a read the item, damage and count, and getExpDrop reads the experience. Fortune
 * never changes any result.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.material.Material;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.world.IBlockAccess;

/** Deepslate variant of a vanilla ore: harder than stone and dropping what its Drop names. */
public final class BlockBackport120DeepslateOre extends BlockBackport120Simple {
    /** What each ore drops: item, damage, count range and experience range (min..max). */
    public enum Drop {
        /**
         * Arguments are damage, min count, max count, min xp and max xp; for example, REDSTONE
         * drops 4 or 5 and gives 1 to 5 xp.
         */
        COAL(0, 1, 1, 0, 2), RAW_IRON(0, 1, 1, 0, 0), RAW_GOLD(0, 1, 1, 0, 0), REDSTONE(0, 4, 5, 1, 5),
        /**
         * LAPIS uses damage 4 and drops 4 to 9.
         */
        EMERALD(0, 1, 1, 3, 7), LAPIS(4, 4, 9, 2, 5), DIAMOND(0, 1, 1, 3, 7);

        public final int damage, minCount, maxCount, minXp, maxXp;

        Drop(int damage, int minCount, int maxCount, int minXp, int maxXp) {
            this.damage = damage; this.minCount = minCount; this.maxCount = maxCount; this.minXp = minXp; this.maxXp = maxXp;
        }

        public Item item() {
            // Looked up on each call, so the Backport120Content raw items are read when drops are
            // made. DIAMOND takes the default branch.
            switch (this) {
                case COAL: return Items.field_151044_h;
                case RAW_IRON: return Backport120Content.rawIron;
                case RAW_GOLD: return Backport120Content.rawGold;
                case REDSTONE: return Items.field_151137_ax;
                case EMERALD: return Items.field_151166_bC;
                case LAPIS: return Items.field_151100_aR;
                default: return Items.field_151045_i;
            }
        }
    }

    private final Drop drop;

    public BlockBackport120DeepslateOre(String name, Drop drop, int harvestLevel) {
        // Hardness 4.5, but resistance comes from legacyResistance(3.0F), not from the hardness.
        super(Material.field_151576_e, name, 4.5F, Backport120Content.legacyResistance(3.0F), field_149780_i, "pickaxe", harvestLevel);
        this.drop = drop;
    }

    @Override public Item func_149650_a(int metadata, Random random, int fortune) { return drop.item(); }
    @Override public int func_149692_a(int metadata) { return drop.damage; }
    @Override public int func_149745_a(Random random) {
        // Inclusive range: for REDSTONE, nextInt(5 - 4 + 1) adds 0 or 1 to 4. Equal bounds skip
        // the random call.
        return drop.minCount + (drop.maxCount > drop.minCount ? random.nextInt(drop.maxCount - drop.minCount + 1) : 0);
    }

    @Override
    public int getExpDrop(IBlockAccess world, int metadata, int fortune) {
        // Zero when maxXp is 0, as for RAW_IRON and RAW_GOLD; COAL gives 0 to 2. A new Random is
        // made on every call.
        return drop.maxXp <= 0 ? 0 : drop.minXp + new Random().nextInt(drop.maxXp - drop.minXp + 1);
    }
}

/*
 * Builds one Family per stone variant when the class loads, so BountifulContent.stone must already
 * be constructible at that point. Each Family creates stairs, a half slab and a double slab and,
 * for the rough stones, a wall. register then walks FAMILIES in order, registers the blocks, hands
 * each slab pair to Backport120Content.registerSlab, and adds crafting recipes whose input is the
 * stone stack at the family's metadata.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneStairs116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneWall116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

/**
 * Stairs, slabs and (for the rough stones) walls of the 1.14 stone variants: granite, diorite and
 * andesite and their polished forms. The source is the Bountiful stone block, whose metadata
 * 0..5 is the variant in the order of FAMILIES.
 */
public final class ModernStoneShapes120 {
    /** One stone variant with its shapes; wall is null for the polished variants. */
    public static final class Family {
        public final String name;
        public final int sourceMeta;
        public final Block stairs;
        public final BlockBackport120Slab slab;
        public final BlockBackport120Slab doubleSlab;
        public final Block wall;

        /**
         * Every shape takes the Bountiful stone block as its source and the texture
         * htgt6:1_20_backport/<name>, so all granite shapes use htgt6:1_20_backport/granite.
         */
        Family(String name, int sourceMeta, boolean hasWall) {
            Block source = BountifulContent.stone;
            this.name = name;
            this.sourceMeta = sourceMeta;
            this.stairs = new BlockBlackstoneStairs116(source, name + "_stairs").func_149658_d("htgt6:1_20_backport/" + name);
            this.slab = slab(false, name, source);
            this.doubleSlab = slab(true, name, source);
            this.wall = hasWall ? new BlockBlackstoneWall116(source, name + "_wall").func_149658_d("htgt6:1_20_backport/" + name) : null;
        }

        /**
         * Builds the half slab when full is false and the double slab when it is true; both get
         * the same 1.5 value, the resistance from legacyResistance(6.0F) and the family's texture.
         */
        private static BlockBackport120Slab slab(boolean full, String name, Block source) {
            BlockBlackstoneSlab116 slab = new BlockBlackstoneSlab116(full, name, source);
            slab.func_149711_c(1.5F);
            slab.func_149752_b(Backport120Content.legacyResistance(6.0F));
            slab.func_149658_d("htgt6:1_20_backport/" + name);
            return slab;
        }
    }

    /**
     * Each entry's sourceMeta equals its index, matching the stone metadata order; only the three
     * rough stones pass true for a wall.
     */
    public static final Family[] FAMILIES = {
            new Family("granite", 0, true),
            new Family("polished_granite", 1, false),
            new Family("diorite", 2, true),
            new Family("polished_diorite", 3, false),
            new Family("andesite", 4, true),
            new Family("polished_andesite", 5, false)
    };

    private static boolean registered;

    /** Registers every family's blocks and their crafting recipes; a second call does nothing. */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        // Every family gets stairs and slabs; granite, for example, registers
        // backport_1_20_granite_stairs and, because it has a wall, backport_1_20_granite_wall.
        for (Family f : FAMILIES) {
            GameRegistry.registerBlock(f.stairs, "backport_1_20_" + f.name + "_stairs");
            Backport120Content.registerSlab(f.slab, f.doubleSlab, f.name);
            ItemStack source = new ItemStack(BountifulContent.stone, 1, f.sourceMeta);
            // Six stone make four stairs, three make six slabs and, below, six make six walls.
            GameRegistry.addRecipe(new ItemStack(f.stairs, 4), "S  ", "SS ", "SSS", 'S', source);
            GameRegistry.addRecipe(new ItemStack(f.slab, 6), "SSS", 'S', source);
            // A null wall marks a polished variant, so no wall block or wall recipe is added for
            // it.
            if (f.wall != null) {
                GameRegistry.registerBlock(f.wall, "backport_1_20_" + f.name + "_wall");
                GameRegistry.addRecipe(new ItemStack(f.wall, 6), "SSS", "SSS", 'S', source);
            }
        }
    }

    private ModernStoneShapes120() {
    }
}

/*
 * Provides a thin stalk block that stacks into columns. On a random tick, a segment with air above
 * adds one segment on a one-in-three chance while height counts fewer than MAX_HEIGHT segments.
 * When canStandOn rejects the block under a segment after a neighbour change, the segment drops
 * and clears itself. That clearing reaches the segment above, which then fails in turn.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** A bamboo stalk segment; the top segment grows upwards until the stalk is 16 high. */
public final class BlockBackport120Bamboo extends Block {
    public static final int MAX_HEIGHT = 16;

    public BlockBackport120Bamboo() {
        super(Material.field_151585_k);
        func_149663_c("backport_1_20.bamboo");
        func_149658_d("htgt6:1_20_backport/bamboo_stalk");
        func_149711_c(1.0F);
        func_149672_a(field_149766_f);
        func_149675_a(true);
        // Bounds from 0.40625 to 0.59375 give a column 3/16 wide, centred in the block.
        func_149676_a(0.40625F, 0.0F, 0.40625F, 0.59375F, 1.0F, 0.59375F);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }

    @Override public boolean func_149742_c(World world, int x, int y, int z) {
        // The target spot must be air, as well as having valid ground under it.
        return world.func_147437_c(x, y, z) && canStandOn(world.func_147439_a(x, y - 1, z));
    }

    boolean canStandOn(Block below) {
        // Bamboo or the sapling below continues a stalk; the remaining blocks are the allowed
        // grounds.
        return below == this || below == Backport120Content.bambooSapling || below == Blocks.field_150349_c
                || below == Blocks.field_150346_d || below == Blocks.field_150354_m || below == Blocks.field_150351_n
                || below == Backport120Content.mud;
    }

    /** Counts this stalk's segments from x,y,z down. */
    public int height(World world, int x, int y, int z) {
        // Counts down from y, including this block, stopping at the first other block or below y
        // 0; for example, a segment with two more under it gives 3.
        int h = 0;
        while (y - h >= 0 && world.func_147439_a(x, y - h, z) == this) h++;
        return h;
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        // Only the top segment has air above, so lower segments never grow. A stalk of 15 can add
        // one more, reaching 16.
        if (world.func_147437_c(x, y + 1, z) && height(world, x, y, z) < MAX_HEIGHT && random.nextInt(3) == 0)
            world.func_147449_b(x, y + 1, z, this);
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block changed) {
        // Drops as if mined, then clears its spot.
        if (!canStandOn(world.func_147439_a(x, y - 1, z))) { func_149697_b(world, x, y, z, 0, 0); world.func_147468_f(x, y, z); }
    }

    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // The collision box matches the 3/16 column over the full block height.
        return AxisAlignedBB.func_72330_a(x + 0.40625D, y, z + 0.40625D, x + 0.59375D, y + 1, z + 0.59375D);
    }
}

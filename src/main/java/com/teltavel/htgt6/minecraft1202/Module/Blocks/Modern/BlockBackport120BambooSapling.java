/*
 * Provides a small shoot that places Backport120Content.bamboo above itself on random ticks and
 * drops the bamboo item instead of itself.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** A bamboo shoot: it grows a bamboo segment above itself and drops bamboo. */
public final class BlockBackport120BambooSapling extends Block {
    public BlockBackport120BambooSapling() {
        super(Material.field_151585_k);
        func_149663_c("backport_1_20.bamboo_sapling");
        func_149658_d("htgt6:1_20_backport/bamboo_stage0");
        func_149711_c(1.0F);
        func_149672_a(field_149766_f);
        func_149675_a(true);
        func_149676_a(0.25F, 0.0F, 0.25F, 0.75F, 0.75F, 0.75F);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    /**
     * No collision box, so entities pass through it.
     */
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }
    /**
     * Drops the item of Backport120Content.bamboo, read at each drop.
     */
    @Override public Item func_149650_a(int metadata, Random random, int fortune) { return Item.func_150898_a(Backport120Content.bamboo); }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        // The shoot stays in place, and the new segment's canStandOn accepts the sapling below it.
        if (world.func_147437_c(x, y + 1, z) && random.nextInt(3) == 0)
            world.func_147449_b(x, y + 1, z, Backport120Content.bamboo);
    }
}

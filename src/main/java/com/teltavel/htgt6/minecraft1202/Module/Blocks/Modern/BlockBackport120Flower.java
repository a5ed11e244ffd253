/*
 * Defines a small plant and the ground rule its subclasses share. func_149854_a lists the accepted
 * ground blocks, func_149718_j applies it to the block directly below, and func_149742_c also
 * needs the target space empty. The neighbour callback drops and removes the plant once
 * func_149718_j fails. A subclass that widens either check therefore changes placement and
 * survival together.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** A one-block flower that stands on grass, dirt or farmland and has no collision box. */
public class BlockBackport120Flower extends BlockBush {
    public BlockBackport120Flower(String name) {
        super(Material.field_151585_k);
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name);
        func_149672_a(Block.field_149779_h);
        // The bounds run from 0.3 to 0.7 on both horizontal axes and up to 0.6 in height, a narrow
        // stalk in the middle of the space.
        func_149676_a(0.3F, 0.0F, 0.3F, 0.7F, 0.6F, 0.7F);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    @Override public boolean func_149854_a(Block ground) {
        return ground == Blocks.field_150349_c || ground == Blocks.field_150346_d || ground == Blocks.field_150458_ak;
    }
    @Override public boolean func_149718_j(World world, int x, int y, int z) { return func_149854_a(world.func_147439_a(x, y - 1, z)); }
    @Override public boolean func_149742_c(World world, int x, int y, int z) { return world.func_147437_c(x, y, z) && func_149718_j(world, x, y, z); }
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public int func_149645_b() { return 1; }
    @Override public void func_149695_a(World world, int x, int y, int z, Block changed) {
        // The drop reads the current metadata before the block is removed, so the item matches the
        // state the block had.
        if (!func_149718_j(world, x, y, z)) { func_149697_b(world, x, y, z, world.func_72805_g(x, y, z), 0); world.func_147468_f(x, y, z); }
    }
}

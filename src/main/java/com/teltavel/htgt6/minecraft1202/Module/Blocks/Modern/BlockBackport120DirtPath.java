/*
 * Defines a dirt-path block whose drawn shape and collision box both stop at 0.9375, one sixteenth
 * short of a full cube, and which drops the dirt block instead of itself. Its neighbour callback
 * checks the space directly above and replaces this block with that same dirt block when the block
 * there passes both checks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** Dirt path: a pixel lower than a full block; a solid block above turns it back into dirt. */
public final class BlockBackport120DirtPath extends Block {
    public BlockBackport120DirtPath() {
        super(Material.field_151578_c);
        func_149663_c("backport_1_20.dirt_path");
        func_149658_d("htgt6:1_20_backport/dirt_path");
        func_149711_c(0.65F);
        func_149672_a(field_149779_h);
        setHarvestLevel("shovel", 0);
        // The bounds end at 0.9375 in y, the same height the collision box below returns, so what
        // is drawn and what entities stand on agree.
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.9375F, 1.0F);
        func_149713_g(255);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public Item func_149650_a(int metadata, Random random, int fortune) { return Item.func_150898_a(Blocks.field_150346_d); }
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        return AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 0.9375D, z + 1);
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block changed) {
        if (world.func_147439_a(x, y + 1, z).func_149688_o().func_76220_a() && !world.func_147437_c(x, y + 1, z))
            world.func_147449_b(x, y, z, Blocks.field_150346_d);
    }
}

/*
 * Defines a thin layer whose drawn bounds and collision box both stop at 0.0625, one sixteenth of
 * a block. Placement needs the target space empty and the space below occupied. The neighbour
 * callback drops and removes the layer once the space below is empty, so both checks use the same
 * test.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** A one-pixel moss layer that needs a block below it. */
public final class BlockBackport120MossCarpet extends Block {
    public BlockBackport120MossCarpet() {
        super(Material.field_151593_r);
        func_149663_c("backport_1_20.moss_carpet");
        // Reuses the moss block texture instead of a texture of its own.
        func_149658_d("htgt6:1_20_backport/moss_block");
        func_149711_c(0.1F);
        func_149672_a(field_149779_h);
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.0625F, 1.0F);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public boolean func_149742_c(World world, int x, int y, int z) {
        return world.func_147437_c(x, y, z) && !world.func_147437_c(x, y - 1, z);
    }
    @Override public void func_149695_a(World world, int x, int y, int z, Block changed) {
        // Drops with metadata 0 before removal, since nothing here sets any other value.
        if (world.func_147437_c(x, y - 1, z)) { func_149697_b(world, x, y, z, 0, 0); world.func_147468_f(x, y, z); }
    }
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        return AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 0.0625D, z + 1);
    }
}

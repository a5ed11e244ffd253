/*
 * A thin, non-solid block backed by a TileEntityFrogspawn119 that removes itself on the server
 * once its support is lost; it has no collision box and drops no item.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public final class BlockFrogspawn119 extends BlockContainer {

    public BlockFrogspawn119() {
        super(Material.field_151585_k);
        this.func_149663_c("backport_1_20.frogspawn");
        this.func_149658_d("htgt6:1_20_backport/frogspawn");
        // The bounds cover the full footprint but only 0.0625 of the height, one sixteenth of a
        // block, so the selection box is a flat sheet on the block's floor.
        this.func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.0625F, 1.0F);
        this.func_149711_c(0.0F);
    }

    @Override
    public boolean func_149662_c() { return false; }

    @Override
    public boolean func_149686_d() { return false; }

    @Override
    public int func_149645_b() { return 0; }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }

    @Override
    public Item func_149650_a(int meta, Random random, int fortune) { return null; }

    /** Frogspawn needs water directly below and air directly above. */
    public static boolean supported(World world, int x, int y, int z) {
        // Both checks must hold: a block of water material below and an air block above, so any
        // block placed on top also counts as unsupported.
        return world.func_147439_a(x, y - 1, z).func_149688_o() == Material.field_151586_h && world.func_147437_c(x, y + 1, z);
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block block) {
        // Runs on every neighbour change, but only the server removes the block; the client
        // follows that change instead of deciding for itself.
        if (!world.field_72995_K && !supported(world, x, y, z)) world.func_147468_f(x, y, z);
    }

    public TileEntity func_149915_a(World world, int meta) { return new TileEntityFrogspawn119(); }
}

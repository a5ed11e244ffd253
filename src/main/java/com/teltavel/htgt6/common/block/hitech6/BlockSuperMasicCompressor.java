/*
 * Controller block of the super massive compressor. Its gui id of -1 hands the screen to the
 * TESuperMasicCompressor tile if that is an IGuiHolder.
 */
package com.teltavel.htgt6.common.block.hitech6;

import com.teltavel.htgt6.common.TE.TESuperMasicCompressor;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockSuperMasicCompressor extends BlockHiTech6Machine {
    public BlockSuperMasicCompressor() {
        super("super_massive_compressor", -1);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new TESuperMasicCompressor();
    }

    /** Breaking the controller takes the formed model apart again. */
    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        // Runs before the base class drops the inventory and removes the tile, so the formed model
        // comes apart while the tile still exists.
        AssembledMachineModel.restore(world, x, y, z, meta);
        super.func_149749_a(world, x, y, z, block, meta);
    }
}

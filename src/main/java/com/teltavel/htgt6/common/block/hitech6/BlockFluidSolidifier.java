/*
 * Fluid solidifier controller that opens GuiHandler's Solidifier screen and makes a
 * FluidSolidifierTE.
 */
package com.teltavel.htgt6.common.block.hitech6;

import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;
import com.teltavel.htgt6.common.handler.GuiHandler;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockFluidSolidifier extends BlockHiTech6Machine {
    public BlockFluidSolidifier() {
        super("BlockSolidifier", GuiHandler.Solidifier);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new FluidSolidifierTE();
    }

    /** Breaking the controller takes the formed model apart again. */
    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        // restore runs first, while the tile still exists, before the base class drops the
        // inventory and BlockContainer removes the tile.
        AssembledMachineModel.restore(world, x, y, z, meta);
        super.func_149749_a(world, x, y, z, block, meta);
    }
}

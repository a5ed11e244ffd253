/*
 * Universal engine block; its gui id of -1 makes the right click open the UniversalEngineTE's own
 * ModularUI if it has one.
 */
package com.teltavel.htgt6.common.block.hitech6;

import com.teltavel.htgt6.common.TE.UniversalEngineTE;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockUniversalEngine extends BlockHiTech6Machine {
    public BlockUniversalEngine() {
        super("universal_engine", -1);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new UniversalEngineTE();
    }
}

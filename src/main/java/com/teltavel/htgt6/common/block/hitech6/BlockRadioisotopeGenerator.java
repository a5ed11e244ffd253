/*
 * Radioisotope generator block; its gui id of -1 means the right click opens the
 * RadioisotopeGeneratorTE's own ModularUI if it has one.
 */
package com.teltavel.htgt6.common.block.hitech6;

import com.teltavel.htgt6.common.TE.RadioisotopeGeneratorTE;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockRadioisotopeGenerator extends BlockHiTech6Machine {
    public BlockRadioisotopeGenerator() {
        super("radioisotope_generator", -1);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new RadioisotopeGeneratorTE();
    }
}

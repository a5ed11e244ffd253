/*
 * Universal gas turbine block; its gui id of -1 makes the right click open the
 * UniversalGasTurbineTE's ModularUI screen.
 */
package com.teltavel.htgt6.common.block.hitech6;

import com.teltavel.htgt6.common.TE.UniversalGasTurbineTE;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockUniversalGasTurbine extends BlockHiTech6Machine {
    public BlockUniversalGasTurbine() {
        super("universal_gas_turbine", -1);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new UniversalGasTurbineTE();
    }
}

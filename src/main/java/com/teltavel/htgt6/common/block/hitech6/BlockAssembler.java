/*
 * Assembler block that opens GuiHandler's ASSEMBLER_ID screen on a right click and makes a
 * TileEntityAssembler for every placement, whatever the meta.
 */
package com.teltavel.htgt6.common.block.hitech6;

import com.teltavel.htgt6.common.TE.TileEntityAssembler;
import com.teltavel.htgt6.common.handler.GuiHandler;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockAssembler extends BlockHiTech6Machine {
    public BlockAssembler() {
        super("assembler", GuiHandler.ASSEMBLER_ID);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new TileEntityAssembler();
    }
}

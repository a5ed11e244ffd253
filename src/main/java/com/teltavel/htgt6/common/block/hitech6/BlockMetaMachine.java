package com.teltavel.htgt6.common.block.hitech6;

import com.teltavel.htgt6.api.hitech6.BaseMachines.BlockMachine;
import com.teltavel.htgt6.common.TE.LineAssemblerTE;
import com.teltavel.htgt6.common.TE.MetalFormerTE;
import com.teltavel.htgt6.common.TE.TEElectromagneticProcessor;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** "HTGT6:blockMachine": meta 1 is the electromagnetic processor, meta 2 the metal former, meta 9 the line assembler (the GuiHandler ids). */
public class BlockMetaMachine extends BlockMachine {
    public BlockMetaMachine() {
        super(Material.field_151573_f);
        func_149663_c("blockMachine");
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return meta == 1 ? new TEElectromagneticProcessor() : meta == 2 ? new MetalFormerTE() : meta == 9 ? new LineAssemblerTE() : null;
    }
}

package com.teltavel.htgt6.common.multiblock;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

/**
 * Casing, rib and coil blocks of the multiblock machines. Metadata bits 0..2 are the variant;
 * bit 8 is set by AssembledMachineModel while the block is part of a formed machine, and is
 * dropped when the block is harvested.
 */
public class BlockFormedMachinePart extends Block {
    public static final int FORMED = 8;

    public BlockFormedMachinePart(Material material) {
        super(material);
    }

    /** An iron casing named name with the texture htgt6:texture. */
    public BlockFormedMachinePart(String name, String texture) {
        this(Material.field_151573_f);
        func_149663_c(name);
        func_149658_d("htgt6:" + texture);
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    public static boolean isFormed(int metadata) {
        return (metadata & FORMED) != 0;
    }

    @Override
    public int func_149692_a(int metadata) {
        return metadata & 7;
    }
}

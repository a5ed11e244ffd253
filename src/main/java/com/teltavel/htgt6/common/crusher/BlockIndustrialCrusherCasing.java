/*
 * An iron-material machine part for the industrial crusher. Its flag picks either the rib or the
 * casing variant, and the chosen id serves as both the block name and the htgt6 texture.
 */
package com.teltavel.htgt6.common.crusher;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

public final class BlockIndustrialCrusherCasing extends BlockFormedMachinePart {

    public BlockIndustrialCrusherCasing(boolean innerChamber) {
        super(Material.field_151573_f);
        // true gives "industrial_crusher_rib", false gives "industrial_crusher_casing".
        String shape = innerChamber ? "rib" : "casing";
        String id = "industrial_crusher_" + shape;
        func_149663_c(id);
        func_149658_d("htgt6:" + id);
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }
}

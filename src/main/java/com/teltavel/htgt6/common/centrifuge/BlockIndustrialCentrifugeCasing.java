/*
 * A formed-machine part for the centrifuge, metal-sounding and in a fixed creative tab; the rib
 * flag picks between the rib and casing name and texture.
 */
package com.teltavel.htgt6.common.centrifuge;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

public final class BlockIndustrialCentrifugeCasing extends BlockFormedMachinePart {

    public BlockIndustrialCentrifugeCasing(boolean rib) {
        super(Material.field_151573_f);
        // With rib true the name is "industrial_centrifuge_rib" and the texture ends in
        // "centrifuge_rib"; with false both use "casing".
        String key = rib ? "industrial_centrifuge_rib" : "industrial_centrifuge_casing";
        this.func_149663_c(key);
        this.func_149658_d("htgt6:multiblock_v2_centrifuge_" + (rib ? "rib" : "casing"));
        this.func_149711_c(7F);
        this.func_149752_b(35F);
        this.func_149672_a(field_149777_j);
        this.func_149647_a(CreativeTabs.field_78028_d);
    }
}

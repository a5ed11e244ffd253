/*
 * Iron-material casing or rib block of the electronic factory, with hardness 7, resistance 35 and
 * the metal step sound.
 */
package com.teltavel.htgt6.common.electronics;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

public final class BlockElectronicFactoryCasing extends BlockFormedMachinePart {

    /** The rib flag picks the name and texture: electronic_factory_rib or electronic_factory_casing. */
    public BlockElectronicFactoryCasing(boolean rib) {
        super(Material.field_151573_f);
        func_149663_c("electronic_factory_" + (rib ? "rib" : "casing"));
        // The textures come from the electronic_factory_v2 set, while the block name leaves out
        // v2.
        func_149658_d("htgt6:electronic_factory_v2_" + (rib ? "rib" : "casing"));
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }
}

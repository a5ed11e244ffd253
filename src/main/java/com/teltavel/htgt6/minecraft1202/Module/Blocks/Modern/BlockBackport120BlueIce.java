/*
 * Provides an ice-material block with hardness 2.8, resistance from
 * Backport120Content.legacyResistance, and the slipperiness raised in its instance initializer.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

/** Blue ice: slipperier than packed ice and never melts. */
public final class BlockBackport120BlueIce extends Block {
    public BlockBackport120BlueIce() {
        super(Material.field_151598_x);
        func_149663_c("backport_1_20.blue_ice");
        func_149658_d("htgt6:1_20_backport/blue_ice");
        func_149711_c(2.8F);
        // Resistance goes through legacyResistance, as the deepslate ores also do, not through a
        // literal value.
        func_149752_b(Backport120Content.legacyResistance(2.8F));
        func_149672_a(field_149778_k);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }
    { field_149765_K = 0.989F; }
}

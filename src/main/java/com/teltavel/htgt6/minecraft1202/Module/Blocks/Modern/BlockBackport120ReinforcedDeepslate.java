/*
 * Defines a stone-material block with hardness -1 and resistance converted from 1200 by the shared
 * legacy helper. It sets no harvest tool.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

/** Reinforced deepslate: cannot be broken and resists explosions like obsidian. */
public final class BlockBackport120ReinforcedDeepslate extends Block {
    public BlockBackport120ReinforcedDeepslate() {
        super(Material.field_151576_e);
        func_149663_c("backport_1_20.reinforced_deepslate");
        func_149658_d("htgt6:1_20_backport/reinforced_deepslate");
        // A negative hardness is what makes the block unbreakable here.
        func_149711_c(-1.0F);
        func_149752_b(Backport120Content.legacyResistance(1200.0F));
        func_149672_a(field_149780_i);
        
        func_149647_a(CreativeTabs.field_78030_b);
    }
}

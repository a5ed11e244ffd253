package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

/** A plain full stone-like block of the Combat Update with one texture named after it. */
public class BlockCombatSimple extends Block {
    public BlockCombatSimple(Material material, String name, float hardness, float resistance) {
        super(material);
        func_149663_c(name);
        func_149658_d("htgt6:combat_update/" + name);
        func_149711_c(hardness);
        func_149752_b(resistance);
        func_149672_a(Block.field_149780_i);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }
}

/*
 * Derives the stairs name from the source block's name field and builds the stairs on the source
 * with meta 0.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import net.minecraft.block.Block;
import net.minecraft.block.BlockStairs;
import net.minecraft.creativetab.CreativeTabs;

/** Stairs of a Combat Update block; "purpur_block" gives "purpur_stairs". */
public class BlockCombatStairs extends BlockStairs {
    public BlockCombatStairs(Block source) {
        super(source, 0);
        // replace removes every "_block", and a name without it just gains "_stairs": "end_stone"
        // gives "end_stone_stairs".
        String name = source.field_149770_b.replace("_block", "") + "_stairs";
        func_149663_c(name);
        setHarvestLevel("pickaxe", 0);
        func_149713_g(0);
        func_149647_a(CreativeTabs.field_78030_b);
    }
}

/*
 * Wraps the stairs base class. The short constructor defaults to a pickaxe at level 0, and the
 * long one sets the name, texture, tool and creative tab.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.block.BlockStairs;
import net.minecraft.creativetab.CreativeTabs;

/** Stairs of a source block, named "backport_1_20.NAME" with the given texture. */
public class BlockBackport120Stairs extends BlockStairs {
    public BlockBackport120Stairs(Block source, String name, String texture) {
        this(source, name, texture, "pickaxe", 0);
    }

    public BlockBackport120Stairs(Block source, String name, String texture, String tool, int level) {
        // Always uses metadata 0 of the source block.
        super(source, 0);
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + texture);
        if (tool != null) setHarvestLevel(tool, level);
        func_149713_g(0);
        func_149647_a(CreativeTabs.field_78030_b);
    }
}

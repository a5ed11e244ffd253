package com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

/** Coral blocks, one of the five coral types per metadata 0 to 4; the dead flag picks the dead set. */
public final class BlockCoralBlock120 extends Block {
    private static final int TYPES = 5;
    private final boolean dead;

    public BlockCoralBlock120(boolean dead) {
        super(Material.field_151576_e);
        this.dead = dead;
        func_149663_c(dead ? "dead_coral_block" : "coral_block");
        func_149711_c(1.5F);
        func_149752_b(6.0F);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    /** True for a live coral block of one of the five types. */
    public static boolean isLive(Block block, int meta) {
        return block instanceof BlockCoralBlock120 && !((BlockCoralBlock120) block).dead && meta >= 0 && meta < TYPES;
    }
}

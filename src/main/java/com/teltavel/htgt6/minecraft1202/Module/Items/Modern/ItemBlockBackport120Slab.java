package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Slab;

import net.minecraft.block.Block;

/** Slab item of the 1.20 families: places a half slab and completes one into its double slab. */
public final class ItemBlockBackport120Slab extends ItemBlackstoneSlab116 {
    public ItemBlockBackport120Slab(Block block, BlockBackport120Slab half, BlockBackport120Slab full, Boolean ignored) {
        super(block, half, full);
    }
}

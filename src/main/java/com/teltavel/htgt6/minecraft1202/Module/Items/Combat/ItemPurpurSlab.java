package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockPurpurSlab;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlackstoneSlab116;

import net.minecraft.block.Block;

/** Purpur slab item: places a half slab and completes one into the double slab. */
public final class ItemPurpurSlab extends ItemBlackstoneSlab116 {
    public ItemPurpurSlab(Block block, BlockPurpurSlab half, BlockPurpurSlab full, Boolean ignored) {
        super(block, half, full);
    }
}

package com.teltavel.htgt6.minecraft1202.Module.Items.Bountiful;

import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;

import net.minecraft.block.Block;

/** Red sandstone slab item: places a half slab and completes one into the double slab. */
public final class ItemBlockBountifulSlab extends ItemBlackstoneSlab116 {
    public ItemBlockBountifulSlab(Block block) {
        super(block, BountifulContent.redSandstoneSlab, BountifulContent.doubleRedSandstoneSlab);
    }
}

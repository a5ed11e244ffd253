package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;

/** The bamboo item; it places the bamboo block and burns for half an item (see the fuel handler). */
public final class ItemBlockBackport120Bamboo extends ItemBlock {
    public ItemBlockBackport120Bamboo(Block block) {
        super(block);
        func_111206_d("htgt6:1_20_backport/bamboo");
    }
}

package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;

/**
 * Item form of a technical block (double slabs, wall variants, crops, gateways) or of a block with
 * metadata variants: it keeps the stack's damage as the placed metadata.
 */
public class ItemBlockBackport120Technical extends ItemBlock {
    public ItemBlockBackport120Technical(Block block) {
        super(block);
        func_77627_a(true);
    }

    @Override
    public int func_77647_b(int damage) {
        return damage;
    }
}

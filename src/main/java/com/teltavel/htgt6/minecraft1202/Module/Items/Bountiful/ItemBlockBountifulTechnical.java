package com.teltavel.htgt6.minecraft1202.Module.Items.Bountiful;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;

/**
 * Item form of a block that keeps the stack's damage as the placed metadata (technical blocks such
 * as double slabs, crops and gateways, and blocks with metadata variants).
 */
public final class ItemBlockBountifulTechnical extends ItemBlock {
    public ItemBlockBountifulTechnical(Block block) {
        super(block);
        func_77627_a(true);
    }

    @Override
    public int func_77647_b(int damage) {
        return damage;
    }
}

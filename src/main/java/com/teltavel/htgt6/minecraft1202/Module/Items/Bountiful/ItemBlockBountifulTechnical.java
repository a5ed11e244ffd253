package com.teltavel.htgt6.minecraft1202.Module.Items.Bountiful;

import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;

import net.minecraft.block.Block;

/** The Bountiful and Combat content's item form of technical and metadata-variant blocks. */
public final class ItemBlockBountifulTechnical extends ItemBlockBackport120Technical {
    public ItemBlockBountifulTechnical(Block block) {
        super(block);
    }
}

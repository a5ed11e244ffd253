package com.teltavel.htgt6.minecraft1202.Module.Blocks.Shared;

import gregapi.block.behaviors.Drops;
import gregapi.block.prefixblock.PrefixBlock;
import gregapi.oredict.OreDictPrefix;

import net.minecraft.block.Block;

/**
 * A GT6 ore block hosted in deepslate: its tile entity keeps the material, hardness and sound
 * follow the host. Without drops of its own it drops itself.
 */
public class BlockGT6DeepslateOre extends PrefixBlock {
    public final Block mHost;
    /** Added to the material's harvest level: 0 for the normal ore, -1 for broken and small ores. */
    public final int mHarvestLevelOffset;

    public BlockGT6DeepslateOre(String name, OreDictPrefix prefix, Drops drops, Block host,
            float hardness, float resistance, int harvestLevelOffset) {
        super(prefix, drops);
        if (drops == null) mDrops = new Drops(this, this);
        mHost = host;
        mHarvestLevelOffset = harvestLevelOffset;
        func_149663_c(name);
        func_149711_c(hardness);
        func_149752_b(resistance);
        func_149672_a(host.field_149762_H);
    }

    @Override
    public int getHarvestLevel(int meta) {
        return super.getHarvestLevel(meta) + mHarvestLevelOffset;
    }
}

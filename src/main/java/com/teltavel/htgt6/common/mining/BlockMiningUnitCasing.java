package com.teltavel.htgt6.common.mining;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

/**
 * Casing of the mining unit; metadata 0 plain, 1 the advanced casing.
 */
public final class BlockMiningUnitCasing extends BlockFormedMachinePart {

    public BlockMiningUnitCasing() {
        super("mining_unit_casing", "mining_unit_casing");
    }
}

package com.teltavel.htgt6.common.mining;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

/**
 * Reinforced frame of the mining unit, also used by other structures; metadata 0 is the frame
 * itself, 1 the light frame.
 */
public final class BlockMiningUnitFrame extends BlockFormedMachinePart {

    public BlockMiningUnitFrame() {
        super("mining_unit_frame", "mining_unit_frame");
    }
}

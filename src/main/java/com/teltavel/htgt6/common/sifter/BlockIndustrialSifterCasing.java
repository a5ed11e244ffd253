package com.teltavel.htgt6.common.sifter;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

/** Casing block for the Industrial Sifter structure. */
public final class BlockIndustrialSifterCasing extends BlockFormedMachinePart {
    public BlockIndustrialSifterCasing() {
        // Passes the crusher casing name second, matching the crusher icons the controller
        // registers.
        super("industrial_sifter_casing", "industrial_crusher_casing");
    }
}

/*
 * Casing block of the compressor shell; BlockFormedMachinePart receives both names and does all
 * the work.
 */
package com.teltavel.htgt6.common.block.hitech6;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

/** Casing of the super massive compressor's shell. */
public class BlockSuperMassiveCompressorCasing extends BlockFormedMachinePart {
    public BlockSuperMassiveCompressorCasing() {
        super("super_massive_compressor_casing", "multiblock_v2_compressor_casing");
    }
}

package com.teltavel.htgt6.common.multiblock;

/** A formed-machine trim piece: a machine part the wrench harvests like the casings. */
public class BlockMultiblockTrim extends BlockFormedMachinePart {

    public BlockMultiblockTrim(String name, String texture) {
        super(name, texture);
    }
}

/*
 * Casing block for the dehydrator; MultiTileDehydrator switches its metadata between 0 and 8 as
 * the structure forms or is invalidated.
 */
package com.teltavel.htgt6.common.thermal;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

public final class BlockDehydratorCasing extends BlockFormedMachinePart {
    public BlockDehydratorCasing() {
        super("dehydrator_casing", "multiblock_v2_mixer_casing");
    }
}

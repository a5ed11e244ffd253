/*
 * Casing block for the vacuum furnace; MultiTileVacuumFurnace flips its metadata between 0 and 8
 * depending on whether the structure is formed.
 */
package com.teltavel.htgt6.common.thermal;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

public final class BlockVacuumFurnaceCasing extends BlockFormedMachinePart {
    public BlockVacuumFurnaceCasing() {
        super("vacuum_furnace_casing", "multiblock_v2_mixer_casing");
    }
}

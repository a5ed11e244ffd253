package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

/** Casing (or, with rib set, rib) of the fluid solidifier's shell. */
public class BlockFluidSolidifierCasing extends BlockFormedMachinePart {
    public BlockFluidSolidifierCasing(boolean rib) {
        super("fluid_solidifier_" + (rib ? "rib" : "casing"), "multiblock_v2_foundry_" + (rib ? "rib" : "casing"));
    }
}

package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded;

import net.minecraft.block.Block;

/** A body's ground as its chunk provider lays it: the surface rock over the body group's strata. */
public interface SolSysSurface {
    Block surfaceBlock();
    SolSysGeology.Profile geology();
}

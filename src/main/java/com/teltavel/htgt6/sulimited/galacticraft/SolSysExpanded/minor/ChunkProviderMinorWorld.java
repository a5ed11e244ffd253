package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/** Lays the minor world's own core rock, read from its provider's definition, over the minor-world strata. */
public class ChunkProviderMinorWorld extends ChunkProviderSolSys {
    public ChunkProviderMinorWorld(World world, long seed, boolean mapFeatures) { super(world, seed, mapFeatures); }
    @Override protected Block surfaceBlock() { return ((AbstractMinorWorldProvider) world.field_73011_w).definition().core; }
    @Override protected Block strataBlock() { return SolSysGeology.Profile.MINOR_WORLDS.strata; }
    @Override protected int roughness() { return 6; }
}

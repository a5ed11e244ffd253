/*
 * Proteus's chunk provider lays Proteus regolith as the surface over the strata block of the
 * PROTEUS geology profile. All other generation is left to the shared solar-system chunk provider
 * it extends.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.proteus;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.proteus.blocks.ProteusBlocks;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public class ChunkProviderProteus extends ChunkProviderSolSys {
    public ChunkProviderProteus(World world, long seed, boolean mapFeatures) { super(world, seed, mapFeatures); }
    @Override protected Block surfaceBlock() { return ProteusBlocks.proteusRegolith; }
    @Override protected Block strataBlock() { return SolSysGeology.Profile.PROTEUS.strata; }
}

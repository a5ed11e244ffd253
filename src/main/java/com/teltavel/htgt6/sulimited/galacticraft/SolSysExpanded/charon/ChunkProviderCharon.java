/*
 * Charon's chunk provider lays Charon ice as the surface over the strata block of the CHARON
 * geology profile. All other generation is left to the shared solar-system chunk provider it
 * extends.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.charon;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.charon.blocks.CharonBlocks;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public class ChunkProviderCharon extends ChunkProviderSolSys {
    public ChunkProviderCharon(World world, long seed, boolean mapFeatures) { super(world, seed, mapFeatures); }
    @Override protected Block surfaceBlock() { return CharonBlocks.charonIce; }
    @Override protected Block strataBlock() { return SolSysGeology.Profile.CHARON.strata; }
}

/*
 * Supplies the Neptune space biome as the one biome this chunk manager reports for Neptune.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune;

import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;

import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;

import net.minecraft.world.biome.BiomeGenBase;

public class WorldChunkManagerNeptune extends WorldChunkManagerSpace {
    @Override public BiomeGenBase getBiome() { return BiomeGenSpaceUltimate.neptune; }
}

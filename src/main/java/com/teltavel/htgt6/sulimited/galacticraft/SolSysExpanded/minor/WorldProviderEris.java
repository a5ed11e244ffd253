/*
 * Points the shared minor-world provider at MinorWorlds.erisWorld. Its chunk manager reports that
 * Definition's biome, read on each call, so the value is null until MinorWorlds.init has run.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor;

import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;

public final class WorldProviderEris extends AbstractMinorWorldProvider {
    @Override protected MinorWorlds.Definition definition() { return MinorWorlds.erisWorld; }
    @Override public Class<? extends WorldChunkManager> getWorldChunkManagerClass() { return ChunkManager.class; }

    public static final class ChunkManager extends WorldChunkManagerSpace {
        @Override public BiomeGenBase getBiome() { return MinorWorlds.erisWorld.biome; }
    }
}

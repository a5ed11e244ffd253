/*
 * Supplies the shared space biome as the single biome this world's chunk manager reports, by
 * overriding the space chunk manager's biome lookup.
 */
package com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792b;

import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;

import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;

import net.minecraft.world.biome.BiomeGenBase;

public class WorldChunkManagerGlieseb extends WorldChunkManagerSpace {

    @Override
    public BiomeGenBase getBiome()
    {
        return BiomeGenSpaceUltimate.spaceUltimate;
    }

}

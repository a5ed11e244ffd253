package com.teltavel.htgt6.endoftheworld;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;

/** Biome source of the future dimension: each column gets the biome of its climate kind. */
public final class FutureChunkManager extends WorldChunkManager {
    private final FutureClimate climate;

    public FutureChunkManager(long seed) {
        climate = new FutureClimate(seed);
    }

    @Override
    public BiomeGenBase func_76935_a(int x, int z) {
        return FutureBiome.BIOMES[climate.kind(x, z)];
    }

    /** Fills x-fastest, z rows, the layout chunk biome arrays use. */
    @Override
    public BiomeGenBase[] func_76933_b(BiomeGenBase[] biomes, int x, int z, int width, int depth) {
        if (biomes == null || biomes.length < width * depth) biomes = new BiomeGenBase[width * depth];
        for (int dz = 0; dz < depth; dz++) {
            for (int dx = 0; dx < width; dx++) {
                biomes[dz * width + dx] = func_76935_a(x + dx, z + dz);
            }
        }
        return biomes;
    }
}

package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;

/**
 * Biome source of a Futura world: climate from the terrain router, looked up in the climate table
 * and resolved to a registered biome (optionally replaced by an enabled mod biome).
 */
public class FuturaWorldChunkManager120 extends WorldChunkManager {
    private final FuturaMountainDensityRouter120 terrain;
    private final FuturaClimateSampler120 climate;
    private final OverworldBiomeParameterMap120 map = new OverworldBiomeParameterMap120();
    private final FuturaModBiomes120 modBiomes;
    private final MutableDensityContext120 context = new MutableDensityContext120();

    public FuturaWorldChunkManager120(long seed) {
        this.terrain = new FuturaMountainDensityRouter120(seed);
        this.climate = new FuturaClimateSampler120(seed, terrain);
        this.modBiomes = new FuturaModBiomes120(seed);
    }

    public FuturaMountainDensityRouter120 terrain() { return terrain; }

    /** Climate key at a Futura Y; depth is read from the given router. */
    public synchronized OverworldBiomeParameterMap120.Biome getBiomeKeyAt(int x, int y, int z,
            FuturaMountainDensityRouter120 router, MutableDensityContext120 sample) {
        FuturaClimateSampler120.Point surface = climate.sampleSurface(x, z);
        float depth = (float) (router == null ? terrain : router).depth().sample(sample.set(x, y, z));
        return map.select(new FuturaClimateSampler120.Point(surface.temperature, surface.humidity,
                surface.continentalness, surface.erosion, depth, surface.weirdness));
    }

    public BiomeGenBase resolveBiomeKeyAt(OverworldBiomeParameterMap120.Biome key, int x, int y, int z) {
        return modBiomes.select(key, x, z);
    }

    /** Biome of the column at the surface (depth 0). */
    public synchronized BiomeGenBase getSurfaceBiomeAt(int x, int z) {
        return resolveBiomeKeyAt(map.select(climate.sampleSurface(x, z)), x, FuturaMountainDensityRouter120.SEA_LEVEL, z);
    }

    /** Biome at a surface block; cave biomes never decide surface blocks, the surface climate does. */
    public BiomeGenBase getSurfaceBiomeAt(int x, int y, int z, FuturaMountainDensityRouter120 router, MutableDensityContext120 sample) {
        OverworldBiomeParameterMap120.Biome key = getBiomeKeyAt(x, y, z, router, sample);
        if (isCave(key)) return getSurfaceBiomeAt(x, z);
        return resolveBiomeKeyAt(key, x, y, z);
    }

    public BiomeGenBase getUndergroundBiomeAt(int x, int y, int z) {
        return getUndergroundBiomeAt(x, y, z, terrain, new MutableDensityContext120());
    }

    public BiomeGenBase getUndergroundBiomeAt(int x, int y, int z, FuturaMountainDensityRouter120 router, MutableDensityContext120 sample) {
        return resolveBiomeKeyAt(getBiomeKeyAt(x, y, z, router, sample), x, y, z);
    }

    /**
     * Surface biomes of a w x d area, x-fastest. With surface heights given, each column reads the
     * biome at its own surface.
     */
    public BiomeGenBase[] loadSurfaceBiomeData(BiomeGenBase[] out, int x, int z, int width, int depth, int[] surfaces,
            FuturaMountainDensityRouter120 router) {
        if (out == null || out.length < width * depth) out = new BiomeGenBase[width * depth];
        MutableDensityContext120 sample = new MutableDensityContext120();
        for (int dz = 0; dz < depth; dz++) {
            for (int dx = 0; dx < width; dx++) {
                int index = dx + dz * width;
                out[index] = surfaces == null ? getSurfaceBiomeAt(x + dx, z + dz)
                        : getSurfaceBiomeAt(x + dx, surfaces[index], z + dz, router, sample);
            }
        }
        return out;
    }

    /** Biome ids of one chunk in 96 layers of 4x4 quarts (see FuturaBiomeVolume118.Volume). */
    public int[] chunkBiomeVolume(int chunkX, int chunkZ, FuturaMountainDensityRouter120 router) {
        int[] ids = new int[FuturaBiomeVolume118.CELLS];
        MutableDensityContext120 sample = new MutableDensityContext120();
        for (int layer = 0; layer < 96; layer++) {
            for (int qz = 0; qz < 4; qz++) {
                for (int qx = 0; qx < 4; qx++) {
                    int x = (chunkX << 4) + qx * 4 + 2, z = (chunkZ << 4) + qz * 4 + 2;
                    ids[layer * 16 + qz * 4 + qx] = getUndergroundBiomeAt(x, layer * 4 + 2, z, router, sample).field_76756_M;
                }
            }
        }
        return ids;
    }

    @Override
    public BiomeGenBase func_76935_a(int x, int z) {
        return getSurfaceBiomeAt(x, z);
    }

    private static boolean isCave(OverworldBiomeParameterMap120.Biome key) {
        return key == OverworldBiomeParameterMap120.Biome.LUSH_CAVES || key == OverworldBiomeParameterMap120.Biome.DRIPSTONE_CAVES
                || key == OverworldBiomeParameterMap120.Biome.DEEP_DARK;
    }
}

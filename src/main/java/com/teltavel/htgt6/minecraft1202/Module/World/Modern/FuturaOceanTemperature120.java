/*
 * Computes a water temperature for a biome at a block position. Biomes that are not frozen start
 * from the biome's own temperature field. The two frozen biomes start from a fixed base, which
 * drops to 0.2 inside noise patches. Both paths then cool the value above modern Y 80. All noise
 * generators are static with fixed seeds, so the result depends only on the biome and the
 * coordinates.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanBiomeRegistry;

import java.util.Random;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.gen.NoiseGeneratorSimplex;

public final class FuturaOceanTemperature120 {
    /** The biome info noise; the noise count placement modifiers sample it too. */
    static final NoiseGeneratorSimplex INFO = new NoiseGeneratorSimplex(new Random(2345L));
    private static final NoiseGeneratorSimplex TEMPERATURE = new NoiseGeneratorSimplex(new Random(1234L));
    /**
     * All three octaves draw from one Random in order, so reordering them changes every frozen
     * pattern.
     */
    private static final NoiseGeneratorSimplex[] FROZEN = new NoiseGeneratorSimplex[3];
    static {
        Random random = new Random(3456L);
        for (int i = 0; i < FROZEN.length; i++) FROZEN[i] = new NoiseGeneratorSimplex(random);
    }

    private FuturaOceanTemperature120() {}

    public static boolean isFrozen(BiomeGenBase biome) {
        return biome == BiomeGenBase.field_76776_l ||
                (biome != null && biome == OceanBiomeRegistry.deepFrozenOcean);
    }

    public static float temperature(BiomeGenBase biome, int x, int y, int z) {
        if (!isFrozen(biome)) {
            return altitudeTemperature(biome.field_76750_F, x, y, z);
        }
        // field_76776_l starts at 0.0, and the deep frozen ocean starts at 0.5.
        return frozenTemperature(biome == BiomeGenBase.field_76776_l ? 0.0F : 0.5F, x, y, z);
    }

    public static float frozenTemperature(float base, int x, int y, int z) {
        double noise = 0.0;
        double frequency = 1.0;
        // Octave weights are 1/7, 2/7 and 4/7 while frequency halves, so the coarsest octave
        // dominates.
        double amplitude = 1.0 / 7.0;
        for (NoiseGeneratorSimplex octave : FROZEN) {
            noise += octave.func_151605_a(x * 0.05 * frequency, z * 0.05 * frequency) * amplitude;
            frequency /= 2.0;
            amplitude *= 2.0;
        }
        float value = base;
        // Multiplying by 7 undoes the 1/7 scale; both INFO tests must pass for the 0.2 patch.
        if (noise * 7.0 + INFO.func_151605_a(x * 0.2, z * 0.2) < 0.3 &&
                INFO.func_151605_a(x * 0.09, z * 0.09) < 0.8) {
            value = 0.2F;
        }
        return altitudeTemperature(value, x, y, z);
    }

    public static float altitudeTemperature(float base, int x, int y, int z) {
        // y is a Futura Y, so cooling starts above Futura 144. For example, modern 120 with zero
        // noise gives base minus 40 * 0.05 / 40 = 0.05.
        int modernY = y - 64;
        if (modernY > 80) {
            float heightNoise = (float)(TEMPERATURE.func_151605_a(x / 8.0F, z / 8.0F) * 8.0);
            base -= (heightNoise + modernY - 80.0F) * 0.05F / 40.0F;
        }
        return base;
    }
}

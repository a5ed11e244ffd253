package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

/** Legacy random with the decoration and feature seed derivations of chunk population. */
public class WorldgenRandom120 extends Random {
    public WorldgenRandom120(long seed) {
        super(seed);
    }

    /** Mixes the world seed with a block origin through two odd multipliers. */
    public static long decorationSeed(long worldSeed, int blockX, int blockZ) {
        Random random = new Random(worldSeed);
        long a = random.nextLong() | 1L;
        long b = random.nextLong() | 1L;
        return (long) blockX * a + (long) blockZ * b ^ worldSeed;
    }

    public static long featureSeed(long decorationSeed, int step, int featureIndex) {
        return decorationSeed + featureIndex + 10000L * step;
    }
}

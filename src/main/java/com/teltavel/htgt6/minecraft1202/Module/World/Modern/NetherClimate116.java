package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

/**
 * Nether biome picker: temperature and humidity noises choose the nearest of the five biome
 * climate points (wastes, soul sand valley, crimson forest, warped forest, basalt deltas).
 */
public final class NetherClimate116 {
    private static final float[][] POINTS = {{0.0F, 0.0F}, {0.0F, -0.5F}, {0.4F, 0.0F}, {0.0F, 0.5F}, {-0.5F, 0.0F}};
    private final NormalNoise120 temperature;
    private final NormalNoise120 humidity;

    public NetherClimate116(long seed) {
        this.temperature = new NormalNoise120(new Random(seed), -7, new double[] {1.0D, 1.0D});
        this.humidity = new NormalNoise120(new Random(seed + 1L), -7, new double[] {1.0D, 1.0D});
    }

    /** Biome kind (NetherBiomes116.WASTES..DELTAS) of a column, read at quarter resolution. */
    public int biome(int x, int z) {
        double qx = x >> 2, qz = z >> 2;
        double t = temperature.sample(qx, 0.0D, qz), h = humidity.sample(qx, 0.0D, qz);
        int best = NetherBiomes116.WASTES;
        double bestDistance = Double.MAX_VALUE;
        for (int kind = 0; kind < POINTS.length; kind++) {
            double dt = t - POINTS[kind][0], dh = h - POINTS[kind][1], distance = dt * dt + dh * dh;
            if (distance < bestDistance) { bestDistance = distance; best = kind; }
        }
        return best;
    }
}

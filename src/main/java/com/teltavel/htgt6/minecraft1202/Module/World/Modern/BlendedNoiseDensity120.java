package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** Blended terrain noise as a density function; the noise reads modern Y (Futura Y - 64). */
public final class BlendedNoiseDensity120 implements DensityFunction120 {
    private final BlendedNoise120 noise;

    public BlendedNoiseDensity120(long seed) {
        this.noise = new BlendedNoise120(new PositionalRandomFactory120(seed).fromHashOf("minecraft:terrain"),
                0.25D, 0.125D, 80.0D, 160.0D, 8.0D);
    }

    @Override
    public double sample(DensityContext120 c) {
        return noise.sample(c.blockX(), c.blockY() - FuturaMountainDensityRouter120.MODERN_TO_FUTURA_Y, c.blockZ());
    }
}

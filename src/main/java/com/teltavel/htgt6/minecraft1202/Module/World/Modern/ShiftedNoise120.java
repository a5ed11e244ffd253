package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** A flat (2D) noise read at quarter scale, with X and Z moved by the two shift functions. */
public final class ShiftedNoise120 implements DensityFunction120 {
    private final DensityFunction120 shiftX;
    private final DensityFunction120 shiftZ;
    private final Noise120 noise;

    public ShiftedNoise120(DensityFunction120 shiftX, DensityFunction120 shiftZ, Noise120 noise) {
        this.shiftX = shiftX;
        this.shiftZ = shiftZ;
        this.noise = noise;
    }

    @Override
    public double sample(DensityContext120 c) {
        return noise.sample(c.blockX() * 0.25D + shiftX.sample(c), 0.0D, c.blockZ() * 0.25D + shiftZ.sample(c));
    }
}

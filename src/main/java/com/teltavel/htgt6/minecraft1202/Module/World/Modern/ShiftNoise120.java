package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** Coordinate shift read from the offset noise at quarter scale; the flag picks the Z shift. */
public final class ShiftNoise120 implements DensityFunction120 {
    private final Noise120 noise;
    private final boolean zShift;

    public ShiftNoise120(Noise120 noise, boolean zShift) {
        this.noise = noise;
        this.zShift = zShift;
    }

    @Override
    public double sample(DensityContext120 c) {
        double x = c.blockX() * 0.25D, z = c.blockZ() * 0.25D;
        return (zShift ? noise.sample(z, x, 0.0D) : noise.sample(x, 0.0D, z)) * 4.0D;
    }
}

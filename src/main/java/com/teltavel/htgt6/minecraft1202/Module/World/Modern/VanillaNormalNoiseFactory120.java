package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** Normal noises seeded from the world seed and the hash of each noise's name. */
public final class VanillaNormalNoiseFactory120 implements NoiseFactory120 {
    private final PositionalRandomFactory120 random;

    public VanillaNormalNoiseFactory120(long seed) {
        this.random = new PositionalRandomFactory120(seed);
    }

    @Override
    public Noise120 create(NoiseParameters120 parameters) {
        return new NormalNoise120(random.fromHashOf(parameters.key()), parameters.firstOctave, parameters.amplitudes());
    }
}

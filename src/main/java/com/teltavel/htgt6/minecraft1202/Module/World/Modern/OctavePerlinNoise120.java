/*
 * Sums Perlin noise levels in which each level has twice the frequency and half the weight of the
 * previous one, starting at frequency 2^firstOctave. Levels are seeded either by a positional
 * xoroshiro factory or by java.util.Random. With Random there are two modes: legacy, drawing
 * levels from highest index down on one shared generator, or seeding each octave from the hash of
 * its name. An octave with zero amplitude gets no level and adds nothing to sample.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

/** Octave Perlin noise generator summing scaled {@link ImprovedNoise120} levels. */
public final class OctavePerlinNoise120 {
    /**
     * Period used by wrap, 2^25. Wrapped coordinates lie in [-2^24, 2^24).
     */
    private static final double WRAP = 33_554_432.0D;

    private final ImprovedNoise120[] levels;
    private final double[] amplitudes;
    private final double lowestFrequencyInputFactor;
    private final double lowestFrequencyValueFactor;

    public OctavePerlinNoise120(long seed, int firstOctave, double... amplitudes) {
        this(new Xoroshiro128PlusPlus120(seed), firstOctave, amplitudes);
    }

    public OctavePerlinNoise120(Xoroshiro128PlusPlus120 random, int firstOctave,
            double... amplitudes) {
        if (amplitudes == null || amplitudes.length == 0)
            throw new IllegalArgumentException("at least one octave is required");
        this.amplitudes = amplitudes.clone();
        this.levels = new ImprovedNoise120[amplitudes.length];
        PositionalRandomFactory120 positional = new PositionalRandomFactory120(random);
        // Each octave is seeded by the name octave_N with N = firstOctave + i; for instance
        // firstOctave -3 names index 0 octave_-3.
        for (int i = 0; i < levels.length; ++i)
            if (amplitudes[i] != 0.0D) levels[i] = new ImprovedNoise120(
                    positional.fromHashOf("octave_" + (firstOctave + i)));
        lowestFrequencyInputFactor = Math.pow(2.0D, firstOctave);
        // The weights 2^(n-1)/(2^n-1), halving per level, sum to 1. With three levels they are
        // 4/7, 2/7 and 1/7.
        lowestFrequencyValueFactor = Math.pow(2.0D, levels.length - 1) /
                (Math.pow(2.0D, levels.length) - 1.0D);
    }

    public OctavePerlinNoise120(Random random, int firstOctave, double... amplitudes) {
        this(random, false, firstOctave, amplitudes);
    }

    public OctavePerlinNoise120(Random random, boolean legacy, int firstOctave,
            double... amplitudes) {
        if (amplitudes == null || amplitudes.length == 0)
            throw new IllegalArgumentException("empty amplitudes");
        this.amplitudes = amplitudes.clone();
        this.levels = new ImprovedNoise120[amplitudes.length];
        if (legacy) {
            // Index -firstOctave is the frequency-1 octave. Requiring it to be at least the last
            // index keeps every level's frequency at or below 1.
            int zero = -firstOctave;
            if (zero < levels.length - 1)
                throw new IllegalArgumentException("positive legacy octaves are unsupported");
            // The first noise is always drawn, even when its octave is out of range or has zero
            // amplitude, so later draws keep a fixed order.
            ImprovedNoise120 initial = new ImprovedNoise120(random);
            if (zero < levels.length && amplitudes[zero] != 0.0D) levels[zero] = initial;
            for (int i = zero - 1; i >= 0; --i) {
                // Lower-frequency octaves follow in descending index. A skipped octave consumes
                // 262 nextInt calls instead of building a noise.
                if (i < levels.length && amplitudes[i] != 0.0D) levels[i] =
                        new ImprovedNoise120(random);
                else for (int skipped = 0; skipped < 262; ++skipped) random.nextInt();
            }
        } else {
            // One long is drawn, and each octave's Random is seeded with it XORed with the hash of
            // its octave_N name.
            long positionalSeed = random.nextLong();
            for (int i = 0; i < levels.length; ++i) if (amplitudes[i] != 0.0D)
                levels[i] = new ImprovedNoise120(new Random(positionalSeed ^
                        ("octave_" + (firstOctave + i)).hashCode()));
        }
        this.lowestFrequencyInputFactor = Math.pow(2.0D, firstOctave);
        this.lowestFrequencyValueFactor = Math.pow(2.0D, levels.length - 1) /
                (Math.pow(2.0D, levels.length) - 1.0D);
    }

    /** Samples the summed octaves at the given coordinates. */
    public double sample(double x, double y, double z) {
        double result = 0.0D;
        double inputFactor = lowestFrequencyInputFactor;
        double valueFactor = lowestFrequencyValueFactor;
        // Level i is sampled at coordinates times 2^(firstOctave+i) and weighted by its amplitude
        // times a factor that halves per level.
        for (int i = 0; i < levels.length; ++i) {
            if (levels[i] != null) result += amplitudes[i] * valueFactor *
                    levels[i].sample(wrap(x * inputFactor), wrap(y * inputFactor),
                            wrap(z * inputFactor));
            inputFactor *= 2.0D;
            valueFactor *= 0.5D;
        }
        return result;
    }

    /**
     * Sums absolute amplitudes with the same halving weights sample uses; zero-amplitude positions
     * still advance the factor.
     */
    public double maxValue() {
        double result = 0.0D;
        double factor = lowestFrequencyValueFactor;
        for (double amplitude : amplitudes) {
            result += Math.abs(amplitude) * factor;
            factor *= 0.5D;
        }
        return result;
    }

    private static double wrap(double value) {
        // Subtracts the nearest multiple of 2^25. For example, 50,000,000 becomes 50,000,000 -
        // 33,554,432 = 16,445,568.
        return value - Math.floor(value / WRAP + 0.5D) * WRAP;
    }
}

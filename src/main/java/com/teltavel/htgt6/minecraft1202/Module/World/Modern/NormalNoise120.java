/*
 * Produces a noise value from two octave Perlin noises built from one random source. The second
 * noise is read at coordinates multiplied by a fixed factor. The sum of the two is multiplied by a
 * factor taken from the span between the first and last nonzero amplitudes.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

/** Two octave noises read at slightly different scales, normalised by the octave span. */
public final class NormalNoise120 implements Noise120 {
    private static final double INPUT_FACTOR = 1.0181268882175227D;
    private final OctavePerlinNoise120 first;
    private final OctavePerlinNoise120 second;
    private final double valueFactor;

    public NormalNoise120(Random random, int firstOctave, double[] amplitudes) {
        if (random instanceof Xoroshiro128PlusPlus120) {
            Xoroshiro128PlusPlus120 positional = (Xoroshiro128PlusPlus120) random;
            // Both noises draw from the same generator in turn, so the second starts from later
            // state; reordering or adding a construction here changes every value.
            first = new OctavePerlinNoise120(positional, firstOctave, amplitudes);
            second = new OctavePerlinNoise120(positional, firstOctave, amplitudes);
        } else {
            first = new OctavePerlinNoise120(random, firstOctave, amplitudes);
            second = new OctavePerlinNoise120(random, firstOctave, amplitudes);
        }
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int i = 0; i < amplitudes.length; i++) if (amplitudes[i] != 0.0D) { min = Math.min(min, i); max = Math.max(max, i); }
        // A wider octave span has a larger spread, so its values are scaled down more.
        int span = max - min;
        // Span 0 (one nonzero amplitude) gives (1/6) / 0.2 ≈ 0.833; span 2, as in TEMPERATURE,
        // gives (1/6) / (0.1 * 4/3) = 1.25.
        valueFactor = (1.0D / 6.0D) / (0.1D * (1.0D + 1.0D / (span + 1)));
    }

    @Override
    public double sample(double x, double y, double z) {
        // The second noise is read at the input scaled by INPUT_FACTOR, so its lattice does not
        // line up with the first's.
        return (first.sample(x, y, z) + second.sample(x * INPUT_FACTOR, y * INPUT_FACTOR, z * INPUT_FACTOR)) * valueFactor;
    }
}

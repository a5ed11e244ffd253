/*
 * Produces a terrain density value by mixing two 16-octave noise stacks. Eight main octaves,
 * sampled at coordinates further divided by the factors, give a selector that becomes a 0..1 blend
 * weight. The min-limit and max-limit stacks are then summed and interpolated by that weight. Both
 * constructors fill every array from its last slot down, and octave reads from the end, so octave
 * 0 uses the first noise created.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

/** Terrain noise blending min/max limit octaves by a main selector noise. */
public final class BlendedNoise120 {
    private final ImprovedNoise120[] minLimit = new ImprovedNoise120[16];
    private final ImprovedNoise120[] maxLimit = new ImprovedNoise120[16];
    private final ImprovedNoise120[] main = new ImprovedNoise120[8];
    private final double xzMultiplier;
    private final double yMultiplier;
    private final double xzFactor;
    private final double yFactor;
    private final double smearScale;
    public BlendedNoise120(Xoroshiro128PlusPlus120 random, double xzMultiplier, double yMultiplier,
                           double xzFactor, double yFactor, double smearScale) {
        if (random == null) throw new NullPointerException("random");
        // The order matters because minLimit, maxLimit and main consume the generator in turn, so
        // reordering them changes every sample.
        fillLegacyOctaves(minLimit, random); fillLegacyOctaves(maxLimit, random); fillLegacyOctaves(main, random);
        this.xzMultiplier = xzMultiplier; this.yMultiplier = yMultiplier; this.xzFactor = xzFactor;
        this.yFactor = yFactor; this.smearScale = smearScale;
    }

    public BlendedNoise120(java.util.Random random, double xzMultiplier, double yMultiplier,
                           double xzFactor, double yFactor, double smearScale) {
        if (random == null) throw new NullPointerException("random");
        for (ImprovedNoise120[] levels : new ImprovedNoise120[][]{minLimit, maxLimit, main})
            for (int index = levels.length - 1; index >= 0; --index) levels[index] = new ImprovedNoise120(random);
        this.xzMultiplier = xzMultiplier; this.yMultiplier = yMultiplier; this.xzFactor = xzFactor;
        this.yFactor = yFactor; this.smearScale = smearScale;
    }

    public double sample(int blockX, int modernY, int blockZ) {
        double x = blockX * (684.412D * xzMultiplier), y = modernY * (684.412D * yMultiplier);
        double z = blockZ * (684.412D * xzMultiplier);
        double mainX = x / xzFactor, mainY = y / yFactor, mainZ = z / xzFactor;
        double smear = 684.412D * yMultiplier * smearScale, mainSmear = smear / yFactor;
        double min = 0.0D, max = 0.0D, selector = 0.0D, frequency = 1.0D;
        // Octave i samples at frequency 2^-i and is weighted by 2^i, since each term is divided by
        // the halving frequency.
        for (int octave = 0; octave < 8; ++octave) {
            ImprovedNoise120 noise = octave(main, octave);
            selector += noise.sample(wrap(mainX * frequency), wrap(mainY * frequency),
                    wrap(mainZ * frequency), mainSmear * frequency, mainY * frequency) / frequency;
            frequency /= 2.0D;
        }
        // Maps a selector in -10..10 to 0..1, so a selector of 0 gives 0.5. A selector of 10 or
        // more gives 1, which sets maxOnly, so the min stack is never sampled because clampedLerp
        // would return max alone.
        double blend = (selector / 10.0D + 1.0D) / 2.0D;
        boolean maxOnly = blend >= 1.0D, minOnly = blend <= 0.0D; frequency = 1.0D;
        for (int octave = 0; octave < 16; ++octave) {
            double sx = wrap(x * frequency), sy = wrap(y * frequency), sz = wrap(z * frequency);
            double verticalSmear = smear * frequency;
            if (!maxOnly) min += octave(minLimit, octave).sample(sx, sy, sz, verticalSmear, y * frequency) / frequency;
            if (!minOnly) max += octave(maxLimit, octave).sample(sx, sy, sz, verticalSmear, y * frequency) / frequency;
            frequency /= 2.0D;
        }
        // With blend 0.25, a min of 512 and a max of -512 scale to 1 and -1 and lerp to 0.5, and
        // the result is 0.5 / 128 = 0.00390625.
        return clampedLerp(min / 512.0D, max / 512.0D, blend) / 128.0D;
    }

    private static void fillLegacyOctaves(ImprovedNoise120[] levels, Xoroshiro128PlusPlus120 random) {
        levels[levels.length - 1] = new ImprovedNoise120(random);
        for (int index = levels.length - 2; index >= 0; --index) levels[index] = new ImprovedNoise120(random);
    }
    private static ImprovedNoise120 octave(ImprovedNoise120[] levels, int octave) {
        return levels[levels.length - 1 - octave];
    }
    /**
     * Subtracts the nearest multiple of 33,554,432 so that inputs stay within half that distance
     * of zero; for example, 40,000,000 gives 6,445,568.
     */
    private static double wrap(double value) {
        return value - Math.floor(value / 33_554_432.0D + 0.5D) * 33_554_432.0D;
    }
    private static double clampedLerp(double a, double b, double t) {
        return t <= 0.0D ? a : t >= 1.0D ? b : a + t * (b - a);
    }
}

/*
 * Checks the noise classes against second instances built from the same seed. It covers Xoroshiro
 * floats and bounded ints, the positional random factory and its forks, improved-noise origins and
 * samples, every normal noise parameter set, and a NoiseChunk column fill over the blended terrain
 * density. It also checks that column corners equal direct density and blended-noise samples, that
 * the returned surface is the highest positive density, and that corner nodes are evaluated once
 * and reused.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.BlendedNoise120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.BlendedNoiseDensity120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.ImprovedNoise120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.MutableDensityContext120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.Noise120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NoiseChunk120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NoiseParameters120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NormalNoise120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.PositionalRandomFactory120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.VanillaNormalNoiseFactory120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.Xoroshiro128PlusPlus120;

/** Noise stack: per-seed determinism, finite values, and the ranges and shapes the classes state. */
final class NoiseFixture120 {
    static void validate() throws Exception {
        // a is tested, and b replays the same sequence of draws.
        Xoroshiro128PlusPlus120 a = new Xoroshiro128PlusPlus120(1202L), b = new Xoroshiro128PlusPlus120(1202L);
        for (int i = 0; i < 1000; i++) {
            // nextFloat and nextDouble each use the high 24 or 53 bits of one draw.
            long draw = b.nextLong();
            float f = a.nextFloat();
            // Shifting right by 40 keeps the top 24 bits, 0..16777215, and 2^-24 scales them into
            // [0, 1); the largest value gives 1 - 2^-24.
            require(f == (draw >>> 40) * 0x1.0p-24f && f >= 0.0F && f < 1.0F, "xoroshiro float high bits");
            // a and b stay aligned only if nextFloat took exactly one long, so equal bounded ints
            // also confirm that.
            int n = b.nextInt(7);
            require(a.nextInt(7) == n && n >= 0 && n < 7, "xoroshiro bounded int");
        }
        require(new Xoroshiro128PlusPlus120(0L, 0L).nextLong() != 0L, "all-zero xoroshiro state");
        Xoroshiro128PlusPlus120 source = new Xoroshiro128PlusPlus120(77L), replay = new Xoroshiro128PlusPlus120(77L);
        PositionalRandomFactory120 factory = new PositionalRandomFactory120(source);
        // The factory takes exactly two longs from the generator it is given.
        replay.nextLong(); replay.nextLong();
        require(source.nextLong() == replay.nextLong(), "positional factory consumes two longs");
        // Equal positions from equally seeded factories must give the same random, and different
        // fork names must give different ones.
        require(factory.at(-5, 70, 9).nextLong() == new PositionalRandomFactory120(new Xoroshiro128PlusPlus120(77L)).at(-5, 70, 9).nextLong()
                && factory.fork("minecraft:a").at(1, 2, 3).nextLong() != factory.fork("minecraft:b").at(1, 2, 3).nextLong(),
                "positional and named randoms");
        ImprovedNoise120 improved = new ImprovedNoise120(new java.util.Random(5L)), twin = new ImprovedNoise120(new java.util.Random(5L));
        // Each origin offset must lie in [0, 256).
        require(improved.xo >= 0.0D && improved.xo < 256.0D && improved.yo >= 0.0D && improved.yo < 256.0D
                && improved.zo >= 0.0D && improved.zo < 256.0D, "improved noise origin offset");
        VanillaNormalNoiseFactory120 noises = new VanillaNormalNoiseFactory120(1234L);
        // Each parameter set is built three ways that must agree: from the factory, from a fresh
        // factory with the same seed, and by hand.
        for (NoiseParameters120 parameters : NoiseParameters120.values()) {
            Noise120 noise = noises.create(parameters), again = new VanillaNormalNoiseFactory120(1234L).create(parameters);
            // Seeded from the world seed and the hash of the noise's name.
            Noise120 named = new NormalNoise120(new PositionalRandomFactory120(1234L).fromHashOf(parameters.key()),
                    parameters.firstOctave, parameters.amplitudes());
            for (int i = 0; i < 16; i++) {
                // Positions cover negative and positive values: i 0 gives (-300, -64, 200), and i
                // 15 gives (262.5, 101, -148.75).
                double x = i * 37.5D - 300.0D, y = i * 11.0D - 64.0D, z = 200.0D - i * 23.25D, value = noise.sample(x, y, z);
                require(Double.isFinite(value) && value == again.sample(x, y, z) && value == named.sample(x, y, z), "normal noise " + parameters);
                // Passing zero for the last two arguments must match the three-argument sample.
                require(improved.sample(x, y, z) == twin.sample(x, y, z) && improved.sample(x, y, z, 0.0D, 0.0D) == improved.sample(x, y, z)
                        && Double.isFinite(improved.sample(x, y, z, 0.5D, 1.0D)), "improved noise determinism");
            }
        }
        // The terrain density reads the blended noise at modern Y, Futura Y - 64.
        BlendedNoiseDensity120 density = new BlendedNoiseDensity120(42L);
        // Built by hand from the density's seed and the terrain noise name, for comparison with
        // the density at the corners.
        BlendedNoise120 blended = new BlendedNoise120(new PositionalRandomFactory120(42L).fromHashOf("minecraft:terrain"), 0.25D, 0.125D, 80.0D, 160.0D, 8.0D);
        MutableDensityContext120 at = new MutableDensityContext120();
        // Covers x -16..-1, z 32..47 and 384 heights from 0, matching the positions sampled below.
        NoiseChunk120 chunk = new NoiseChunk120(density, -16, 0, 32, 16, 384, 16);
        double[] column = new double[384];
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            // fillColumn writes one density per y and returns the surface; top tracks the last y
            // with positive density, and the two must match.
            int surface = chunk.fillColumn(x, z, 0, column), top = 0;
            for (int y = 0; y < 384; y++) {
                require(Double.isFinite(column[y]), "noise chunk finite");
                if (column[y] > 0.0D) top = y;
                // Corners are sampled, not interpolated.
                if (x % 4 == 0 && z % 4 == 0 && y % 8 == 0) {
                    // For x 4, z 8, y 16 this reads the density at (-12, 16, 40) and the blended
                    // noise at (-12, -48, 40).
                    double corner = density.sample(at.set(-16 + x, y, 32 + z));
                    require(column[y] == corner && corner == blended.sample(-16 + x, y - 64, 32 + z), "noise chunk corner");
                }
            }
            require(surface == top, "noise chunk highest positive Y");
        }
        // Counted after all 256 columns; filling column 7,7 a second time must add no evaluations.
        int nodes = chunk.statistics().evaluatedNodes;
        chunk.fillColumn(7, 7, 0, column);
        // 4x8x4 cells over 16x384x16: 5 x 5 corner columns of 49 nodes, each evaluated once.
        require(nodes == 5 * 5 * 49 && chunk.statistics().evaluatedNodes == nodes, "noise chunk corners evaluated once");
        System.out.println("Noise OK: xoroshiro bits, positional forks, " + NoiseParameters120.values().length + " normal noises, blended noise chunk");
    }

    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }
}

/*
 * Gradient noise over a 256-entry permutation shuffled from the given Random, with each sample
 * point shifted by a random offset per axis. sample adds the offset and splits the point into a
 * lattice cell and fractions. noise then blends the eight corner gradients with a quintic fade.
 * The five-argument form lets Y be snapped for the gradients while the fade still uses the true
 * fraction.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

/** Improved gradient noise with a shuffled permutation and a random origin offset. */
public final class ImprovedNoise120 {
    private static final int[][] GRADIENTS = {{1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0}, {1, 0, 1}, {-1, 0, 1},
            {1, 0, -1}, {-1, 0, -1}, {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}, {1, 1, 0}, {0, -1, 1}, {-1, 1, 0}, {0, -1, -1}};
    private final byte[] p = new byte[256];
    public final double xo, yo, zo;

    public ImprovedNoise120(Random random) {
        // The offsets are drawn before the shuffle; swapping that order changes every value the
        // same Random produces.
        xo = random.nextDouble() * 256.0D;
        yo = random.nextDouble() * 256.0D;
        zo = random.nextDouble() * 256.0D;
        for (int i = 0; i < 256; i++) p[i] = (byte) i;
        for (int i = 0; i < 256; i++) {
            // Fisher-Yates shuffle: slot i swaps with a random slot from i to 255.
            int j = random.nextInt(256 - i);
            byte swap = p[i]; p[i] = p[i + j]; p[i + j] = swap;
        }
    }

    public double sample(double x, double y, double z) {
        return sample(x, y, z, 0.0D, 0.0D);
    }

    /**
     * With yScale above 0 the fractional Y is snapped down to a multiple of yScale (at most
     * yMax), which smears the noise vertically.
     */
    public double sample(double x, double y, double z, double yScale, double yMax) {
        double px = x + xo, py = y + yo, pz = z + zo;
        int ix = (int) Math.floor(px), iy = (int) Math.floor(py), iz = (int) Math.floor(pz);
        double fx = px - ix, fy = py - iy, fz = pz - iz;
        double shift = 0.0D;
        if (yScale != 0.0D) {
            // A non-negative yMax caps the fraction, and a negative one leaves it uncapped.
            double limit = yMax >= 0.0D && yMax < fy ? yMax : fy;
            // For example, with yScale 0.25, fy 0.6 and yMax -1: shift = floor(2.4) * 0.25 = 0.5,
            // so the gradients see y 0.1 while the fade still uses 0.6. The 1.0E-7 keeps a value
            // sitting just under a multiple from rounding down.
            shift = Math.floor(limit / yScale + 1.0E-7D) * yScale;
        }
        return noise(ix, iy, iz, fx, fy - shift, fz, fy);
    }

    /**
     * The index wraps to 0..255 and the byte is read unsigned, so negative cells and sums above
     * 255 both stay in the table.
     */
    private int p(int index) { return p[index & 255] & 255; }

    private static double grad(int hash, double x, double y, double z) {
        int[] g = GRADIENTS[hash & 15];
        return g[0] * x + g[1] * y + g[2] * z;
    }

    private double noise(int x, int y, int z, double fx, double fy, double fz, double fade) {
        int a = p(x), b = p(x + 1);
        int aa = p(a + y), ab = p(a + y + 1), ba = p(b + y), bb = p(b + y + 1);
        double d000 = grad(p(aa + z), fx, fy, fz), d100 = grad(p(ba + z), fx - 1, fy, fz);
        double d010 = grad(p(ab + z), fx, fy - 1, fz), d110 = grad(p(bb + z), fx - 1, fy - 1, fz);
        double d001 = grad(p(aa + z + 1), fx, fy, fz - 1), d101 = grad(p(ba + z + 1), fx - 1, fy, fz - 1);
        double d011 = grad(p(ab + z + 1), fx, fy - 1, fz - 1), d111 = grad(p(bb + z + 1), fx - 1, fy - 1, fz - 1);
        double u = smooth(fx), v = smooth(fade), w = smooth(fz);
        return lerp(w, lerp(v, lerp(u, d000, d100), lerp(u, d010, d110)), lerp(v, lerp(u, d001, d101), lerp(u, d011, d111)));
    }

    /**
     * 6t^5 - 15t^4 + 10t^3: its slope is zero at t = 0 and t = 1, so adjacent cells join smoothly.
     */
    private static double smooth(double t) { return t * t * t * (t * (t * 6.0D - 15.0D) + 10.0D); }
    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
}

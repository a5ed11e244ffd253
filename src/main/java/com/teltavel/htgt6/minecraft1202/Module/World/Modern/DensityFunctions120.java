/*
 * Static factories that build a density graph by nesting: each one wraps one or two
 * DensityFunction120 values in a new function that samples them at the same context and combines
 * the results. Only the two cache wrappers keep state, in fields of an anonymous instance, so each
 * returned cache object remembers exactly one value of its own.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** Building blocks of the density graph. */
public final class DensityFunctions120 {
    private DensityFunctions120() {}

    public static DensityFunction120 constant(final double value) { return c -> value; }
    public static DensityFunction120 add(DensityFunction120 a, DensityFunction120 b) { return c -> a.sample(c) + b.sample(c); }
    public static DensityFunction120 mul(DensityFunction120 a, DensityFunction120 b) { return c -> a.sample(c) * b.sample(c); }
    public static DensityFunction120 abs(DensityFunction120 f) { return c -> Math.abs(f.sample(c)); }
    /**
     * The min is applied after the max, so when min > max every sample returns min; with min -1
     * and max 1, a sample of 3 gives 1.
     */
    public static DensityFunction120 clamp(DensityFunction120 f, double min, double max) {
        return c -> Math.max(min, Math.min(max, f.sample(c)));
    }
    /** Negative values are halved. */
    public static DensityFunction120 halfNegative(DensityFunction120 f) { return c -> { double v = f.sample(c); return v < 0.0D ? v * 0.5D : v; }; }
    /** Negative values are quartered. */
    public static DensityFunction120 quarterNegative(DensityFunction120 f) { return c -> { double v = f.sample(c); return v < 0.0D ? v * 0.25D : v; }; }

    /** Linear in Y from fromValue at fromY to toValue at toY, held constant outside. */
    public static DensityFunction120 yGradient(int fromY, int toY, double fromValue, double toValue) {
        // With fromY 0, toY 100, fromValue 1 and toValue -1, y 25 gives 1 + (-2) * 25 / 100.0 =
        // 0.5. If fromY equals toY, the first two checks return before the division, so it never
        // divides by zero.
        return c -> {
            int y = c.blockY();
            if (y <= fromY) return fromValue;
            if (y >= toY) return toValue;
            return fromValue + (toValue - fromValue) * (y - fromY) / (double) (toY - fromY);
        };
    }

    public static DensityFunction120 noise(Noise120 noise, double xzScale, double yScale) {
        // The same xzScale multiplies both X and Z, so the noise is stretched evenly in the
        // horizontal plane.
        return c -> noise.sample(c.blockX() * xzScale, c.blockY() * yScale, c.blockZ() * xzScale);
    }

    /** Remembers the value of the last column; Y is ignored for the key. */
    public static DensityFunction120 cache2d(DensityFunction120 f) {
        return new DensityFunction120() {
            private boolean valid; private int x, z; private double value;
            @Override public double sample(DensityContext120 c) {
                // Only x and z form the key, so every Y in one column reuses the first value until
                // a different column is asked for. The valid flag keeps the zeroed fields from
                // matching column (0, 0) before the first sample.
                if (!valid || x != c.blockX() || z != c.blockZ()) {
                    value = f.sample(c); x = c.blockX(); z = c.blockZ(); valid = true;
                }
                return value;
            }
        };
    }

    /** Remembers the value of the last position. */
    public static DensityFunction120 cacheOnce(DensityFunction120 f) {
        return new DensityFunction120() {
            private boolean valid; private int x, y, z; private double value;
            @Override public double sample(DensityContext120 c) {
                // Alternating between two positions recomputes on every call, since only one
                // position is remembered.
                if (!valid || x != c.blockX() || y != c.blockY() || z != c.blockZ()) {
                    value = f.sample(c); x = c.blockX(); y = c.blockY(); z = c.blockZ(); valid = true;
                }
                return value;
            }
        };
    }

    /** Samples f at the corners of the cell holding the position and interpolates trilinearly. */
    public static DensityFunction120 interpolated(DensityFunction120 f, int cellWidth, int cellHeight) {
        return c -> {
            // floorDiv keeps negative coordinates in the cell below: blockX -1 with cellWidth 4
            // gives x0 -4 and tx 0.75.
            int x0 = Math.floorDiv(c.blockX(), cellWidth) * cellWidth, y0 = Math.floorDiv(c.blockY(), cellHeight) * cellHeight;
            int z0 = Math.floorDiv(c.blockZ(), cellWidth) * cellWidth;
            double tx = (c.blockX() - x0) / (double) cellWidth, ty = (c.blockY() - y0) / (double) cellHeight;
            double tz = (c.blockZ() - z0) / (double) cellWidth;
            // A fresh context and array on each call let nested interpolated functions run without
            // sharing state; f is sampled eight times per call, with nothing reused between calls.
            MutableDensityContext120 corner = new MutableDensityContext120();
            double[] v = new double[8];
            for (int i = 0; i < 8; i++) {
                // Bit 0 of i picks the X corner, bit 1 the Y corner and bit 2 the Z corner, and v
                // is passed to lerp3 in that order.
                v[i] = f.sample(corner.set(x0 + ((i & 1) * cellWidth), y0 + ((i >> 1 & 1) * cellHeight), z0 + ((i >> 2) * cellWidth)));
            }
            return NoiseChunk120.lerp3(tx, ty, tz, v);
        };
    }
}

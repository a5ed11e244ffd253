package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Final shaping of the overworld density: slides it towards air below the build top and towards
 * solid above the bottom, then clamps it.
 */
public final class OverworldDensityTransforms120 {
    private OverworldDensityTransforms120() {}

    public static DensityFunction120 initialDensityWithoutJaggedness(DensityFunction120 density) {
        return slide(DensityFunctions120.clamp(density, -64.0D, 64.0D));
    }

    public static DensityFunction120 slide(DensityFunction120 density) {
        return c -> {
            double value = density.sample(c);
            int y = c.blockY();
            // The top 24 blocks fade to -0.078125, the bottom 8 fade to 0.1171875.
            double top = clampedMap(y, 360, 384, 1.0D, 0.0D);
            value = -0.078125D + top * (value + 0.078125D);
            double bottom = clampedMap(y, 0, 8, 0.0D, 1.0D);
            return 0.1171875D + bottom * (value - 0.1171875D);
        };
    }

    private static double clampedMap(int y, int from, int to, double fromValue, double toValue) {
        if (y <= from) return fromValue;
        if (y >= to) return toValue;
        return fromValue + (toValue - fromValue) * (y - from) / (double) (to - from);
    }
}

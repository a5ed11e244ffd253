/*
 * Builds three spline trees from the noise coordinates: the surface offset, the terrain factor and
 * the jaggedness. Each top-level spline is keyed on continents and nests erosion splines, which
 * nest ridges or folded splines. Plain-valued points get slope 0, so past its first and last
 * location a spline stays at the end value. Each call builds new trees.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Overworld shaping splines. Continentalness picks ocean, coast or inland; inland, erosion picks
 * flat or rough land and the folded ridges raise peaks and lower valleys. An offset of 0 puts the
 * surface near sea level.
 */
public final class VanillaTerrainProvider120 {
    private VanillaTerrainProvider120() {}

    public static VanillaCubicSpline120 overworldOffset(VanillaCubicSpline120.Coordinate continents,
            VanillaCubicSpline120.Coordinate erosion, VanillaCubicSpline120.Coordinate folded) {
        // Below -1.1 the offset stays 0.044, and above 0.55 it follows the last inland spline.
        return VanillaCubicSpline120.builder(continents)
                .point(-1.1F, 0.044F)
                .point(-1.02F, -0.2222F)
                .point(-0.51F, -0.2222F)
                .point(-0.44F, -0.12F)
                .point(-0.18F, -0.12F)
                .point(-0.16F, inlandOffset(erosion, folded, 0.0F, 0.05F), 0.0F)
                .point(0.03F, inlandOffset(erosion, folded, 0.05F, 0.25F), 0.0F)
                .point(0.55F, inlandOffset(erosion, folded, 0.1F, 1.4F), 0.0F)
                .build();
    }

    private static VanillaCubicSpline120 inlandOffset(VanillaCubicSpline120.Coordinate erosion,
            VanillaCubicSpline120.Coordinate folded, float base, float peak) {
        // Lower erosion lifts the ridged range; base 0.05 and peak 0.25 at erosion -0.85 give a
        // valley of 0.2 and a peak of 0.3.
        return VanillaCubicSpline120.builder(erosion)
                .point(-0.85F, ridged(folded, base + peak * 0.6F, base + peak), 0.0F)
                .point(-0.35F, ridged(folded, base + peak * 0.2F, base + peak * 0.5F), 0.0F)
                .point(0.05F, ridged(folded, base, base + peak * 0.2F), 0.0F)
                .point(0.55F, base * 0.5F, 0.0F)
                .point(1.0F, base * 0.25F - 0.02F, 0.0F)
                .build();
    }

    private static VanillaCubicSpline120 ridged(VanillaCubicSpline120.Coordinate folded, float valley, float peak) {
        // Folded -1 gives valley - 0.05, 0 gives valley and 1 gives peak; valley 0.2 and peak 0.3
        // give 0.15, 0.2 and 0.3.
        return VanillaCubicSpline120.builder(folded)
                .point(-1.0F, valley - 0.05F)
                .point(0.0F, valley)
                .point(1.0F, peak)
                .build();
    }

    public static VanillaCubicSpline120 overworldFactor(VanillaCubicSpline120.Coordinate continents,
            VanillaCubicSpline120.Coordinate erosion, VanillaCubicSpline120.Coordinate ridges,
            VanillaCubicSpline120.Coordinate folded) {
        // Factor by erosion; at erosion 0.45 it comes from a ridges spline that falls from 6.3 at
        // -0.5 to 2.67 at 0.5.
        VanillaCubicSpline120 inland = VanillaCubicSpline120.builder(erosion)
                .point(-0.6F, 6.25F)
                .point(-0.2F, 5.47F)
                .point(0.05F, 4.69F)
                .point(0.45F, VanillaCubicSpline120.builder(ridges).point(-0.5F, 6.3F).point(0.5F, 2.67F).build(), 0.0F)
                .point(0.7F, 3.5F)
                .build();
        // Continents up to -0.19 give 3.95; from -0.15 on, the inland spline is used.
        return VanillaCubicSpline120.builder(continents)
                .point(-0.19F, 3.95F)
                .point(-0.15F, inland, 0.0F)
                .build();
    }

    public static VanillaCubicSpline120 overworldJaggedness(VanillaCubicSpline120.Coordinate continents,
            VanillaCubicSpline120.Coordinate erosion, VanillaCubicSpline120.Coordinate ridges,
            VanillaCubicSpline120.Coordinate folded) {
        // Ridges up to -0.01 give no jaggedness; from 0.01 on it follows folded, rising from 0 at
        // 0.19 to 0.63 at 1.
        VanillaCubicSpline120 peaks = VanillaCubicSpline120.builder(ridges)
                .point(-0.01F, 0.0F)
                .point(0.01F, VanillaCubicSpline120.builder(folded).point(0.19F, 0.0F).point(1.0F, 0.63F).build(), 0.0F)
                .build();
        // Erosion of -0.4 or more gives no jaggedness.
        VanillaCubicSpline120 inland = VanillaCubicSpline120.builder(erosion)
                .point(-1.0F, peaks, 0.0F)
                .point(-0.4F, 0.0F)
                .build();
        // Continents up to -0.11 give no jaggedness.
        return VanillaCubicSpline120.builder(continents)
                .point(-0.11F, 0.0F)
                .point(0.03F, inland, 0.0F)
                .build();
    }
}

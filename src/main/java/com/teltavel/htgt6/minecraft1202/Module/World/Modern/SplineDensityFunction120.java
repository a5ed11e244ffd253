/*
 * Adapts a spline to the density-function interface, sampling it at each context and widening its
 * float result to double.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** Evaluates a spline as a density function. */
public final class SplineDensityFunction120 implements DensityFunction120 {
    private final VanillaCubicSpline120 spline;

    public SplineDensityFunction120(VanillaCubicSpline120 spline) {
        this.spline = spline;
    }

    @Override
    public double sample(DensityContext120 context) {
        return spline.apply(context);
    }
}

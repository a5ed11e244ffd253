/*
 * A spline is immutable once Builder has checked that its locations strictly ascend and copied
 * them into arrays. apply reads the driving coordinate, finds its segment by a linear scan and
 * blends the two neighbouring point values. A point value may be a nested spline, which is
 * evaluated again at the same context on every call, so nothing is cached between samples.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.ArrayList;
import java.util.List;

/**
 * Cubic Hermite spline over one coordinate. Point values may themselves be splines of other
 * coordinates; outside the first and last location the spline continues along the end slope.
 */
public final class VanillaCubicSpline120 {
    /** A float input read at a position. */
    public interface Coordinate {
        float apply(DensityContext120 context);
    }

    private final Coordinate coordinate;
    private final float[] locations;
    private final Coordinate[] values;
    private final float[] derivatives;

    private VanillaCubicSpline120(Coordinate coordinate, float[] locations, Coordinate[] values, float[] derivatives) {
        this.coordinate = coordinate;
        this.locations = locations;
        this.values = values;
        this.derivatives = derivatives;
    }

    public static Builder builder(Coordinate coordinate) { return new Builder(coordinate); }

    /**
     * Wraps a fixed number as a coordinate that ignores the context.
     */
    public static Coordinate constant(final float value) { return c -> value; }

    public float apply(DensityContext120 context) {
        float at = coordinate.apply(context);
        int last = locations.length - 1;
        int index = -1;
        while (index < last && at >= locations[index + 1]) index++;
        // Below the first location: a straight line through the first value with the first
        // derivative.
        if (index < 0) return values[0].apply(context) + derivatives[0] * (at - locations[0]);
        // At or past the last location, which also covers a single-point spline where last is 0.
        if (index == last) return values[last].apply(context) + derivatives[last] * (at - locations[last]);
        float x0 = locations[index], x1 = locations[index + 1];
        float y0 = values[index].apply(context), y1 = values[index + 1].apply(context);
        // t runs from 0 at x0 towards 1 at x1; locations strictly ascend, so x1 - x0 is never
        // zero.
        float t = (at - x0) / (x1 - x0);
        // a and b measure how far each end's tangent departs from the chord; values 0 to 1 with
        // zero slopes give a = -1 and b = 1.
        float a = derivatives[index] * (x1 - x0) - (y1 - y0);
        float b = -derivatives[index + 1] * (x1 - x0) + (y1 - y0);
        float linear = y0 + t * (y1 - y0);
        // The correction vanishes at t = 0 and t = 1, so the curve passes through both values; in
        // the example above, t = 0.5 gives a correction of 0 and a result of 0.5.
        return linear + t * (1.0F - t) * (a + t * (b - a));
    }

    public static final class Builder {
        private final Coordinate coordinate;
        private final List<Float> locations = new ArrayList<>();
        private final List<Coordinate> values = new ArrayList<>();
        private final List<Float> derivatives = new ArrayList<>();

        private Builder(Coordinate coordinate) { this.coordinate = coordinate; }

        public Builder point(float location, float value) { return point(location, constant(value), 0.0F); }
        public Builder point(float location, float value, float derivative) { return point(location, constant(value), derivative); }

        public Builder point(float location, VanillaCubicSpline120 value, float derivative) {
            // The nested spline is kept as a method reference and evaluated on each call.
            return point(location, value::apply, derivative);
        }

        public Builder point(float location, Coordinate value, float derivative) {
            // An equal location is rejected too, which keeps every segment of non-zero width.
            if (!locations.isEmpty() && location <= locations.get(locations.size() - 1)) {
                throw new IllegalArgumentException("Spline locations must ascend: " + location);
            }
            locations.add(location); values.add(value); derivatives.add(derivative);
            return this;
        }

        public VanillaCubicSpline120 build() {
            // An empty spline would fail in apply, which reads values[0].
            if (locations.isEmpty()) throw new IllegalStateException("Spline without points");
            float[] at = new float[locations.size()], slope = new float[locations.size()];
            for (int i = 0; i < at.length; i++) { at[i] = locations.get(i); slope[i] = derivatives.get(i); }
            return new VanillaCubicSpline120(coordinate, at, values.toArray(new Coordinate[0]), slope);
        }
    }
}

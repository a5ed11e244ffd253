/*
 * Builds a square prism around a beam segment and a chain of axis-aligned boxes covering it. The
 * input array gives the start at p[1..3], the end at p[4..6] and the half-width at p[8]; no other
 * entries are read. vertices throws on zero length or non-positive half-width, and collisions
 * calls it first, so both fail the same way.
 */
package com.teltavel.htgt6.common.multiblock.model;

import java.util.ArrayList;
import java.util.List;

public final class MachineBeamGeometry {
    private MachineBeamGeometry() {}

    public static double[][] vertices(double[] p) {
        double dx = p[4] - p[1], dy = p[5] - p[2], dz = p[6] - p[3];
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz), r = p[8];
        if (!(length > 0 && r > 0)) throw new IllegalArgumentException("Degenerate machine beam");
        dx /= length; dy /= length; dz /= length;
        double ux, uy, uz;
        // Picks a vector perpendicular to the direction; the 0.9 cutoff keeps its length from
        // nearing zero (at least 0.19 squared in the first branch, 0.81 squared in the second)
        // before it is normalised.
        if (Math.abs(dy) < .9) { ux = dz; uy = 0; uz = -dx; }
        else { ux = 0; uy = -dz; uz = dy; }
        double n = Math.sqrt(ux * ux + uy * uy + uz * uz); ux /= n; uy /= n; uz /= n;
        // The cross product of the direction with u completes a right-handed unit frame around the
        // beam.
        double vx = dy * uz - dz * uy, vy = dz * ux - dx * uz, vz = dx * uy - dy * ux;
        double[][] out = new double[8][3];
        // The sign pairs walk the four square corners in order; indices 0-3 are at the start and
        // 4-7 at the end, with matching corner order.
        int[] su = {-1, 1, 1, -1}, sv = {-1, -1, 1, 1};
        for (int end = 0; end < 2; end++) for (int i = 0; i < 4; i++)
            out[end * 4 + i] = new double[]{p[1 + end * 3] + r * (su[i] * ux + sv[i] * vx),
                p[2 + end * 3] + r * (su[i] * uy + sv[i] * vy), p[3 + end * 3] + r * (su[i] * uz + sv[i] * vz)};
        return out;
    }

    public static List<double[]> collisions(double[] p) {
        double[][] v = vertices(p);
        List<double[]> out = new ArrayList<double[]>();
        double length = Math.sqrt(Math.pow(p[4] - p[1], 2) + Math.pow(p[5] - p[2], 2) + Math.pow(p[6] - p[3], 2));
        // Slices are at most 0.25 long; a beam of length 1.1 gives ceil(4.4) = 5 boxes.
        int steps = Math.max(1, (int) Math.ceil(length / .25));
        for (int step = 0; step < steps; step++) {
            double[] b = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
                Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
            for (int end = step; end <= step + 1; end++) for (int i = 0; i < 4; i++) for (int axis = 0; axis < 3; axis++) {
                // Each box bounds all eight corners at fractions step/steps and (step+1)/steps, so
                // neighbouring boxes meet at a shared cross-section.
                double value = v[i][axis] + (v[i + 4][axis] - v[i][axis]) * end / steps;
                b[axis] = Math.min(b[axis], value); b[axis + 3] = Math.max(b[axis + 3], value);
            }
            out.add(b);
        }
        return out;
    }
}

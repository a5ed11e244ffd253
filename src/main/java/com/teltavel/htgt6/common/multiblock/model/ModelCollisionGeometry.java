/*
 * Builds model-space collision boxes for the saw and tower models once, when the class loads, and
 * stores each box as {x0, y0, z0, x1, y1, z1}. Each list starts from the skin collisions and then
 * gets hand-placed boxes and box-approximated cylinders. cell() turns one multiblock cell into its
 * share of that geometry: it clips every model box to the cell's unit cube, shifts the result to
 * cell-local coordinates and rotates it by facing.
 */
package com.teltavel.htgt6.common.multiblock.model;

import com.teltavel.htgt6.common.distillation.MultiTileDistillationTower;
import com.teltavel.htgt6.common.flotation.FlotationModelGeometry;
import com.teltavel.htgt6.common.flotation.MultiTileFlotationChamber;
import com.teltavel.htgt6.common.sawmill.MultiTilePrecisionSawmill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ModelCollisionGeometry {
    /**
     * Filled only in the static initializer (kind 0); cell() reads these lists but never changes
     * them.
     */
    private static final List<double[]> SAW = new ArrayList<>();
    private static final List<double[]> TOWER = new ArrayList<>();

    static {
        // Skin collisions go in first, and the parts below are appended after them.
        SAW.addAll(MachineSkinGeometry.collisions(21));
        TOWER.addAll(MachineSkinGeometry.collisions(22));

        box(SAW, 1.020, .550, .100, 5.980, 1.950, 12.900);
        box(SAW, .950, 1.940, .080, 2.200, 2.500, 12.920);
        box(SAW, 4.550, 1.940, .080, 6.050, 2.830, 12.920);
        box(SAW, 2.200, 2.250, .150, 4.780, 2.550, 12.850);
        box(SAW, .100, .600, .080, 1.120, .980, 3.300);
        box(SAW, .100, 2.020, .080, 1.120, 2.180, 3.300);
        // Adds a pair of boxes at each saw position; sawZ 2 gives z from 1.88 to 3.12.
        for (int sawZ : new int[]{2, 6}) { box(SAW, 5.700, .650, sawZ - .120, 6.980, .980, sawZ + 1.120); box(SAW, 5.700, 2.020, sawZ - .120, 6.980, 2.180, sawZ + 1.120); }
        box(SAW, 3.320, 1.610, 5.160, 3.680, 4.290, 7.840);
        box(SAW, 3.450, 2.500, 7.880, 3.550, 3.800, 8.350);
        for (double x : new double[]{1.800, 4.950}) for (double z : new double[]{5.050, 8.650}) box(SAW, x, 2.250, z, x + .250, 4.650, z + .250);
        box(SAW, 1.750, 3.900, 5.000, 5.250, 4.850, 8.950);
        box(SAW, 1.790, 2.700, 5.320, 1.820, 3.930, 8.620);
        box(SAW, 5.180, 2.700, 5.320, 5.210, 3.930, 8.620);
        box(SAW, 3.950, 4.850, 7.150, 4.550, 5.400, 7.750);
        box(SAW, 4.150, 4.740, 7.090, 6.800, 5.460, 7.810);
        box(SAW, 6.140, 1.350, 7.090, 6.860, 5.100, 7.810);
        for (double z : new double[]{2.200, 10.300}) { box(SAW, 2.050, 2.450, z, 2.250, 3.220, z + .300); box(SAW, 4.750, 2.450, z, 4.950, 3.220, z + .300); box(SAW, 2.250, 2.920, z + .020, 4.750, 3.180, z + .280); }
        box(SAW, 5.900, .550, 5.750, 6.970, .970, 7.150);

        box(TOWER, .080, .080, .080, 6.920, .850, 6.920);
        box(TOWER, .080, 2.000, .080, 6.920, 2.180, 6.920);
        box(TOWER, .080, 1.000, .000, 1.980, 1.980, 1.000); box(TOWER, 5.020, 1.000, .000, 6.920, 1.980, 1.000);
        box(TOWER, .080, 1.000, 1.000, .900, 1.980, 2.980); box(TOWER, .080, 1.000, 4.020, .900, 1.980, 6.920);
        box(TOWER, 6.100, 1.000, 1.000, 6.920, 1.980, 6.920); box(TOWER, .900, 1.000, 6.100, 2.980, 1.980, 6.920); box(TOWER, 4.020, 1.000, 6.100, 6.100, 1.980, 6.920);
        // The three sections stack without gaps: 2.18 + 1.60 = 3.78, and 3.78 + 8.50 = 12.28.
        cylinder(TOWER, 3.5, 2.18, 3.5, 1.60, 1.28);
        cylinder(TOWER, 3.5, 3.78, 3.5, 8.50, 1.49);
        cylinder(TOWER, 3.5, 12.28, 3.5, 1.45, 1.11);
        box(TOWER, 5.780, 2.180, 2.720, 6.980, 12.850, 4.280);
        // Nine rungs, one block apart, from y 3.22–3.78 at i = 0 up to 11.22–11.78 at i = 8.
        for (int i = 0; i < 9; i++) box(TOWER, 4.700, 3.220 + i, 3.220, 5.980, 3.780 + i, 3.780);
        box(TOWER, 3.250, 13.700, 3.200, 3.750, 14.370, 3.800); box(TOWER, 3.250, 13.770, 3.200, 5.800, 14.370, 3.800); box(TOWER, 5.250, 12.350, 3.200, 5.850, 14.370, 3.800);
        box(TOWER, 5.040, 12.350, 2.990, 6.060, 13.500, 4.010); box(TOWER, 4.350, 12.460, 3.310, 5.550, 12.840, 3.690);
        box(TOWER, .850, 1.300, 1.150, 1.800, 13.700, 1.300);
        // Decks at heights 4, 8 and 12, each with a rail and four posts.
        for (int platform : new int[]{4, 8, 12}) {
            box(TOWER, .800, platform, 1.300, 4.900, platform + .140, 1.950);
            box(TOWER, .850, platform + .950, 1.350, 4.850, platform + 1.030, 1.430);
            for (double x : new double[]{.850, 2.000, 3.400, 4.750}) box(TOWER, x, platform + .140, 1.350, x + .070, platform + 1.000, 1.430);
        }
    }

    /**
     * Corners are stored as given, so callers pass the lower corner first; cell() drops any box
     * whose clipped minimum is not below its maximum.
     */
    private static void box(List<double[]> list, double x0, double y0, double z0, double x1, double y1, double z1) {
        list.add(new double[]{x0, y0, z0, x1, y1, z1});
    }

    /**
     * Approximates a vertical cylinder centred on (x, z) and spanning y to y + length with 12
     * slabs; z0 and z1 are offsets along x, each slice radius / 6 wide. Each slab's z half-width
     * comes from the slice point nearest the axis, so the slabs enclose the circle. For radius
     * 1.2, slice 0 spans -1.2 to -1.0, nearestZ is 1.0 and the half-width is sqrt(1.44 - 1) ≈
     * 0.66. Slices that touch the axis use the full radius, and Math.max keeps the square root's
     * argument nonnegative.
     */
    private static void cylinder(List<double[]> list, double x, double y, double z, double length, double radius) {
        int steps = 12;
        for (int i = 0; i < steps; i++) {
            double z0 = -radius + i * radius / (steps / 2.0);
            double z1 = z0 + radius / (steps / 2.0);
            double nearestZ = z0 <= 0 && z1 >= 0 ? 0 : Math.min(Math.abs(z0), Math.abs(z1));
            double width = Math.sqrt(Math.max(0, radius * radius - nearestZ * nearestZ));
            box(list, x + z0, y, z - width, x + z1, y + length, z + width);
        }
    }

    /**
     * Kind 2 asks the flotation chamber, kind 0 the sawmill, and any other kind the distillation
     * tower.
     */
    public static int element(int kind, int u, int y, int v) {
        return kind == 2 ? MultiTileFlotationChamber.getElementAt(u, y, v)
                : kind == 0 ? MultiTilePrecisionSawmill.getElementAt(u, y, v) : MultiTileDistillationTower.getElementAt(u, y, v);
    }

    /** Returns the collision slabs of one cell, local to that cell and rotated by facing. */
    public static List<double[]> cell(int kind, int u, int y, int v, int facing) {
        // Kinds 10 and above come from an assembled profile; an unknown id yields an immutable
        // empty list.
        if (kind >= 10) {
            AssembledMachineModel.Profile profile = AssembledMachineModel.byId(kind);
            return profile == null ? Collections.emptyList() : AssembledMachineModel.cell(profile, u, y, v, facing);
        }
        List<double[]> out = new ArrayList<>();
        // model-space column and height of the cell
        int x = u + (kind == 0 ? 0 : kind == 1 ? 3 : 10);
        // For example, cell u = 2 of kind 1 reads model column 5, and y = 0 reads model heights 1
        // to 2.
        int h = y + 1;
        // A nonzero element at this position means the cell gets no model boxes.
        if (element(kind, x, h, v) != 0) return out;
        // Kind 0 reads SAW, kind 1 reads TOWER, and every other kind below 10 reads the flotation
        // geometry.
        List<double[]> source = kind == 0 ? SAW : kind == 1 ? TOWER : FlotationModelGeometry.collision();
        for (double[] m : source) {
            // Clips to the cell and shifts to local space; model x 1.02–5.98 at x = 1 becomes
            // 0.02–1.
            double x0 = Math.max(m[0], x) - x, y0 = Math.max(m[1], h) - h, z0 = Math.max(m[2], v) - v;
            double x1 = Math.min(m[3], x + 1) - x, y1 = Math.min(m[4], h + 1) - h, z1 = Math.min(m[5], v + 1) - v;
            // Boxes that miss the cell, or only touch one of its faces, leave no volume and are
            // skipped.
            if (x0 >= x1 || y0 >= y1 || z0 >= z1) continue;
            // Facing 3 is a half turn about the vertical axis (local x 0.02–1 becomes 0–0.98), 4
            // and 5 are opposite quarter turns, and any other facing leaves the box unchanged.
            if (facing == 3) out.add(new double[]{1 - x1, y0, 1 - z1, 1 - x0, y1, 1 - z0});
            else if (facing == 4) out.add(new double[]{z0, y0, 1 - x1, z1, y1, 1 - x0});
            else if (facing == 5) out.add(new double[]{1 - z1, y0, x0, 1 - z0, y1, x1});
            else out.add(new double[]{x0, y0, z0, x1, y1, z1});
        }
        return out;
    }

    /**
     * Only static members exist, so no instance is ever made.
     */
    private ModelCollisionGeometry() {}
}

/*
 * Builds, once at class load, the box lists for the flotation chamber's 13×7×11 model, in block
 * units measured from the layout's corner. Each call to part appends a seven-value entry to SHELL:
 * min x, y, z, then max x, y, z, then a packed RGB colour stored as a double. After the shell is
 * complete, the static block copies every shell box into COLLISION. It then appends the shared
 * skin collisions and six-value boxes for thin walls, rails and shafts. Callers get read-only
 * views of both lists.
 */
package com.teltavel.htgt6.common.flotation;

import com.teltavel.htgt6.common.multiblock.model.MachineSkinGeometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlotationModelGeometry {
    /**
     * Visible boxes; part is the only method that fills this list, so every entry has seven
     * values.
     */
    private static final List<double[]> SHELL = new ArrayList<double[]>();
    /**
     * Boxes copied from SHELL keep their colour as a seventh value, while the boxes added directly
     * have six; the first six values are the box in both cases.
     */
    private static final List<double[]> COLLISION = new ArrayList<double[]>();

    static {
        part(0, 0, 0, 13, 1, 11, 0x36383A);
        part(2, 1, 2, 12, 2, 9, 0x555654);
        for (int x : new int[] { 2, 5, 8, 11 }) {
            // Partition walls at x 2, 5, 8 and 11 rise from y 2 to 5 across z 2 to 9. The inner
            // loop frames each wall end at z 2 and z 8 with a box 0.04 larger on every side, so x
            // = 5 gives 4.96 to 6.04.
            part(x, 2, 2, x + 1, 5, 9, 0x60615C);
            for (int z : new int[] { 2, 8 }) {
                part(x - 0.04D, 1.90D, z - 0.04D, x + 1.04D, 5.08D, z + 1.04D, 0x424548);
            }
        }
        for (int x : new int[] { 3, 6, 9 }) {
            for (int z : new int[] { 2, 8 }) {
                part(x, 4, z, x + 2, 5, z + 1, 0x626560);
                part(x, 1.96D, z - 0.025D, x + 2, 2.14D, z + 1.025D, 0x87877E);
            }
            // Drive blocks at x 3, 6 and 9 sit on y 6 over the centre line z 5, and each has a
            // thin cap just below its top.
            part(x, 6, 5, x + 1, 7, 6, 0x373C40);
            part(x + 0.08D, 6.90D, 5.08D, x + 0.92D, 6.98D, 5.92D, 0x898B87);
        }

        // A beam runs along z 5 at y 5 from the first partition to the last, with a slightly
        // larger sleeve around it.
        part(2, 5, 5, 12, 6, 6, 0x555857);
        part(1.90D, 4.92D, 4.92D, 12.10D, 5.10D, 6.08D, 0x90918A);
        part(2, 4.80D, 9.35D, 12, 4.95D, 10.30D, 0x474A49);
        for (double x : new double[] { 2.10D, 4.50D, 7.00D, 9.50D, 11.90D }) {
            part(x, 4.95D, 10.15D, x + 0.07D, 6.12D, 10.22D, 0x898B86);
        }
        for (double y : new double[] { 5.50D, 6.05D }) {
            part(2.10D, y, 10.15D, 11.97D, y + 0.07D, 10.22D, 0x898B86);
        }

        for (int x = 0; x < 2; x++) {
            for (int z = 5; z < 8; z++) {
                // A two-layer left platform covers x 0–1 and z 5–7. The lower layer leaves out (0,
                // 1, 5), which is where getGatewayAt puts the item input.
                if (!(x == 0 && z == 5)) part(x, 1, z, x + 1, 2, z + 1, 0x4E504D);
                part(x, 2, z, x + 1, 3, z + 1, 0x686960);
            }
        }
        for (int z = 4; z < 8; z++) {
            // The right ledge covers x 12, z 4–7 and leaves out z 6, which is the fluid output
            // gateway cell.
            if (z != 6) part(12, 1, z, 13, 2, z + 1, 0x545750);
        }

        // The six points are the controller cell (10, 0) and the five gateway cells on the
        // controller row. Each gets a 0.18-high slab on top, starting at y 2.
        for (double[] p : new double[][] {
            {10, 0}, {1, 0}, {0, 1}, {0, 5}, {12, 6}, {12, 8}
        }) {
            part(p[0], 2, p[1], p[0] + 1D, 2.18D, p[1] + 1D, 0x575A56);
        }

        // This must come after every part call, so that all shell boxes are copied.
        COLLISION.addAll(SHELL);
        COLLISION.addAll(MachineSkinGeometry.collisions(23));
        COLLISION.add(new double[] { 3, 4.82D, 8.55D, 12.8D, 4.94D, 9.30D });
        COLLISION.add(new double[] { 3, 4.94D, 9.18D, 12.8D, 5.20D, 9.30D });
        COLLISION.add(new double[] { 12.18D, 4.82D, 7.55D, 12.82D, 4.94D, 9.18D });
        COLLISION.add(new double[] { 12.82D, 4.94D, 7.55D, 12.95D, 5.20D, 9.30D });
        COLLISION.add(new double[] { 12.05D, 2, 4, 12.18D, 2.90D, 8 });
        COLLISION.add(new double[] { 12.82D, 2, 4, 12.95D, 2.90D, 8 });
        COLLISION.add(new double[] { 12.18D, 2, 4, 12.82D, 2.90D, 4.12D });
        COLLISION.add(new double[] { 12.18D, 2, 7.88D, 12.82D, 2.90D, 8 });
        COLLISION.add(new double[] { 0.15D, 3, 5.15D, 1.85D, 3.18D, 7.85D });
        COLLISION.add(new double[] { 0.15D, 3.18D, 5.15D, 0.30D, 4.20D, 7.85D });
        COLLISION.add(new double[] { 1.70D, 3.18D, 5.15D, 1.85D, 4.20D, 7.85D });
        COLLISION.add(new double[] { 0.30D, 3.18D, 5.15D, 1.70D, 4.20D, 5.30D });
        COLLISION.add(new double[] { 0.30D, 3.18D, 7.70D, 1.70D, 4.20D, 7.85D });
        COLLISION.add(new double[] { 0.60D, 4.20D, 7, 0.85D, 5.70D, 7.30D });
        COLLISION.add(new double[] { 0.15D, 5.70D, 6.50D, 1.85D, 5.83D, 7.90D });
        COLLISION.add(new double[] { 0.15D, 5.83D, 6.50D, 0.30D, 6.60D, 7.90D });
        COLLISION.add(new double[] { 1.70D, 5.83D, 6.50D, 1.85D, 6.60D, 7.90D });
        COLLISION.add(new double[] { 0.30D, 5.83D, 6.50D, 1.70D, 6.60D, 6.65D });
        COLLISION.add(new double[] { 0.30D, 5.83D, 7.75D, 1.70D, 6.60D, 7.90D });
        COLLISION.add(new double[] { 0.15D, 1, 2.20D, 1.85D, 2.10D, 3.50D });
        COLLISION.add(new double[] { 1.40D, 1.35D, 1, 1.60D, 1.55D, 2.20D });
        COLLISION.add(new double[] { 1.50D, 1.35D, 1.30D, 10.50D, 1.55D, 1.50D });
        COLLISION.add(new double[] { 0.10D, 1, 0.10D, 9.75D, 2.20D, 0.20D });
        COLLISION.add(new double[] { 11.25D, 1, 0.10D, 12.90D, 2.20D, 0.20D });
        COLLISION.add(new double[] { 0.10D, 1, 10.80D, 12.90D, 2.20D, 10.90D });
        COLLISION.add(new double[] { 0.10D, 1, 2.65D, 0.20D, 2.20D, 4.75D });
        COLLISION.add(new double[] { 0.10D, 1, 8.25D, 0.20D, 2.20D, 10.90D });
        COLLISION.add(new double[] { 12.80D, 1, 0.10D, 12.90D, 2.20D, 3.75D });
        COLLISION.add(new double[] { 12.80D, 1, 8.35D, 12.90D, 2.20D, 10.90D });
        // Shafts under the three drives, inset 0.05 on x and z, running from just above the vat
        // floor up to y 5.
        for (int x : new int[] { 3, 6, 9 }) {
            COLLISION.add(new double[] { x + 0.05D, 2.10D, 5.05D, x + 0.95D, 5, 5.95D });
        }
    }

    private static void part(double x, double y, double z, double X, double Y, double Z, int color) {
        SHELL.add(new double[] { x, y, z, X, Y, Z, color });
    }

    /**
     * These are read-only views over the static lists, not copies, and they are complete once the
     * class is initialised.
     */
    public static List<double[]> shell() { return Collections.unmodifiableList(SHELL); }
    public static List<double[]> collision() { return Collections.unmodifiableList(COLLISION); }

    private FlotationModelGeometry() {
    }
}

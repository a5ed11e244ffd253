/*
 * Builds, caches and hands out decorative geometry for machine skins, keyed by an integer id, as
 * lists of double arrays whose first element picks the kind: box (0), vertical cylinder whose two
 * radii may differ (1), glass box (2), ring about the Y axis (3), ring about the Z axis (4), or a
 * beam between two points (5). Primitive helpers append one array each to an instance list.
 * Composite helpers such as feet, posts, rails, panels, motors, skids and portals are made from
 * those primitives, and one method per skin lays out a whole machine in block coordinates.
 * parts(id) builds a fresh instance, runs the matching layout method once, caches the result and
 * returns it read-only. collisions(id) turns each cached part into axis-aligned boxes, slicing
 * rings and cylinders and handing beams to MachineBeamGeometry.
 */
package com.teltavel.htgt6.common.multiblock.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hand-built decorative geometry for machine skins. */
public final class MachineSkinGeometry {
    /**
     * Cache from skin id to its finished part list. It is read and written only inside the
     * synchronized parts(id), so each id is built at most once.
     */
    private static final Map<Integer, List<double[]>> MODELS = new HashMap<>();
    /**
     * Colour values passed into the part arrays: as the last element for boxes, cylinders and
     * rings, and at index 7 for beams. collisions(id) never reads them.
     */
    private static final int STEEL = 11053730, IRON = 6448734, DARK = 3553846,
            COPPER = 10056526, SAFETY = 12952660;

    /**
     * Filled by exactly one layout method per instance. parts(id) then wraps it, so each list
     * holds the parts of a single skin.
     */
    private final List<double[]> parts = new ArrayList<>();

    /**
     * Layout {0, x1, y1, z1, x2, y2, z2, colour}. collisions(id) copies indices 1 to 6 unchanged
     * as the box corners.
     */
    private void box(double x1, double y1, double z1, double x2, double y2, double z2, int color) {
        parts.add(new double[]{0, x1, y1, z1, x2, y2, z2, color});
    }

    /**
     * Same corner layout as box, but with type 2 and a fixed colour. collisions(id) treats it as a
     * solid box.
     */
    private void glass(double x1, double y1, double z1, double x2, double y2, double z2) {
        parts.add(new double[]{2, x1, y1, z1, x2, y2, z2, 12171171});
    }

    /**
     * Layout {1, x, y, z, height, radiusA, radiusB, colour}, with height measured upward from y.
     * Calls in this class stack segments so that one segment's y plus its height is the next one's
     * y, as in the chemical tanks at 1.0, then 1.0 + 0.7 = 1.7, then 1.7 + 6.8 = 8.5.
     */
    private void cylinder(double x, double y, double z, double height, double radiusA, double radiusB, int color) {
        parts.add(new double[]{1, x, y, z, height, radiusA, radiusB, color});
    }

    /**
     * Unlike the other kinds, the colour sits at index 7 and the width follows at index 8. Code
     * that reads beams must not assume the colour comes last.
     */
    private void beam(double x1, double y1, double z1, double x2, double y2, double z2,
                      double width, int color) {
        parts.add(new double[]{5, x1, y1, z1, x2, y2, z2, color, width});
    }

    /**
     * Builds a 0.56-wide dark pad 0.16 tall with a 0.34-wide steel block on top, so a foot reaches
     * y + 0.42.
     */
    private void foot(double x, double y, double z) {
        box(x - 0.28, y, z - 0.28, x + 0.28, y + 0.16, z + 0.28, DARK);
        box(x - 0.17, y + 0.16, z - 0.17, x + 0.17, y + 0.42, z + 0.17, STEEL);
    }

    /**
     * Builds a 0.3-wide column with wider steel collars. Calls with the same x and z but a
     * different y stack without gaps.
     */
    private void post(double x, double y, double z, double height) {
        box(x - 0.15, y, z - 0.15, x + 0.15, y + height, z + 0.15, IRON);
        // Collars start 0.15 above the base and repeat every 1.5 while below the top. For a height
        // of 3.0, collars sit at y + 0.15 and y + 1.65, because y + 3.15 fails the test.
        for (double ringY = y + 0.15; ringY < y + height; ringY += 1.5) {
            box(x - 0.21, ringY, z - 0.21, x + 0.21, ringY + 0.12, z + 0.21, STEEL);
        }
    }

    /**
     * Builds a handrail whose top bar runs from (x1, z1) to (x2, z2) at y + 0.90, with uprights
     * along the same line.
     */
    private void rail(double x1, double y, double z1, double x2, double z2) {
        box(x1, y + 0.90, z1, x2 + 0.07, y + 0.97, z2 + 0.07, SAFETY);
        // The count comes from the longer span, so uprights stand at most 1.5 apart. For the
        // chemical walkway, a span of 8.3 gives ceil(5.53) = 6 intervals, which means 7 uprights
        // about 1.383 apart.
        int rungs = (int) Math.ceil(Math.max(x2 - x1, z2 - z1) / 1.5);
        for (int i = 0; i <= rungs; i++) {
            // With zero intervals, delta is forced to 0, so a zero-length rail gets one upright at
            // (x1, z1) and no division by zero happens.
            double delta = rungs == 0 ? 0.0 : (double) i / rungs;
            double x = x1 + (x2 - x1) * delta;
            double z = z1 + (z2 - z1) * delta;
            box(x, y, z, x + 0.07, y + 0.90, z + 0.07, IRON);
        }
    }

    /**
     * Stores inner and outer radii as radius ∓ width, so width is a half-thickness. For example,
     * tower() passes radius 0.62 and width 0.04, which gives 0.58 to 0.66.
     */
    private void ring(double x, double y, double z, double radius, double width,
                      double height, int color) {
        parts.add(new double[]{3, x, y, z, height, radius - width, radius + width, color});
    }

    /**
     * Builds a wall panel on the plane z1: a 0.12-deep backing running toward +Z, a face plate
     * inset 0.09 and standing 0.025 out toward −Z, and four corner bolts. The bolts at x1 + 0.13
     * and x2 − 0.18 are 0.05 wide, so each sits 0.13 inside its edge, and the same holds
     * vertically.
     */
    private void panel(double x1, double y1, double z1, double x2, double y2) {
        box(x1, y1, z1, x2, y2, z1 + 0.12, IRON);
        box(x1 + 0.09, y1 + 0.09, z1 - 0.025, x2 - 0.09, y2 - 0.09, z1, STEEL);
        for (double x : new double[]{x1 + 0.13, x2 - 0.18}) {
            for (double y : new double[]{y1 + 0.13, y2 - 0.18}) {
                box(x, y, z1 - 0.05, x + 0.05, y + 0.05, z1 - 0.025, DARK);
            }
        }
        // Switchgear lever.
        double hinge = (y1 + y2) / 2.0;
        // The lever sits 0.17 to 0.24 in from the right edge and spans 0.34 about the vertical
        // midpoint. It stands 0.03 further out than the bolts.
        box(x2 - 0.24, hinge - 0.17, z1 - 0.08, x2 - 0.17, hinge + 0.17, z1 - 0.05, DARK);
    }

    /**
     * Despite its name, depth is the height along Y. The body is a straight cylinder with six
     * collars 0.09 wider, an upper cap tapering from 0.8 to 0.6 of the radius, and a terminal box
     * on the +X side.
     */
    private void motor(double x, double y, double z, double depth, double radius) {
        cylinder(x, y, z, depth, radius, radius, IRON);
        // Collars sit at steps of depth/6 starting at the base, so none lands at the top, where
        // the cap starts. For the mining motor, depth 0.42 puts the collars 0.07 apart.
        for (int i = 0; i < 6; i++) {
            cylinder(x, y + i * depth / 6.0, z, 0.055, radius + 0.09,
                    radius + 0.09, STEEL);
        }
        cylinder(x, y + depth, z, 0.14, radius * 0.8, radius * 0.6, DARK);
        box(x + radius * 0.5, y + 0.12, z - 0.2, x + radius + 0.22,
                y + depth * 0.7, z + 0.2, DARK);
    }

    /**
     * Builds two dark skids along Z at left + 0.3 and right − 0.3. Each runs from z 0.18 to depth
     * − 0.18, so every skin is assumed to start at z 0.
     */
    private void base(double left, double y, double right, double depth) {
        for (double x : new double[]{left + 0.3, right - 0.3}) {
            box(x - 0.18, y + 0.30, 0.18, x + 0.18, y + 0.55, depth - 0.18, DARK);
            // Feet repeat every 2.5 from z 0.5 while z < depth. A depth of 5 gives feet at 0.5 and
            // 3.0, and a depth of 16 gives seven feet, up to 15.5.
            for (double z = 0.5; z < depth; z += 2.5) {
                foot(x, y, z);
            }
        }
    }

    /**
     * Two posts join a crossbar that spans from top − 0.18 to top + 0.15, so the bar overlaps the
     * post tops. A thinner steel lintel hangs below it. Every piece lies on the plane z.
     */
    private void portal(double left, double y, double right, double top, double z) {
        post(left, y, z, top - y);
        post(right, y, z, top - y);
        box(left - 0.15, top - 0.18, z - 0.15, right + 0.15, top + 0.15, z + 0.15, IRON);
        box(left, top - 0.25, z - 0.20, right, top - 0.18, z + 0.20, STEEL);
    }

    /**
     * Two end frames at z 0.5 and 4.5 carry a narrower head frame, linked by girts, cross braces,
     * guide rails, a hoist motor, a ladder and two panels.
     */
    private void mining() {
        base(-2.0, 0.0, 3.0, 5.0);
        for (double z : new double[]{0.5, 4.5}) {
            portal(-1.5, 0.4, 2.5, 7.5, z);
            // The head portal spans x −0.75 to 1.75 and is pulled inward to z 1.25 for the front
            // frame or z 3.75 for the rear. The test z < 2.0 tells the two frames apart.
            portal(-0.75, 7.5, 1.75, 11.65, z < 2.0 ? 1.25 : 3.75);
            // Gives girts at y 1.4, 2.9, 4.4, 5.9 and 7.4. The side girts below start at 1.5, so
            // the two sets never share a height.
            for (double y = 1.4; y < 7.5; y += 1.5) {
                box(-1.5, y, z - 0.08, 2.5, y + 0.13, z + 0.08, IRON);
            }
        }
        for (double x : new double[]{-1.5, 2.5}) {
            for (double y = 1.5; y < 7.5; y += 1.5) {
                box(x - 0.08, y, 0.5, x + 0.08, y + 0.13, 4.5, IRON);
            }
        }
        // Vertical guide rails.
        for (double x : new double[]{-0.65, 1.65}) {
            box(x, 1.0, 2.02, x + 0.12, 11.45, 2.22, STEEL);
        }
        for (double x : new double[]{-0.75, 1.75}) {
            box(x - 0.17, 7.35, 0.5, x + 0.17, 7.55, 4.5, IRON);
        }
        box(-0.9, 10.8, 1.6, 1.9, 11.25, 3.4, DARK);
        motor(0.5, 11.25, 2.5, 0.42, 0.55);
        // Ladder rungs run from y 1.0 to 7.0, 0.4 apart, between the two uprights at x 2.20 and
        // 2.63.
        for (double y = 1.0; y < 7.2; y += 0.40) {
            box(2.22, y, 3.80, 2.65, y + 0.06, 3.92, STEEL);
        }
        for (double x : new double[]{2.20, 2.63}) {
            box(x, 0.7, 3.80, x + 0.06, 7.5, 3.92, IRON);
        }
        panel(-1.85, 0.6, 0.18, -0.6, 1.75);
        panel(1.60, 0.6, 0.18, 2.85, 1.75);
        for (double x : new double[]{-1.5, 2.5}) {
            for (int level = 0; level < 4; level++) {
                double y = 1.5 + level * 1.5;
                // Each level adds two crossing diagonals, each rising 1.4. The fourth level starts
                // at 6.0 and tops out at 7.4, just under the portal top at 7.5.
                beam(x, y, 0.6, x, y + 1.4, 4.4, 0.075, STEEL);
                beam(x, y, 4.4, x, y + 1.4, 0.6, 0.075, STEEL);
            }
        }
        for (double z : new double[]{0.5, 4.5}) {
            // Each diagonal runs from the lower portal's left corner at y 7.5 to the head portal's
            // post at y 9.2, on that frame's inner z.
            beam(-1.5, 7.5, z, -0.75, 9.2, z < 2.0 ? 1.25 : 3.75, 0.12, IRON);
        }
    }

    private void chemical() {
        // Uses a 9-deep base with end portals at z 1 and 8, four tanks on a 2 by 2 grid, front
        // walkways and a ladder.
        base(-4.0, 0.0, 5.0, 9.0);
        for (double z : new double[]{1.0, 8.0}) {
            portal(-3.4, 0.5, 4.4, 11.8, z);
        }
        for (double z : new double[]{3.0, 6.0}) {
            box(-3.8, 0.45, z - 0.6, 4.8, 0.65, z + 0.6, IRON);
        }
        for (double x : new double[]{-2.45, 3.45}) {
            for (double z : new double[]{3.0, 6.0}) {
                // Support legs and a plated tank.
                for (double dz : new double[]{-0.4, 0.4}) {
                    box(x - 0.08, 0.5, z + dz - 0.08, x + 0.08, 1.5, z + dz + 0.08, IRON);
                }
                // The tank stack runs 1.0 → 1.7 → 8.5 → 9.05. The copper vent then runs from 9.0
                // to 10.8, meeting the underside of the deck added after the inner loop.
                cylinder(x, 1.0, z, 0.7, 0.40, 0.72, IRON);
                cylinder(x, 1.7, z, 6.8, 0.72, 0.72, STEEL);
                cylinder(x, 8.5, z, 0.55, 0.72, 0.25, STEEL);
                for (double casingY : new double[]{2.0, 4.0, 6.0, 8.0}) {
                    // Bands have radius 0.79, so each stands 0.07 proud of the 0.72 shell.
                    cylinder(x, casingY, z, 0.12, 0.79, 0.79, IRON);
                }
                cylinder(x, 9.0, z, 1.8, 0.17, 0.17, COPPER);
            }
            // Deck above each tank pair.
            box(x - 0.3, 10.8, 2.85, x + 0.3, 11.02, 6.2, IRON);
        }
        for (double y : new double[]{3.0, 8.0}) {
            box(-3.8, y, 1.1, 4.8, y + 0.15, 1.85, IRON);
            // The rail sits on the walkway's top face at y + 0.15 and runs along x at z 1.15.
            rail(-3.7, y + 0.15, 1.15, 4.6, 1.15);
        }
        // Access ladder.
        for (double x : new double[]{-3.7, -3.05}) {
            box(x, 0.7, 1.9, x + 0.07, 11.4, 2.02, STEEL);
        }
        for (double y = 1.0; y < 11.4; y += 0.4) {
            box(-3.7, y, 1.9, -2.98, y + 0.07, 2.02, STEEL);
        }
        for (double x : new double[]{-2.45, 3.45}) {
            beam(x, 10.85, 3.0, x, 10.85, 6.0, 0.13, COPPER);
            // Copper headers at y 10.85 run along each tank pair and then inward to x 0.5, z 4.5.
            // There the vertical pipe, 8.7 + 2.15 = 10.85, reaches the same height.
            beam(x, 10.85, 4.5, 0.5, 10.85, 4.5, 0.13, COPPER);
        }
        cylinder(0.5, 8.7, 4.5, 2.15, 0.18, 0.18, COPPER);
        for (double z : new double[]{1.0, 8.0}) {
            for (double x : new double[]{-3.4, 4.4}) {
                // Each brace climbs from a portal post at y 0.8 to y 3.0, leaning inward to x −0.8
                // on the left or 1.8 on the right.
                beam(x, 0.8, z, x < 0 ? -0.8 : 1.8, 3.0, z, 0.09, STEEL);
            }
        }
    }

    private void mixer() {
        base(-2.0, 0.0, 3.0, 5.0);
        portal(-1.6, 0.4, 2.6, 9.45, 4.35);
        portal(-1.6, 0.4, 2.6, 9.45, 0.65);
        // The lower ring has radii 1.56 to 1.74 and spans y 1.15 to 2.30. The steel band that
        // follows starts at 2.27, so it overlaps the ring's top.
        ring(0.5, 1.15, 2.5, 1.65, 0.09, 1.15, IRON);
        ring(0.5, 2.27, 2.5, 1.70, 0.08, 0.15, STEEL);
        // Window frame strips.
        for (double x : new double[]{-1.45, 2.45}) {
            box(x, 2.5, 1.03, x + 0.08, 8.7, 1.11, STEEL);
        }
        motor(0.5, 8.65, 2.5, 0.75, 0.65);
        // Top platform, deck slats and rails.
        box(-1.7, 9.38, 0.5, 2.7, 9.65, 4.5, IRON);
        // Six slats, each 0.23 wide at a pitch of 0.65, cover x −1.4 to 2.08.
        for (int i = 0; i < 6; i++) {
            box(-1.4 + i * 0.65, 9.65, 0.7,
                    -1.17 + i * 0.65, 9.72, 4.30, DARK);
        }
        for (double y : new double[]{3.5, 6.5}) {
            box(-1.55, y, 4.25, 2.55, y + 0.15, 4.4, IRON);
        }
        // Grid of control panels.
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 2; column++) {
                double x1 = -1.35 + column * 1.85;
                // Columns span x −1.35 to 0.4 and 0.5 to 2.25. Rows are 1.68 tall at a pitch of
                // 1.8, which leaves 0.12 gaps, and the top row spans 6.7 to 8.38. The panels face
                // −Z from the plane z 4.65.
                panel(x1, 1.3 + row * 1.8, 4.65, 0.4 + column * 1.85, 2.98 + row * 1.8);
            }
        }
        glass(-1.35, 2.5, 0.80, 2.35, 8.4, 0.85);
        for (double x : new double[]{-1.45, 2.4}) {
            glass(x, 2.5, 1.0, x + 0.05, 8.4, 4.2);
        }
        // External hopper and discharge nozzle.
        cylinder(1.7, 7.55, 3.65, 0.65, 0.16, 0.48, STEEL);
        // Starts at 8.2 = 7.55 + 0.65, the top of the tapered hopper below, so the two sections
        // join.
        cylinder(1.7, 8.2, 3.65, 0.45, 0.48, 0.48, STEEL);
        beam(1.7, 7.55, 3.65, 1.05, 6.8, 2.8, 0.12, COPPER);
        for (double x : new double[]{-1.6, 2.6}) {
            // Diagonal braces run from the rear portal at y 0.7 up to the front portal at y 3.5.
            beam(x, 0.7, 4.35, x, 3.5, 0.65, 0.075, IRON);
        }
    }

    private void centrifuge() {
        base(-3.0, 0.0, 4.0, 7.0);
        // Bottom and top rings of the drum cage.
        ring(0.5, 0.60, 3.5, 2.70, 0.10, 0.35, DARK);
        // The top ring has the same 2.70 centre radius as the bottom ring, giving bands of 2.60 to
        // 2.80 and 2.61 to 2.79. The posts at radius 2.65 fall inside both.
        ring(0.5, 3.85, 3.5, 2.70, 0.09, 0.20, STEEL);
        // Twelve posts stand 30° apart around (0.5, 3.5). Each rises 3.0 from 0.85, so its top at
        // 3.85 meets the top ring.
        for (int i = 0; i < 12; i++) {
            double theta = i * Math.PI / 6.0;
            double x = 0.5 + 2.65 * Math.cos(theta);
            double z = 3.5 + 2.65 * Math.sin(theta);
            post(x, 0.85, z, 3.0);
            box(x - 0.14, 3.70, z - 0.14, x + 0.14, 3.85, z + 0.14, SAFETY);
        }
        // Top cross braces.
        box(-2.1, 3.85, 3.35, 3.1, 4.06, 3.65, IRON);
        box(0.35, 3.85, 0.9, 0.65, 4.06, 6.1, IRON);
        motor(0.5, 4.05, 3.5, 0.65, 0.60);
        // Containment windows.
        glass(-2.05, 1.0, 0.88, 3.05, 3.7, 0.94);
        glass(-2.20, 1.0, 1.00, -2.14, 3.7, 6.0);
        glass(3.14, 1.0, 1.00, 3.20, 3.7, 6.0);
        for (double x : new double[]{-2.7, 2.6}) {
            panel(x, 0.65, 0.25, x + 1.1, 1.7);
        }
        for (double x : new double[]{-2.6, 3.6}) {
            for (double z : new double[]{1.4, 5.6}) {
                cylinder(x, 0.55, z, 0.25, 0.24, 0.24, DARK);
                cylinder(x, 0.80, z, 0.50, 0.12, 0.12, STEEL);
                // Each arm leans from the damper rod toward the centre, ending 72% of the way out.
                // For x −2.6, that is 0.5 − 3.1 × 0.72 ≈ −1.73.
                beam(x, 1.3, z, 0.5 + (x - 0.5) * 0.72, 1.8,
                        z, 0.12, IRON);
            }
        }
        box(-1.15, 0.65, 6.15, 2.15, 2.1, 6.85, IRON);
        // Nine slats at a pitch of 0.34 run from −1.0 to 1.86, inside the housing's x span of
        // −1.15 to 2.15, on its face at z 6.85.
        for (int i = 0; i < 9; i++) {
            box(-1.0 + i * 0.34, 0.85, 6.86, -0.86 + i * 0.34,
                    1.9, 6.91, DARK);
        }
    }

    private void electronics() {
        // The base starts at y −3.0, so this skin sits three blocks lower than most. Five portals
        // span the 10-deep frame.
        base(-2.0, -3.0, 3.0, 10.0);
        for (double z : new double[]{0.65, 2.8, 5.0, 7.2, 9.35}) {
            portal(-1.65, -2.6, 2.65, 3.35, z);
        }
        // Side rails and cable trays.
        for (double x : new double[]{-1.65, 2.65}) {
            box(x - 0.10, -1.75, 0.6, x + 0.10, -1.5, 9.4, STEEL);
            box(x - 0.18, 3.05, 0.5, x + 0.18, 3.35, 9.5, DARK);
            for (int i = 0; i < 4; i++) {
                // Uses the same z formula as the bay loop below, so trays and bays line up:
                // 0.8–2.65, 2.95–4.8, 5.1–6.95 and 7.25–9.1, with 0.3 gaps.
                double z = 0.8 + i * 2.15;
                box(x - 0.12, -2.55, z, x + 0.12, -1.9,
                        z + 1.85, IRON);
            }
        }
        // Top blocks with cooling ribs.
        for (double z : new double[]{2.15, 4.05, 5.95, 7.85}) {
            box(-0.7, 2.55, z - 0.5, 1.7, 2.95, z + 0.5, IRON);
            // Five ribs, each 0.2 wide at a pitch of 0.46, on each top block.
            for (int i = 0; i < 5; i++) {
                box(-0.55 + i * 0.46, 2.96, z - 0.4,
                        -0.35 + i * 0.46, 3.05, z + 0.4, STEEL);
            }
        }
        box(2.25, -1.30, 1.0, 2.5, -1.1, 9.0, COPPER);
        panel(-1.4, -2.7, 0.15, -0.4, -1.2);
        panel(1.4, -2.7, 0.15, 2.4, -1.2);
        // Four enclosed bays with vent banks and cable paths.
        for (int bay = 0; bay < 4; bay++) {
            double z = 0.8 + bay * 2.15;
            for (double x : new double[]{-1.52, 2.47}) {
                glass(x, -1.4, z, x + 0.05, 2.9, z + 1.85);
            }
            box(-1.3, 3.28, z, 2.3, 3.42, z + 1.85, IRON);
            box(-0.7, 3.42, z + 0.2, 1.7, 3.48, z + 1.65, STEEL);
            for (int vent = 0; vent < 5; vent++) {
                box(-0.5 + vent * 0.4, 3.48, z + 0.35,
                        -0.34 + vent * 0.4, 3.51, z + 1.5, DARK);
            }
            // In each bay, a dark run lies along z at x 2.25, with a copper branch leaving its
            // midpoint at z + 0.9 and angling down to x 1.45.
            beam(2.25, 2.35, z, 2.25, 2.35, z + 1.85, 0.09, DARK);
            beam(2.25, 2.35, z + 0.9, 1.45, 1.85, z + 0.9, 0.075, COPPER);
            cylinder(0.5, 3.5, z + 0.85, 0.22, 0.24, 0.24, STEEL);
        }
    }

    private void compressor() {
        base(-2.0, 0.0, 3.0, 5.0);
        for (double z : new double[]{1.1, 3.9}) {
            portal(-1.35, 0.5, 2.35, 4.5, z);
        }
        // Piston guide columns.
        for (double x : new double[]{-1.3, 2.3}) {
            for (double z : new double[]{1.15, 3.85}) {
                // Columns rise from 0.7 to 4.15. Collars from 3.6 to 4.1 end where the crosshead
                // block starts.
                cylinder(x, 0.7, z, 3.45, 0.19, 0.19, STEEL);
                cylinder(x, 3.6, z, 0.5, 0.29, 0.29, IRON);
            }
        }
        box(-1.4, 4.1, 1.0, 2.4, 4.55, 4.0, IRON);
        motor(0.5, 4.55, 2.5, 0.28, 0.6);
        for (int tooth = 0; tooth < 8; tooth++) {
            // Even teeth are SAFETY and odd teeth are DARK, giving alternating stripes. Eight
            // teeth are 0.17 wide at a pitch of 0.38.
            box(-0.9 + tooth * 0.38, 4.56, 1.15,
                    -0.73 + tooth * 0.38, 4.63, 1.5,
                    tooth % 2 == 0 ? SAFETY : DARK);
        }
        // Side containment shields around the pistons.
        for (double x : new double[]{-1.1, 2.05}) {
            glass(x, 1.3, 1.2, x + 0.05, 3.8, 3.8);
        }
        panel(-1.85, 0.6, 0.15, -0.65, 1.85);
        panel(1.65, 0.6, 0.15, 2.85, 1.85);
        // Exhaust ducting.
        box(-1.75, 0.5, 4.1, 2.75, 1.05, 4.8, DARK);
        for (double x : new double[]{-1.3, 2.3}) {
            cylinder(x, 1.05, 4.45, 0.95, 0.22, 0.22, IRON);
            // On each side, a copper beam and a steel beam lean across the length of the
            // compressor.
            beam(x, 2.0, 4.45, x, 3.85, 3.85, 0.07, COPPER);
            beam(x, 0.9, 1.1, x, 3.8, 3.9, 0.07, STEEL);
        }
    }

    private void foundry() {
        // Uses a 16-deep base with a crane carriage on the front portals and a feed line along the
        // rear.
        base(-2.0, 0.0, 3.0, 16.0);
        // Portals along the crane span.
        for (double z : new double[]{0.65, 4.6, 9.2, 15.35}) {
            // Portals at z 0.65 and 4.6 pass z < 5.0 and rise to 6.35. The two rear portals stop
            // at 4.9.
            portal(-1.6, 0.6, 2.6, z < 5.0 ? 6.35 : 4.9, z);
        }
        // The carriage stacks 5.65 → 5.9 → 6.2, and a drum cylinder rises from there to 6.75.
        box(-1.35, 5.65, 1.2, 2.35, 5.9, 4.2, IRON);
        box(-0.95, 5.9, 1.6, 1.95, 6.2, 3.8, STEEL);
        cylinder(0.5, 6.2, 2.7, 0.55, 0.40, 0.40, IRON);
        // Side supports and rails.
        for (double x : new double[]{-1.45, 2.45}) {
            box(x - 0.12, 1.05, 0.6, x + 0.12, 1.3, 15.4, DARK);
            box(x - 0.1, 4.7, 4.6, x + 0.1, 4.9, 15.4, IRON);
            box(x - 0.1, 2.15, 5.0, x + 0.1, 2.25, 15.0, SAFETY);
            // Cable ties repeat every 1.4 from 5.0, giving eight ties up to 14.8.
            for (double cablez = 5.0; cablez < 15.0; cablez += 1.4) {
                box(x - 0.1, 1.5, cablez, x + 0.1, 2.15, cablez + 0.08, SAFETY);
            }
        }
        for (double z : new double[]{5.5, 7.0, 10.6, 12.2, 13.8}) {
            box(-1.5, 0.65, z, 2.5, 0.85, z + 0.16, STEEL);
            box(1.85, 2.35, z, 2.25, 2.6, z + 0.45, COPPER);
        }
        // The jib leaves the drum at y 6.6, runs out to x 1.9, then drops toward z 4.7 and y 5.3.
        beam(0.5, 6.6, 2.7, 1.9, 6.6, 2.7, 0.2, IRON);
        beam(1.9, 6.6, 2.7, 1.9, 5.3, 4.7, 0.2, IRON);
        // Feed pipe with drops.
        beam(2.1, 3.9, 5.0, 2.1, 3.9, 14.7, 0.09, COPPER);
        for (double z : new double[]{5.5, 7.0, 10.6, 12.2, 13.8}) {
            // Each drop ends at y 2.6, the top of the copper block at the same z. Its x of 2.1
            // lies within that block's 1.85 to 2.25.
            beam(2.1, 3.9, z, 2.1, 2.6, z + 0.2, 0.065, COPPER);
        }
    }

    private void crusher() {
        base(-3.0, 0.0, 4.0, 16.0);
        for (double x : new double[]{-2.4, 3.1}) {
            // Hopper walls span y 3.25 to 5.6 over z 5.8 to 8.6. They are capped by a wider steel
            // lip and closed at the back by the plate added after the loop.
            box(x, 3.25, 5.8, x + 0.30, 5.6, 8.6, IRON);
            box(x - 0.08, 5.55, 5.65, x + 0.38, 5.72, 8.7, STEEL);
        }
        box(-2.4, 5.4, 8.45, 3.4, 5.65, 8.7, IRON);
        for (double z : new double[]{1.0, 5.0, 9.3, 14.5}) {
            for (double x : new double[]{-2.45, 3.45}) {
                // Posts at z 1.0 and 5.0 are 2.6 tall, under the feed shelf. Those further back
                // are 1.1 tall.
                post(x, 0.5, z, z < 6.0 ? 2.6 : 1.1);
            }
            box(-2.5, 0.6, z, 3.5, 0.85, z + 0.16, IRON);
        }
        // Side rails and feed-shelf treads.
        for (double x : new double[]{-2.55, 3.45}) {
            box(x, 0.9, 0.6, x + 0.10, 1.12, 15.3, DARK);
            box(x, 2.98, 0.8, x + 0.12, 3.12, 5.6, IRON);
            // Treads every 0.6 from z 1.0 give eight treads up to 5.2.
            for (double rung = 1.0; rung < 5.5; rung += 0.6) {
                box(x, 3.12, rung, x + 0.12, 3.25, rung + 0.28, SAFETY);
            }
        }
        // Drive motors on both sides.
        motor(-2.3, 1.1, 7.1, 1.3, 0.4);
        motor(3.3, 1.1, 7.1, 1.3, 0.4);
        for (double x : new double[]{-2.4, 3.4}) {
            // The two beams cross on each side wall, spanning z 5.8 to 8.45 and rising from the
            // motor height to the hopper top.
            beam(x, 1.1, 5.8, x, 5.5, 8.45, 0.12, STEEL);
            beam(x, 1.1, 8.45, x, 5.5, 5.8, 0.12, STEEL);
            // Gearbox housing with ribs.
            box(x - 0.30, 1.2, 8.9, x + 0.30, 2.0, 10.4, IRON);
            for (int strand = 0; strand < 6; strand++) {
                // Six ribs at a pitch of 0.22 run from z 9.0 to 10.17, inside the 8.9 to 10.4
                // housing. They stand 0.03 past its sides.
                double along = 9.0 + strand * 0.22;
                box(x - 0.33, 1.4, along, x + 0.33, 1.8, along + 0.07, DARK);
            }
        }
    }

    private void turbine() {
        base(-3.0, -3.0, 4.0, 13.0);
        for (double z : new double[]{0.6, 3.2, 6.2, 9.1, 11.8}) {
            // Type 4 has no helper. Its layout is {4, x, y, z, depth along Z, inner radius, outer
            // radius, colour}. These five hoops circle (0.5, 0.5) with radii 2.51 to 2.75.
            parts.add(new double[]{4, 0.5, 0.5, z, 0.20, 2.51, 2.75, STEEL});
        }
        for (int beam = 0; beam < 8; beam++) {
            double theta = beam * Math.PI / 4.0;
            double x = 0.5 + 2.62 * Math.cos(theta);
            double y = 0.5 + 2.62 * Math.sin(theta);
            // Eight stringers stand 45° apart at radius 2.62. Each is 0.22 wide, so on the axes
            // they cover 2.51 to 2.73, inside the hoop band.
            box(x - 0.11, y - 0.11, 0.8, x + 0.11, y + 0.11, 11.8, IRON);
        }
        for (double z : new double[]{3.2, 9.1}) {
            for (double x : new double[]{-1.7, 2.7}) {
                box(x - 0.22, -2.6, z - 0.30, x + 0.22, -1.1, z + 0.50, IRON);
            }
        }
        // Service catwalk grating.
        for (int i = 0; i < 12; i++) {
            // Twelve slats, each 0.13 wide at a pitch of 0.31, cover x −1.3 to 2.24.
            box(-1.3 + i * 0.31, 2.6, 9.6, -1.17 + i * 0.31, 2.85, 11.7, STEEL);
        }
        // Side tank.
        cylinder(-2.45, -1.0, 7.0, 2.0, 0.30, 0.30, COPPER);
        // Sits at 0.95, just below the tank top at −1.0 + 2.0 = 1.0.
        cylinder(-2.45, 0.95, 7.0, 0.16, 0.42, 0.42, IRON);
        for (double z : new double[]{1.1, 8.7, 11.5}) {
            box(-1.2, -2.6, z - 0.30, 2.2, -1.9, z + 0.30, DARK);
            beam(-1.0, -1.9, z, -0.4, -0.65, z, 0.18, IRON);
            beam(2.0, -1.9, z, 1.4, -0.65, z, 0.18, IRON);
        }
        for (double x : new double[]{-2.18, 3.18}) {
            box(x - 0.08, 0.38, 1.0, x + 0.08, 0.62, 8.7, STEEL);
        }
        // A short pipe run.
        beam(-2.45, -0.85, 7.0, -2.45, -0.85, 10.8, 0.08, COPPER);
        for (int tooth = 0; tooth < 10; tooth++) {
            // Ten teeth at a pitch of 0.72 sit on the steel rail, whose top is 0.62, at x −2.18.
            box(-2.25, 0.62, 1.2 + tooth * 0.72,
                    -2.10, 0.73, 1.32 + tooth * 0.72, DARK);
        }
    }

    private void electromagnetic() {
        // Slotted stator slices along both sides.
        for (double x : new double[]{0.12, 6.72}) {
            // The int z gives nine slices at whole-block steps. Each is 0.76 deep with 0.24 gaps,
            // and its four dark slots pass through both faces of the 0.16 slab.
            for (int z = 0; z < 9; z++) {
                box(x, 1.05, z + 0.12, x + 0.16, 1.82, z + 0.88, IRON);
                for (int slot = 0; slot < 4; slot++) {
                    box(x - 0.015, 1.16 + slot * 0.12, z + 0.24,
                            x + 0.18, 1.20 + slot * 0.12, z + 0.76, DARK);
                }
            }
        }
        // Three coil levels with posts, cores and windings.
        for (double z : new double[]{2.0, 4.0, 6.0}) {
            for (double x : new double[]{1.04, 5.72}) {
                post(x + 0.12, 1.12, z + 0.5, 4.65);
            }
            box(1.05, 5.66, z + 0.05, 5.95, 5.86, z + 0.95, STEEL);
            box(1.15, 1.10, z + 0.12, 5.85, 1.32, z + 0.88, IRON);
            for (double cx : new double[]{1.32, 5.18}) {
                // Coil core with its windings.
                box(cx, 1.35, z + 0.12, cx + 0.50, 5.55, z + 0.88, COPPER);
                // Seventeen windings at a pitch of 0.24 run from y 1.40 to 5.32 on a core that
                // ends at 5.55. They stand 0.025 proud on each side.
                for (int spar = 0; spar < 17; spar++) {
                    box(cx - 0.025, 1.40 + spar * 0.24, z + 0.08,
                            cx + 0.525, 1.48 + spar * 0.24, z + 0.92, 12090691);
                }
            }
            for (int segment = 0; segment < 12; segment++) {
                // Twelve segments at a pitch of 0.24 cover x 2.02 to 4.74, between the inner faces
                // of the two cores at 1.82 and 5.18.
                box(2.02 + segment * 0.24, 5.12, z + 0.12,
                        2.10 + segment * 0.24, 5.58, z + 0.88, COPPER);
            }
            for (double cx : new double[]{1.84, 5.02}) {
                box(cx, 2.0, z + 0.22, cx + 0.14, 5.12, z + 0.78, DARK);
            }
            // Small indicator light.
            cylinder(5.45, 5.82, z + 0.5, 0.16, 0.16, 0.16, 12893339);
        }
        // Vertical feed bar connecting the three levels.
        box(5.35, 5.82, 2.4, 5.55, 5.95, 6.6, COPPER);
        // Externally mounted finned cooling pipes.
        for (double z : new double[]{2.5, 4.5, 6.5}) {
            cylinder(6.35, 2.15, z, 1.05, 0.17, 0.17, COPPER);
            for (int fin = 0; fin < 5; fin++) {
                cylinder(6.35, 2.25 + fin * 0.17, z, 0.07,
                        0.26, 0.26, 12236453);
            }
            beam(5.6, 3.25, z, 6.35, 3.25, z, 0.07, COPPER);
            box(6.05, 1.2, z - 0.3, 6.65, 2.15, z + 0.3, DARK);
        }
        for (double x : new double[]{1.98, 4.88}) {
            box(x, 2.14, 1.0, x + 0.14, 2.38, 7.2, STEEL);
        }
        // Support posts and tie rails.
        for (double x : new double[]{0.88, 6.0}) {
            for (double z : new double[]{1.0, 3.0, 5.0, 7.0}) {
                post(x, 2.0, z, 0.95);
            }
            box(x - 0.08, 3.0, 1.0, x + 0.08, 3.12, 7.9, STEEL);
        }
        // Side glass panels.
        for (double x : new double[]{0.04, 6.9}) {
            glass(x, 2.0, 1.0, x + 0.06, 4.0, 8.0);
        }
        // Stepped front frame.
        for (int segment = 0; segment < 4; segment++) {
            // Each step moves 0.12 further out and 0.20 higher, with thickness going 0.08 → 0.44
            // and bottoms going 3.0 → 3.6. The two uprights and the crossbar widen together.
            double thickness = 0.08 + segment * 0.12;
            double bottom = 3.0 + segment * 0.20;
            box(2.90 - thickness, bottom, 0.08, 3.04 - thickness, bottom + 0.20, 0.95, STEEL);
            box(3.96 + thickness, bottom, 0.08, 4.10 + thickness, bottom + 0.20, 0.95, STEEL);
            box(2.90 - thickness, bottom, 0.83, 4.10 + thickness, bottom + 0.20, 0.96, IRON);
        }
        // Feeder trunks.
        for (double x : new double[]{1.2, 5.5}) {
            box(x, 2.0, 7.12, x + 0.30, 4.1, 7.9, IRON);
        }
        // Busbar row between the feeder trunks.
        for (int x = 2; x <= 4; x++) {
            // The int x loop places three busbars, each 0.9 wide and flanked by iron side plates.
            box(x + 0.05, 2.0, 8.02, x + 0.95, 2.12, 8.95, STEEL);
            box(x + 0.02, 2.12, 8.02, x + 0.10, 2.52, 8.95, IRON);
            box(x + 0.90, 2.12, 8.02, x + 0.98, 2.52, 8.95, IRON);
        }
        // Lower every part by one block; boxes, glass and beams also lower their far corner.
        for (double[] part : parts) {
            // Must run last, because it shifts only parts already in the list. Index 2 is y or y1
            // for every kind.
            part[2] -= 1.0;
            if (part[0] == 0 || part[0] == 2 || part[0] == 5) {
                // Index 5 is the far y only for boxes, glass and beams. For cylinders and rings it
                // is a radius, so shifting it would resize the part.
                part[5] -= 1.0;
            }
        }
    }

    private void sawmill() {
        // Diagonal braces on both sides.
        for (double x : new double[]{1.92, 5.08}) {
            beam(x, 2.55, 5.25, x, 4.55, 6.1, 0.09, STEEL);
            beam(x, 4.55, 7.7, x, 2.55, 8.6, 0.09, STEEL);
        }
        // Side tank with its outlet pipe.
        cylinder(6.4, 2.0, 10.1, 0.7, 0.12, 0.42, IRON);
        // The tank stacks 2.0 → 2.7 → 4.15 → 4.5, and the outlet beam starts at the top of the
        // stack, at 4.5.
        cylinder(6.4, 2.7, 10.1, 1.45, 0.42, 0.42, STEEL);
        cylinder(6.4, 4.15, 10.1, 0.35, 0.42, 0.16, STEEL);
        beam(6.4, 4.5, 10.1, 6.4, 5.1, 7.45, 0.12, IRON);
        box(6.02, 0.65, 9.65, 6.80, 1.80, 10.55, DARK);
        // Bearing blocks with spindles.
        for (double z : new double[]{1.2, 3.4, 9.6, 11.7}) {
            box(1.20, 2.50, z, 1.85, 2.85, z + 0.50, IRON);
            cylinder(1.52, 2.85, z + 0.25, 0.28, 0.17, 0.17, STEEL);
        }
    }

    private void tower() {
        // Cross bracing on the back wall.
        for (double y : new double[]{2.3, 6.3, 10.3}) {
            // Crossed pairs on the back wall at z 6.55 each rise 3.8, covering 2.3–6.1, 6.3–10.1
            // and 10.3–14.1.
            beam(0.45, y, 6.55, 6.55, y + 3.8, 6.55, 0.10, STEEL);
            beam(6.55, y, 6.55, 0.45, y + 3.8, 6.55, 0.10, STEEL);
        }
        // Tank with an outlet pipe.
        cylinder(1.6, 2.2, 5.2, 0.65, 0.28, 0.60, IRON);
        // The tank stacks 2.2 → 2.85 → 5.25 → 5.70, and the copper outlet starts at the top, at
        // 5.7.
        cylinder(1.6, 2.85, 5.2, 2.40, 0.60, 0.60, STEEL);
        cylinder(1.6, 5.25, 5.2, 0.45, 0.60, 0.25, STEEL);
        beam(1.6, 5.7, 5.2, 1.6, 6.2, 3.5, 0.13, COPPER);
        beam(1.6, 6.2, 3.5, 2.1, 6.2, 3.5, 0.13, COPPER);
        // Two bands around the tank.
        for (double y : new double[]{3.1, 4.5}) {
            // Bands with radii 0.58 to 0.66 wrap the 0.60 shell.
            ring(1.6, y, 5.2, 0.62, 0.04, 0.10, IRON);
        }
    }

    private void flotation() {
        // Header pipe across the cells.
        beam(3.5, 5.35, 2.5, 9.5, 5.35, 2.5, 0.10, COPPER);
        // Three cells stand 3.0 apart. Each riser rises 2.4 + 2.95 = 5.35, meeting the header beam
        // at that height.
        for (double x : new double[]{3.5, 6.5, 9.5}) {
            // Riser pipe.
            cylinder(x, 2.4, 2.5, 2.95, 0.095, 0.095, COPPER);
            // Pulley with a safety band.
            cylinder(x, 4.5, 2.5, 0.28, 0.19, 0.19, IRON);
            // The band, with radii 0.21 to 0.29, sits just above the pulley top at 4.78.
            ring(x, 4.85, 2.5, 0.25, 0.04, 0.08, SAFETY);
            // Paired support arms.
            beam(x - 0.40, 5.10, 4.10, x - 0.40, 6.05, 5.15, 0.08, STEEL);
            // The arms mirror each other, rising from z 4.10 and 6.90 toward 5.15 and 5.85, on
            // either side of the housing centred at z 5.5.
            beam(x + 0.40, 5.10, 6.90, x + 0.40, 6.05, 5.85, 0.08, STEEL);
            // Finned drive housing.
            cylinder(x, 6.15, 5.5, 0.65, 0.43, 0.43, IRON);
            for (int washer = 0; washer < 5; washer++) {
                // Five washers at a pitch of 0.12 span 6.20 to 6.73, within the 6.15 to 6.80
                // housing. Their 0.48 radius stands 0.05 proud of it.
                cylinder(x, 6.20 + washer * 0.12, 5.5, 0.05, 0.48, 0.48, STEEL);
            }
        }
    }

    /** Cached authored parts, as {type,x,y,z,metrics...,colour}. */
    public static synchronized List<double[]> parts(int id) {
        // Synchronized, so concurrent first calls for an id run one at a time and the layout is
        // built only once. A cache hit returns the same list instance every time.
        List<double[]> result = MODELS.get(id);
        if (result != null) {
            return result;
        }
        MachineSkinGeometry geom = new MachineSkinGeometry();
        // Accepts ids 10 to 19 and 21 to 23. Any other id, including 20, throws before anything is
        // cached, so each repeat call throws again.
        switch (id) {
            case 10 -> geom.mining();
            case 11 -> geom.chemical();
            case 12 -> geom.mixer();
            case 13 -> geom.centrifuge();
            case 14 -> geom.electronics();
            case 15 -> geom.compressor();
            case 16 -> geom.foundry();
            case 17 -> geom.crusher();
            case 18 -> geom.turbine();
            case 19 -> geom.electromagnetic();
            case 21 -> geom.sawmill();
            case 22 -> geom.tower();
            case 23 -> geom.flotation();
            default -> throw new IllegalArgumentException("Unknown machine skin " + id);
        }
        // The wrapper blocks adding and removing parts, but the arrays inside are the cached ones.
        // Writing into an array changes that skin for every later caller.
        result = Collections.unmodifiableList(geom.parts);
        MODELS.put(id, result);
        return result;
    }

    /** Collision boxes covering the skin parts. */
    public static List<double[]> collisions(int id) {
        // Builds a new list on every call, without caching. Each entry is {x1, y1, z1, x2, y2,
        // z2}.
        List<double[]> out = new ArrayList<>();
        for (double[] p : parts(id)) {
            if (p[0] == 0 || p[0] == 2) {
                out.add(new double[]{p[1], p[2], p[3], p[4], p[5], p[6]});
            } else if (p[0] == 5) {
                // Beam boxes are appended exactly as MachineBeamGeometry returns them.
                out.addAll(MachineBeamGeometry.collisions(p));
            } else if (p[0] >= 3) {
                // Approximate the ring with 32 boxes along its circumference.
                for (int segment = 0; segment < 32; segment++) {
                    // Places each of the 32 boxes at the middle of an arc of π/16. Indices 5 and 6
                    // hold the inner and outer radii.
                    double theta = (segment + 0.5) * Math.PI / 16.0;
                    double major = (p[5] + p[6]) / 2.0;
                    double minor = (p[6] - p[5]) / 2.0;
                    double x = major * Math.cos(theta);
                    double y = major * Math.sin(theta);
                    // Each box's half-size is the ring's half-width plus half the arc length,
                    // major·π/32, projected onto each axis. For the mixer ring (radii 1.56 to
                    // 1.74, major 1.65), segment 0 has θ ≈ 0.098, so halfX ≈ 0.09 + 0.098 × 0.162
                    // ≈ 0.106 and halfY ≈ 0.09 + 0.995 × 0.162 ≈ 0.251.
                    double halfX = minor + Math.abs(Math.sin(theta))
                            * major * Math.PI / 32.0;
                    double halfY = minor + Math.abs(Math.cos(theta))
                            * major * Math.PI / 32.0;
                    // A type 3 ring lies across X and Z with its height along Y. A type 4 ring
                    // lies across X and Y with its depth along Z, starting at index 3.
                    if (p[0] == 3) {
                        out.add(new double[]{p[1] + x - halfX, p[2], p[3] + y - halfY,
                                p[1] + x + halfX, p[2] + p[4], p[3] + y + halfY});
                    } else {
                        out.add(new double[]{p[1] + x - halfX, p[2] + y - halfY, p[3],
                                p[1] + x + halfX, p[2] + y + halfY, p[3] + p[4]});
                    }
                }
            } else {
                // Cover the disc with eight slices along X, each as deep as its widest chord.
                double radius = Math.max(p[5], p[6]);
                // Uses the larger radius, so a tapered cylinder is covered by its widest end.
                // Slices are radius/4 wide and cover −radius to +radius.
                for (int cell = 0; cell < 8; cell++) {
                    double a = -radius + cell * radius / 4.0;
                    double b = a + radius / 4.0;
                    // Takes the slice edge nearest the axis, where the chord is widest. A slice
                    // that touches the axis counts as distance 0, which gives the full radius.
                    double near = (a <= 0 && b >= 0) ? 0 : Math.min(Math.abs(a), Math.abs(b));
                    // For radius 0.72, the outer slice from −0.72 to −0.54 gets a half-depth of
                    // √(0.5184 − 0.2916) ≈ 0.476, and the slice from −0.18 to 0 gets 0.72. The max
                    // keeps the root's argument non-negative.
                    double depth = Math.sqrt(Math.max(0, radius * radius - near * near));
                    out.add(new double[]{
                            p[1] + a, p[2], p[3] - depth,
                            p[1] + b, p[2] + p[4], p[3] + depth});
                }
            }
        }
        return out;
    }

    /**
     * Instances are created only inside parts(id), one per uncached build.
     */
    private MachineSkinGeometry() {
    }
}

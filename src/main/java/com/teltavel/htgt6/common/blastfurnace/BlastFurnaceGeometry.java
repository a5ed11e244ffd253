/*
 * Defines the 9 by 13 by 9 furnace shell as a pure function from controller-relative coordinates
 * to an element code. Layer 0 is a floor with a flexible outer rim. Corner pillars rise to layer
 * 7, two coil layers sit on an inner ring, and a 3 by 3 chimney ring continues up to layer 12.
 */
package com.teltavel.htgt6.common.blastfurnace;

public final class BlastFurnaceGeometry {
    public static final int WIDTH = 9, HEIGHT = 13, DEPTH = 9;
    public static final int AIR = 0, CONTROLLER = 1, FLEXIBLE_BASE = 2, CASING = 3, COIL = 4;

    /** Controller origin is at layer 0, x=4, v=0. Coordinates outside the shell read as air. */
    public static int element(int u, int y, int v) {
        // u runs from -4 to 4 across the width, so x from 0 to 8 puts the controller in the middle
        // of the front edge.
        int x = u + 4;
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || v < 0 || v >= DEPTH) return AIR;
        if (u == 0 && y == 0 && v == 0) return CONTROLLER;
        if (y == 0) return x == 0 || x == 8 || v == 0 || v == 8 ? FLEXIBLE_BASE : CASING;
        if (y <= 7 && (x == 0 || x == 8) && (v == 0 || v == 8)) return CASING;
        if (y == 1 && ring(x, v, 1, 7)) return CASING;
        // Example: u=-2, y=2, v=2 gives x=2, which lies on the 2..6 ring, so the result is COIL.
        // The same spot at y=5 is CASING.
        if (y >= 2 && y <= 7 && ring(x, v, 2, 6)) return y <= 3 ? COIL : CASING;
        if (y == 8 && ring(x, v, 0, 8)) return CASING;
        if (y >= 8 && ring(x, v, 3, 5)) return CASING;
        return AIR;
    }

    private static boolean ring(int x, int z, int min, int max) {
        // True only on the square border between min and max, not inside it.
        return x >= min && x <= max && z >= min && z <= max && (x == min || x == max || z == min || z == max);
    }

    private BlastFurnaceGeometry() {}
}

package com.teltavel.htgt6.common.turbine;

/**
 * Maps a cell of the steam turbine (u across, y up, v back from the controller face) to the
 * structure element expected there.
 */
public final class SteamTurbineGeometry {

    public static final int AIR = 0;
    public static final int CONTROLLER = 1;
    public static final int BASE = 2;
    public static final int CASING = 3;
    public static final int RIB = 4;
    public static final int GLASS = 5;

    private SteamTurbineGeometry() {}

    /**
     * Only meaningful for |u|<=3, |y|<=3 and 0<=v<=12. Check order matters: the front opening
     * comes before the shell. y=-3 returns BASE before the rib test, so bottom edges are base.
     * Edges where two shell planes meet are ribs.
     */
    public static int element(int u, int y, int v) {
        if (u == 0 && y == 0 && v == 0) return CONTROLLER;
        if (v == 0 && Math.abs(u) <= 2 && Math.abs(y) <= 2) return AIR;
        if (y == -3) return BASE;
        boolean side = Math.abs(u) == 3;
        boolean end = v == 0 || v == 12;
        boolean horizontal = Math.abs(y) == 3;
        if ((side && end) || (side && horizontal) || (end && horizontal)) return RIB;
        if (side && y >= -1 && y <= 1 && v >= 2 && v <= 10) return GLASS;
        return side || end || horizontal ? CASING : AIR;
    }
}

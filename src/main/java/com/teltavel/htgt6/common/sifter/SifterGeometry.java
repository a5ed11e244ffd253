/*
 * Maps a local (u, y, v) position in a 9 wide, 7 high, 11 deep box to the element code it must
 * hold. u is centred on the controller, so it runs from -4 to 4. Any position outside the box, or
 * not matched by a rule, is AIR.
 */
package com.teltavel.htgt6.common.sifter;

/**
 * 筛选机多方块结构的元素布局：基座平面、立柱框架与顶部框架。
 */
public final class SifterGeometry {
    public static final int WIDTH = 9;
    public static final int HEIGHT = 7;
    public static final int DEPTH = 11;

    public static final int AIR = 0;
    public static final int CONTROLLER = 1;
    public static final int FLEXIBLE_BASE = 2;
    public static final int CASING = 3;

    private SifterGeometry() {
    }

    /**
     * Rules are checked in order, so the controller at (0,0,0) wins over the base rim it sits on.
     * For example, element(-3, 3, 2) gives x = 1 and hits the corner-pillar rule, returning
     * CASING.
     */
    public static int element(int u, int y, int v) {
        int x = u + (WIDTH / 2);
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || v < 0 || v >= DEPTH) {
            return AIR;
        }

        if (u == 0 && y == 0 && v == 0) {
            return CONTROLLER;
        }

        if (y == 0) {
            return x == 0 || x == (WIDTH - 1) || v == 0 || v == (DEPTH - 1) ? FLEXIBLE_BASE : CASING;
        }

        if (y <= 4 && (x == 1 || x == 7) && (v == 2 || v == 8)) {
            return CASING;
        }
        if (y >= 2
                && y <= 4
                && x >= 1
                && x <= 7
                && v >= 2
                && v <= 8
                && (x == 1 || x == 7 || v == 2 || v == 8 || y == 4)) {
            return CASING;
        }
        if (y >= 5
                && x >= 2
                && x <= 6
                && v >= 7
                && v <= 9
                && (x == 2 || x == 6 || v == 7 || v == 9)) {
            return CASING;
        }
        return AIR;
    }
}

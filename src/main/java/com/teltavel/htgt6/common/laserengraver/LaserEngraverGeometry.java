/*
 * Describes the 7×6×9 engraver layout in local coordinates, with the controller at (3,0,0).
 * elementAt classifies each cell, and referenceGateway names the port kind for four cells in the
 * back row of the base. The checks in elementAt run in order and the first match wins, so
 * rearranging them changes the shape.
 */
package com.teltavel.htgt6.common.laserengraver;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;

public final class LaserEngraverGeometry {
    public static final int WIDTH = 7;
    public static final int HEIGHT = 6;
    public static final int DEPTH = 9;
    public static final int CONTROLLER_X = 3;
    public static final int CONTROLLER_Y = 0;
    public static final int CONTROLLER_Z = 0;

    public static final int AIR = 0;
    public static final int CONTROLLER = 1;
    public static final int FLEXIBLE_BASE = 2;
    public static final int CASING = 3;
    public static final int GLASS = 4;

    private LaserEngraverGeometry(){}

    public static int elementAt(int x, int y, int z) {
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || z < 0 || z >= DEPTH) return AIR;
        if (x == CONTROLLER_X && y == CONTROLLER_Y && z == CONTROLLER_Z) return CONTROLLER;
        // On the base layer, the rim is flexible base and the interior is casing. For example,
        // (0,0,4) is flexible base and (3,0,4) is casing.
        if (y == 0) return x == 0 || x == WIDTH - 1 || z == 0 || z == DEPTH - 1 ? FLEXIBLE_BASE : CASING;
        // The side-wall windows are checked before the casing shell, which would otherwise claim
        // these cells.
        if ((x == 0 || x == WIDTH - 1) && y >= 2 && y <= 3 && z >= 2 && z <= 6) return GLASS;
        // This is the shell for z from 1 to 7: the side walls, the front and back walls at z=1 and
        // z=7, and the roof at y=5. Above the base, rows z=0 and z=8 stay air except for the cells
        // on the next line.
        if (z >= 1 && z <= DEPTH - 2 && (x == 0 || x == WIDTH - 1 || z == 1 || z == DEPTH - 2 || y == HEIGHT - 1)) return CASING;
        // This is a three-wide strip at y=1: an inner platform at z 2–6, plus single cells outside
        // the walls at z=0 and z=8, for example (3,1,0).
        if (y == 1 && x >= 2 && x <= 4 && (z >= 2 && z <= 6 || z == 0 || z == DEPTH - 1)) return CASING;
        return AIR;
    }

    public static GatewayType referenceGateway(int x, int y, int z) {
        // Only the back base row (y=0, z=8) has gateways. x values 0, 3 and 6 there return null,
        // and all these cells are flexible base in elementAt.
        if (y != 0 || z != DEPTH - 1) return null;
        if (x == 1) return GatewayType.ITEM_INPUT;
        if (x == 2) return GatewayType.FLUID_INPUT;
        if (x == 4) return GatewayType.ITEM_OUTPUT;
        if (x == 5) return GatewayType.ENERGY_INPUT;
        return null;
    }
}

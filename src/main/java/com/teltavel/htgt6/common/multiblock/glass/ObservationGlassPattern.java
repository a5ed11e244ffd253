package com.teltavel.htgt6.common.multiblock.glass;

/**
 * Maps a neighbour offset (u, v) in the plane of a face to the world axis 0 (x), 1 (y) or 2 (z).
 * Faces 0/1 lie in the x-z plane, faces 2/3 in the x-y plane and faces 4/5 in the z-y plane.
 */
public final class ObservationGlassPattern {

    private ObservationGlassPattern() {
    }

    public static int offset(int face, int u, int v, int axis) {
        int uAxis = face >= 4 ? 2 : 0;
        int vAxis = face <= 1 ? 2 : 1;
        return axis == uAxis ? u : axis == vAxis ? v : 0;
    }
}

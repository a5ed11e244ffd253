package com.teltavel.htgt6.common.multiblock;

/**
 * Where rib (trim) blocks may stand in for casing. Coordinates are the controller-local u, y, v
 * of the structure definitions.
 */
public final class MultiblockTrimLayout {

    private MultiblockTrimLayout() {
    }

    /**
     * Chemical plant: the four outer corners of the two casing plates (layers 1 and 8), where the
     * corner frame columns meet the plates.
     */
    public static boolean chemical(int u, int y, int v) {
        return (y == 1 || y == 8) && Math.abs(u) == 4 && (v == 0 || v == 8);
    }
}

package com.teltavel.htgt6.common.centrifuge;

/**
 * Element codes of the 7 x 5 x 7 centrifuge, with u from -3 to 3, y from 0 to 4 and v from 0 to
 * 6 behind the controller. The codes are the ELEMENT_ constants of MultiTileIndustrialCentrifuge.
 */
public final class IndustrialCentrifugeGeometry {

    public static int element(int u, int y, int v) {
        if (u < -3 || u > 3 || y < 0 || y > 4 || v < 0 || v > 6) {
            return MultiTileIndustrialCentrifuge.ELEMENT_AIR;
        }
        boolean edgeU = u == -3 || u == 3;
        boolean edgeV = v == 0 || v == 6;
        if (y == 0) {
            // The controller sits in the middle of the front row; the rest of the floor takes
            // casing or gateways.
            return u == 0 && v == 0 ? MultiTileIndustrialCentrifuge.ELEMENT_CONTROLLER : MultiTileIndustrialCentrifuge.ELEMENT_FLEXIBLE_BASE;
        }
        if (edgeU && edgeV) {
            return MultiTileIndustrialCentrifuge.ELEMENT_RIB;
        }
        if (y == 4) {
            return MultiTileIndustrialCentrifuge.ELEMENT_CASING;
        }
        if (!edgeU && !edgeV) {
            return MultiTileIndustrialCentrifuge.ELEMENT_AIR;
        }
        // Walls of layers 1 to 3: glass in the middle three blocks of each side, casing beside
        // the corner ribs.
        int along = edgeU ? v - 3 : u;
        return Math.abs(along) <= 1 ? MultiTileIndustrialCentrifuge.ELEMENT_GLASS : MultiTileIndustrialCentrifuge.ELEMENT_CASING;
    }

    private IndustrialCentrifugeGeometry() {
    }
}

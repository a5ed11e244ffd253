/*
 * Builds the steam turbine's preview from SteamTurbineGeometry.element, one code per cell. cell
 * maps base and casing cells to the turbine casing, ribs to the rib block, and glass cells to the
 * shared observation glass block. isFlexibleBase asks the same function for BASE, so the flexible
 * cells are exactly the ones drawn as base casing.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;
import com.teltavel.htgt6.common.turbine.SteamTurbineContent;
import com.teltavel.htgt6.common.turbine.SteamTurbineGeometry;

/** The turbine is 7×7 around the controller, which sits in the middle of its front face, and 13 deep. */
final class SteamTurbineNEIStructure extends GeometryNEIStructure {
    SteamTurbineNEIStructure() { super("MultiTileSteamTurbine", SteamTurbineContent.controller, 7, 7, 13, 3, 3); }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (SteamTurbineGeometry.element(u, y, v)) {
            case SteamTurbineGeometry.CONTROLLER: return new StructureBlock(SteamTurbineContent.controller, 2);
            case SteamTurbineGeometry.BASE:
            // BASE and CASING look the same in the preview; only isFlexibleBase separates them.
            case SteamTurbineGeometry.CASING: return new StructureBlock(SteamTurbineContent.casing, 0);
            case SteamTurbineGeometry.RIB: return new StructureBlock(SteamTurbineContent.rib, 0);
            // The glass comes from ObservationGlassContent rather than from SteamTurbineContent.
            case SteamTurbineGeometry.GLASS: return new StructureBlock(ObservationGlassContent.glass, 0, true);
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return SteamTurbineGeometry.element(u, y, v) == SteamTurbineGeometry.BASE;
    }
}

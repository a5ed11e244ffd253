/*
 * Builds the industrial centrifuge's NEI structure preview from the machine's own
 * getRequiredElement, so the preview and the machine read the same per-cell rule. The constructor
 * passes the machine's WIDTH, HEIGHT and DEPTH. cell turns each element code into a block, and
 * isFlexibleBase asks the same function which cells are the flexible base.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.centrifuge.IndustrialCentrifugeContent;
import com.teltavel.htgt6.common.centrifuge.MultiTileIndustrialCentrifuge;

final class IndustrialCentrifugeNEIStructure extends GeometryNEIStructure {
    IndustrialCentrifugeNEIStructure() {
        // The controller column is WIDTH / 2 with integer division, so an odd width such as 7
        // gives column 3, the middle one.
        super("MultiTileIndustrialCentrifuge", IndustrialCentrifugeContent.controller, MultiTileIndustrialCentrifuge.WIDTH, MultiTileIndustrialCentrifuge.HEIGHT, MultiTileIndustrialCentrifuge.DEPTH, MultiTileIndustrialCentrifuge.WIDTH / 2, 0);
    }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (MultiTileIndustrialCentrifuge.getRequiredElement(u, y, v)) {
            case MultiTileIndustrialCentrifuge.ELEMENT_CONTROLLER: return new StructureBlock(IndustrialCentrifugeContent.controller, 2);
            case MultiTileIndustrialCentrifuge.ELEMENT_FLEXIBLE_BASE:
            // Flexible-base cells are drawn with the ordinary casing block; only isFlexibleBase
            // tells them apart.
            case MultiTileIndustrialCentrifuge.ELEMENT_CASING: return new StructureBlock(IndustrialCentrifugeContent.casing, 0, true);
            case MultiTileIndustrialCentrifuge.ELEMENT_GLASS: return new StructureBlock(IndustrialCentrifugeContent.glass, 0, true);
            case MultiTileIndustrialCentrifuge.ELEMENT_RIB: return new StructureBlock(IndustrialCentrifugeContent.rib, 0, true);
            // Any element code not listed above gives null.
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return MultiTileIndustrialCentrifuge.getRequiredElement(u, y, v) == MultiTileIndustrialCentrifuge.ELEMENT_FLEXIBLE_BASE;
    }
}

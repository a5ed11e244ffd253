/*
 * Describes the dehydrator preview for GeometryNEIStructure, with dimensions from
 * MultiTileDehydrator and the controller centred at WIDTH/2 on the bottom layer. There are only
 * three kinds of cell: the controller at metadata 2, casing, and air for anything else.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.thermal.DehydratorContent;
import com.teltavel.htgt6.common.thermal.MultiTileDehydrator;

final class DehydratorNEIStructure extends GeometryNEIStructure {
    DehydratorNEIStructure() {
        super("MultiTileDehydrator", DehydratorContent.controller, MultiTileDehydrator.WIDTH, MultiTileDehydrator.HEIGHT, MultiTileDehydrator.DEPTH, MultiTileDehydrator.WIDTH / 2, 0);
    }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (MultiTileDehydrator.getRequiredElement(u, y, v)) {
            case MultiTileDehydrator.ELEMENT_CONTROLLER: return new StructureBlock(DehydratorContent.controller, 2);
            case MultiTileDehydrator.ELEMENT_FLEXIBLE_BASE:
            // Flexible base and casing both show as casing with the extra flag set; base cells on
            // the back wall's bottom row may become ports afterwards.
            case MultiTileDehydrator.ELEMENT_CASING: return new StructureBlock(DehydratorContent.casing, 0, true);
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return MultiTileDehydrator.getRequiredElement(u, y, v) == MultiTileDehydrator.ELEMENT_FLEXIBLE_BASE;
    }
}

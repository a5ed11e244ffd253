/*
 * Describes the blast furnace preview for GeometryNEIStructure. The dimensions come from
 * BlastFurnaceGeometry, with the controller centred across the front on the bottom layer. cell
 * turns each geometry element into a display block: the controller at metadata 2, casing for both
 * casing and flexible base, and coil with the extra flag set. Any other element is air.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.blastfurnace.BlastFurnaceContent;
import com.teltavel.htgt6.common.blastfurnace.BlastFurnaceGeometry;

final class BlastFurnaceNEIStructure extends GeometryNEIStructure {
    BlastFurnaceNEIStructure() {
        // The controller x is WIDTH/2, so cells are asked for with u centred on it; a width of 5
        // would give u from -2 to 2.
        super("MultiTileBlastFurnace", BlastFurnaceContent.controller, BlastFurnaceGeometry.WIDTH, BlastFurnaceGeometry.HEIGHT, BlastFurnaceGeometry.DEPTH, BlastFurnaceGeometry.WIDTH / 2, 0);
    }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (BlastFurnaceGeometry.element(u, y, v)) {
            case BlastFurnaceGeometry.CONTROLLER: return new StructureBlock(BlastFurnaceContent.controller, 2);
            // Flexible base shows as plain casing; the base constructor later swaps some of these
            // cells on the back wall's bottom row for gateway ports.
            case BlastFurnaceGeometry.FLEXIBLE_BASE:
            case BlastFurnaceGeometry.CASING: return new StructureBlock(BlastFurnaceContent.casing, 0);
            case BlastFurnaceGeometry.COIL: return new StructureBlock(BlastFurnaceContent.coil, 0, true);
            default: return null;
        }
    }

    /**
     * Lets the base class find the cells where ports may replace the base.
     */
    @Override boolean isFlexibleBase(int u, int y, int v) {
        return BlastFurnaceGeometry.element(u, y, v) == BlastFurnaceGeometry.FLEXIBLE_BASE;
    }
}

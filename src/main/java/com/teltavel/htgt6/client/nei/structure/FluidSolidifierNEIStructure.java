package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.TE.FluidSolidifierContent;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;

final class FluidSolidifierNEIStructure extends GeometryNEIStructure {
    FluidSolidifierNEIStructure() { super("FluidSolidifierTE", FluidSolidifierContent.controller, 5, 7, 16, 2, 0); }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (FluidSolidifierTE.getRequiredElement(u, y, v)) {
            case FluidSolidifierTE.ELEMENT_CONTROLLER: return new StructureBlock(FluidSolidifierContent.controller, 2);
            case FluidSolidifierTE.ELEMENT_FLEXIBLE_BASE:
            case FluidSolidifierTE.ELEMENT_CASING: return new StructureBlock(FluidSolidifierContent.casing, 0);
            case FluidSolidifierTE.ELEMENT_RIB: return new StructureBlock(FluidSolidifierContent.rib, 0);
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return FluidSolidifierTE.getRequiredElement(u, y, v) == FluidSolidifierTE.ELEMENT_FLEXIBLE_BASE;
    }
}

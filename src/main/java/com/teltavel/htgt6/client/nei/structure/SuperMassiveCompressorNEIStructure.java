package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.TE.SuperMassiveCompressorContent;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.TE.TESuperMasicCompressor;

final class SuperMassiveCompressorNEIStructure extends GeometryNEIStructure {
    SuperMassiveCompressorNEIStructure() { super("TESuperMasicCompressor", SuperMassiveCompressorContent.controller, 5, 5, 5, 2, 0); }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (TESuperMasicCompressor.getRequiredElement(u, y, v)) {
            case FluidSolidifierTE.ELEMENT_CONTROLLER: return new StructureBlock(SuperMassiveCompressorContent.controller, 2);
            case FluidSolidifierTE.ELEMENT_FLEXIBLE_BASE:
            case FluidSolidifierTE.ELEMENT_CASING: return new StructureBlock(SuperMassiveCompressorContent.casing, 0);
            case FluidSolidifierTE.ELEMENT_RIB: return new StructureBlock(SuperMassiveCompressorContent.rib, 0);
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return TESuperMasicCompressor.getRequiredElement(u, y, v) == FluidSolidifierTE.ELEMENT_FLEXIBLE_BASE;
    }
}

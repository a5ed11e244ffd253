package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.crusher.IndustrialCrusherContent;
import com.teltavel.htgt6.common.crusher.MultiTileIndustrialCrusher;

final class IndustrialCrusherNEIStructure extends GeometryNEIStructure {
    IndustrialCrusherNEIStructure() { super("MultiTileIndustrialCrusher", IndustrialCrusherContent.controller, 7, 6, 16, 3, 0); }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (MultiTileIndustrialCrusher.getRequiredElement(u, y, v)) {
            case MultiTileIndustrialCrusher.ELEMENT_CONTROLLER: return new StructureBlock(IndustrialCrusherContent.controller, 2);
            case MultiTileIndustrialCrusher.ELEMENT_FLEXIBLE_BASE:
            case MultiTileIndustrialCrusher.ELEMENT_CASING: return new StructureBlock(IndustrialCrusherContent.casing, 0);
            case MultiTileIndustrialCrusher.ELEMENT_RIB: return new StructureBlock(IndustrialCrusherContent.rib, 0);
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return MultiTileIndustrialCrusher.getRequiredElement(u, y, v) == MultiTileIndustrialCrusher.ELEMENT_FLEXIBLE_BASE;
    }
}

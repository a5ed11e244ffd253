package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.electronics.ElectronicFactoryContent;
import com.teltavel.htgt6.common.electronics.TEElectronicFactory;

final class ElectronicFactoryNEIStructure extends GeometryNEIStructure {
    ElectronicFactoryNEIStructure() { super("TEElectronicFactory", ElectronicFactoryContent.controller, 5, 7, 10, 2, 3); }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (TEElectronicFactory.getRequiredElement(u, y, v)) {
            case TEElectronicFactory.ELEMENT_CONTROLLER: return new StructureBlock(ElectronicFactoryContent.controller, 2);
            case TEElectronicFactory.ELEMENT_FLEXIBLE_BASE:
            case TEElectronicFactory.ELEMENT_CASING: return new StructureBlock(ElectronicFactoryContent.casing, 0);
            case TEElectronicFactory.ELEMENT_RIB: return new StructureBlock(ElectronicFactoryContent.rib, 0);
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return TEElectronicFactory.getRequiredElement(u, y, v) == TEElectronicFactory.ELEMENT_FLEXIBLE_BASE;
    }
}

/*
 * Describes the chemical plant preview for GeometryNEIStructure, reading each cell's element from
 * MultiTileChemicalPlant.getRequiredElement. Chemical and thermochemical casing are the same
 * casing block at metadata 0 and 1. Flexible base shows as chemical casing, frames come from the
 * mining unit, and glass is built with the extra flag set. Unknown elements are air.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.chemical.ChemicalPlantContent;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.mining.MiningUnitContent;

final class ChemicalPlantNEIStructure extends GeometryNEIStructure {
    /**
     * The build is 9 wide, 13 high and 9 deep, with the controller at x 4 on the bottom layer, so
     * u runs from -4 to 4.
     */
    ChemicalPlantNEIStructure() { super("MultiTileChemicalPlant", ChemicalPlantContent.controller, 9, 13, 9, 4, 0); }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (MultiTileChemicalPlant.getRequiredElement(u, y, v)) {
            case MultiTileChemicalPlant.ELEMENT_CONTROLLER: return new StructureBlock(ChemicalPlantContent.controller, 2);
            // Falls through to chemical casing; the base class may later put ports on some of
            // these cells.
            case MultiTileChemicalPlant.ELEMENT_FLEXIBLE_BASE:
            case MultiTileChemicalPlant.ELEMENT_CHEMICAL_CASING: return new StructureBlock(ChemicalPlantContent.casing, 0);
            case MultiTileChemicalPlant.ELEMENT_THERMOCHEMICAL_CASING: return new StructureBlock(ChemicalPlantContent.casing, 1);
            case MultiTileChemicalPlant.ELEMENT_FRAME: return new StructureBlock(MiningUnitContent.frame, 0);
            case MultiTileChemicalPlant.ELEMENT_GLASS: return new StructureBlock(ChemicalPlantContent.glass, 0, true);
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return MultiTileChemicalPlant.getRequiredElement(u, y, v) == MultiTileChemicalPlant.ELEMENT_FLEXIBLE_BASE;
    }
}

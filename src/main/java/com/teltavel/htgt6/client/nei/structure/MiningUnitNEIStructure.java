/*
 * Builds the mining unit's preview from coordinate tests rather than from a machine element
 * function. cell checks the layers from the bottom up and returns the first rule that matches, and
 * isFlexibleBase marks every base cell except the controller's. The tests use |u| up to 2, which
 * matches the width of 5 with the controller at column 2.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.mining.MultiTEMiningUnit;

/** Casing base with the controller in front, four frame posts, a rib mast and an advanced-casing drill head. */
final class MiningUnitNEIStructure extends GeometryNEIStructure {
    MiningUnitNEIStructure() { super("MultiTEMiningUnit", MiningUnitContent.controller, 5, MultiTEMiningUnit.MAX_Y + 1, MultiTEMiningUnit.DEPTH, 2, 0); }

    @Override StructureBlock cell(int u, int y, int v) {
        int last = MultiTEMiningUnit.DEPTH - 1;
        // Layer 0 is filled completely: u 0, v 0 is the controller, and every other cell is
        // casing, which isFlexibleBase also flags.
        if (y == 0) return u == 0 && v == 0 ? new StructureBlock(MiningUnitContent.controller, 2) : new StructureBlock(MiningUnitContent.casing, 0);
        // Posts run from layer 1 to layer 7 at |u| 2 on the first and last depth rows, which gives
        // four columns.
        if (y <= 7 && Math.abs(u) == 2 && (v == 0 || v == last)) return new StructureBlock(MiningUnitContent.frame, 0);
        // From layer 8 up to one below MAX_Y, ribs stand at |u| 1 on rows 1 and 3, which also
        // gives four columns.
        if (y >= 8 && y < MultiTEMiningUnit.MAX_Y && Math.abs(u) == 1 && (v == 1 || v == 3)) return new StructureBlock(MiningUnitContent.rib, 0);
        // The top layer is a 3 by 3 casing block on rows 1 to 3, built with second argument 1
        // instead of 0.
        if (y == MultiTEMiningUnit.MAX_Y && Math.abs(u) <= 1 && v >= 1 && v <= 3) return new StructureBlock(MiningUnitContent.casing, 1);
        return null;
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return y == 0 && !(u == 0 && v == 0);
    }
}

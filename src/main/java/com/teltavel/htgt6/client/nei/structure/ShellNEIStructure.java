/*
 * Maps a shell machine's required-element codes to preview blocks. Each subclass then only names
 * its element function and its casing and rib blocks. cell and isFlexibleBase both ask element for
 * the same position, so the drawn blocks and the flexible-base flags always agree. A subclass's
 * element must return MultiTileShellMachine's element constants, because only those codes are
 * matched.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.chemical.MultiTileShellMachine;

import net.minecraft.block.Block;

/** A box shell as MultiTileShellMachine.shellElement lays it out: controller, casing (also the flexible base) and ribs. */
abstract class ShellNEIStructure extends GeometryNEIStructure {
    ShellNEIStructure(String name, Block controller, int width, int height, int depth, int controllerX, int controllerY) {
        super(name, controller, width, height, depth, controllerX, controllerY);
    }

    /** The machine's getRequiredElement. */
    abstract int element(int u, int y, int v);

    abstract Block casing();

    abstract Block rib();

    @Override StructureBlock cell(int u, int y, int v) {
        switch (element(u, y, v)) {
            // The controller block is the one given to the constructor, not one supplied by a
            // subclass.
            case MultiTileShellMachine.ELEMENT_CONTROLLER: return new StructureBlock(controller, 2);
            case MultiTileShellMachine.ELEMENT_FLEXIBLE_BASE:
            // Flexible-base cells use the same casing block; any unmatched code falls through to
            // null.
            case MultiTileShellMachine.ELEMENT_CASING: return new StructureBlock(casing(), 0);
            case MultiTileShellMachine.ELEMENT_RIB: return new StructureBlock(rib(), 0);
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return element(u, y, v) == MultiTileShellMachine.ELEMENT_FLEXIBLE_BASE;
    }
}

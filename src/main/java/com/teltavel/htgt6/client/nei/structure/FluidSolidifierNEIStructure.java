/*
 * Passes ShellNEIStructure the fluid solidifier's name, controller and numbers (5, 7, 16, 2, 0),
 * the element lookup from FluidSolidifierTE, and its casing and rib blocks.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.TE.FluidSolidifierContent;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;

import net.minecraft.block.Block;

final class FluidSolidifierNEIStructure extends ShellNEIStructure {
    FluidSolidifierNEIStructure() { super("FluidSolidifierTE", FluidSolidifierContent.controller, 5, 7, 16, 2, 0); }

    @Override int element(int u, int y, int v) { return FluidSolidifierTE.getRequiredElement(u, y, v); }
    @Override Block casing() { return FluidSolidifierContent.casing; }
    @Override Block rib() { return FluidSolidifierContent.rib; }
}

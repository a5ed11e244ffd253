/*
 * Supplies the industrial crusher's preview through ShellNEIStructure's shared mapping. The box is
 * 7 wide, 6 high and 16 deep, with the controller at x 3, y 0. The crusher's getRequiredElement
 * decides each cell, and the crusher's casing and rib blocks fill it.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.crusher.IndustrialCrusherContent;
import com.teltavel.htgt6.common.crusher.MultiTileIndustrialCrusher;

import net.minecraft.block.Block;

final class IndustrialCrusherNEIStructure extends ShellNEIStructure {
    IndustrialCrusherNEIStructure() { super("MultiTileIndustrialCrusher", IndustrialCrusherContent.controller, 7, 6, 16, 3, 0); }

    @Override int element(int u, int y, int v) { return MultiTileIndustrialCrusher.getRequiredElement(u, y, v); }
    @Override Block casing() { return IndustrialCrusherContent.casing; }
    @Override Block rib() { return IndustrialCrusherContent.rib; }
}

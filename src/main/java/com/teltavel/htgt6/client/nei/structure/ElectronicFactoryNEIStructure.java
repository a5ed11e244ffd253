/*
 * Passes ShellNEIStructure the electronic factory's name, controller and numbers (5, 7, 10, 2, 3),
 * the element lookup from TEElectronicFactory, and its casing and rib blocks.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.electronics.ElectronicFactoryContent;
import com.teltavel.htgt6.common.electronics.TEElectronicFactory;

import net.minecraft.block.Block;

final class ElectronicFactoryNEIStructure extends ShellNEIStructure {
    ElectronicFactoryNEIStructure() { super("TEElectronicFactory", ElectronicFactoryContent.controller, 5, 7, 10, 2, 3); }

    @Override int element(int u, int y, int v) { return TEElectronicFactory.getRequiredElement(u, y, v); }
    @Override Block casing() { return ElectronicFactoryContent.casing; }
    @Override Block rib() { return ElectronicFactoryContent.rib; }
}

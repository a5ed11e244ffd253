/*
 * Supplies the industrial mixer's preview through ShellNEIStructure's shared mapping. The box is 5
 * wide, 10 high and 5 deep, with the controller at x 2, y 0. The mixer's getRequiredElement
 * decides each cell, and the mixer's casing and rib blocks fill it.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.mixer.IndustrialMixerContent;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;

import net.minecraft.block.Block;

final class IndustrialMixerNEIStructure extends ShellNEIStructure {
    IndustrialMixerNEIStructure() { super("MultiTileIndustrialMixer", IndustrialMixerContent.controller, 5, 10, 5, 2, 0); }

    @Override int element(int u, int y, int v) { return MultiTileIndustrialMixer.getRequiredElement(u, y, v); }
    @Override Block casing() { return IndustrialMixerContent.casing; }
    @Override Block rib() { return IndustrialMixerContent.rib; }
}

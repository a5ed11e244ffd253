/*
 * Supplies the compressor's preview through ShellNEIStructure's shared mapping. The box is 5 by 5
 * by 5 with the controller at x 2, y 0. TESuperMasicCompressor.getRequiredElement decides each
 * cell, and the compressor's casing and rib blocks fill it.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.TE.SuperMassiveCompressorContent;
import com.teltavel.htgt6.common.TE.TESuperMasicCompressor;

import net.minecraft.block.Block;

final class SuperMassiveCompressorNEIStructure extends ShellNEIStructure {
    SuperMassiveCompressorNEIStructure() { super("TESuperMasicCompressor", SuperMassiveCompressorContent.controller, 5, 5, 5, 2, 0); }

    @Override int element(int u, int y, int v) { return TESuperMasicCompressor.getRequiredElement(u, y, v); }
    @Override Block casing() { return SuperMassiveCompressorContent.casing; }
    @Override Block rib() { return SuperMassiveCompressorContent.rib; }
}

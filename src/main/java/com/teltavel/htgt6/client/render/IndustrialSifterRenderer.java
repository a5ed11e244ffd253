/*
 * Supplies PrecisionProcessRenderer with the sifter's settings: the value 22 for its constructor,
 * the sifter casing block, and plain machine activity as the running test.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.sifter.IndustrialSifterContent;

import net.minecraft.block.Block;

public final class IndustrialSifterRenderer extends PrecisionProcessRenderer {
    public IndustrialSifterRenderer() {
        super(22);
    }
    @Override protected Block casing() {
        return IndustrialSifterContent.casing;
    }
    @Override protected boolean running(MultiTileChemicalPlant machine) {
        return machine.isMachineActive();
    }
}

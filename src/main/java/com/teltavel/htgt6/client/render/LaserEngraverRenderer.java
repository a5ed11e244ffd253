/*
 * Supplies PrecisionProcessRenderer with the laser engraver's settings: the value 21, the engraver
 * casing, a running test taken from the laser state, and the recipe mode.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.laserengraver.LaserEngraverContent;
import com.teltavel.htgt6.common.laserengraver.MultiTileLaserEngraver;

import net.minecraft.block.Block;

public final class LaserEngraverRenderer extends PrecisionProcessRenderer {
    public LaserEngraverRenderer() {
        super(21);
    }
    @Override protected Block casing() {
        return LaserEngraverContent.casing;
    }
    /**
     * Both overrides cast, so they must only receive a MultiTileLaserEngraver; any other plant
     * throws ClassCastException.
     */
    @Override protected boolean running(MultiTileChemicalPlant machine) {
        return ((MultiTileLaserEngraver) machine).isLaserRunning();
    }
    @Override protected int mode(MultiTileChemicalPlant machine) {
        return ((MultiTileLaserEngraver) machine).getRecipeMode();
    }
}

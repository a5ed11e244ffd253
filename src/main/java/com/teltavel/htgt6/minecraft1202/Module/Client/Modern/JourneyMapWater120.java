package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.block.Block;
import net.minecraft.world.IBlockAccess;

/** JourneyMap's block colours: water on the map takes the same biome water colour as in the world. */
public final class JourneyMapWater120 {
    private JourneyMapWater120() {}

    public static int color(int original, Block block, IBlockAccess world, int x, int z) {
        int tinted = WorldWaterSurface120.tint(original, 0, block, world, x, z, true);
        return tinted == original ? original : (original & 0xFF000000) | (tinted & 0xFFFFFF);
    }
}

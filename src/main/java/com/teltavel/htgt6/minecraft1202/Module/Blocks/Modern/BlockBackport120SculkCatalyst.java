/*
 * Keeps the bloom in metadata. bloom sets it to 1 and schedules a tick BLOOM_TICKS later, and the
 * tick handler resets any nonzero value to 0.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Random;

import net.minecraft.world.World;

/** Sculk catalyst: blooms (metadata 1) for a few ticks when a nearby death spreads sculk. */
public final class BlockBackport120SculkCatalyst extends BlockBackport120Sculk {
    public static final int BLOOM_TICKS = 8;

    public BlockBackport120SculkCatalyst() {
        super("sculk_catalyst", 3.0F, 5);
        func_149715_a(0.4F);
    }

    public void bloom(World world, int x, int y, int z) {
        // Does nothing unless this block is still at the position, so a late call leaves other
        // blocks untouched.
        if (world.func_147439_a(x, y, z) != this) return;
        world.func_72921_c(x, y, z, 1, 3);
        world.func_147464_a(x, y, z, this, BLOOM_TICKS);
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        if (world.func_72805_g(x, y, z) != 0) world.func_72921_c(x, y, z, 0, 3);
    }
}

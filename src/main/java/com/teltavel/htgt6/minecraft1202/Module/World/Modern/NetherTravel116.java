/*
 * Static helper, never instantiated, that derives the coordinate scale between two dimensions from
 * their movement factors.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import net.minecraft.world.WorldProvider;

public final class NetherTravel116 {
    private NetherTravel116() {}

    /** Returns scale(from -> to); 1:1 whenever either provider is the 1.16 nether. */
    public static double commandScale(WorldProvider from, WorldProvider to) {
        if (from instanceof WorldProviderNether116 || to instanceof WorldProviderNether116) return 1;
        // Movement factors 8 and 1 give 8, and swapping them gives 0.125.
        return from.getMovementFactor() / to.getMovementFactor();
    }
}

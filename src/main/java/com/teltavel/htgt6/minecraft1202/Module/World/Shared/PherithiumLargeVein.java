/*
 * Defines a large overworld vein of Pherithium, Pyrite and Vanite that is enabled only where
 * FuturaLargeVeins.applies holds. register builds it at most once, and only after both custom
 * materials exist.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;

import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.worldgen.WorldgenOresLarge;

import net.minecraft.world.World;

public final class PherithiumLargeVein extends WorldgenOresLarge {
    private static boolean registered;

    private PherithiumLargeVein() {
        super(
                "ore.large.htgt6_pherithium",
                true,
                false,
                5,
                64,
                40,
                4,
                24,
                GT6MaterialAutoGenerator.PHERITHIUM,
                GT6MaterialAutoGenerator.PHERITHIUM,
                MT.Pyrite,
                GT6MaterialAutoGenerator.VANITE,
                CS.ORE_OVERWORLD);
    }

    public static void register() {
        // Returns early while either material is still null, so a later call can still succeed.
        if (registered
                || GT6MaterialAutoGenerator.PHERITHIUM == null
                || GT6MaterialAutoGenerator.VANITE == null) {
            return;
        }
        new PherithiumLargeVein();
        registered = true;
    }

    @Override
    public boolean enabled(World world, int biome) {
        return FuturaLargeVeins.applies(world) && super.enabled(world, biome);
    }
}

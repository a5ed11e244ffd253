/*
 * Controls large ore vein placement in the Futura overworld. applies decides whether these rules
 * hold, and place writes one ore block: deepslate hosts go to the deepslate ore integration, and
 * other blocks go to the standard ore setter. Pherithium veins therefore produce ore only in
 * deepslate.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import com.teltavel.htgt6.common.GT6OreGrid;
import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.GT6DeepslateOreIntegration;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import gregapi.util.WD;
import gregapi.worldgen.WorldgenOresLarge;

import net.minecraft.world.World;

public final class FuturaLargeVeins {
    public static boolean applies(World world) {
        return FuturaWorldType120.isFutura(world) && HiTech6MultiWorld.isOverworld(world);
    }

    public static boolean generate(World world, int x, int z) {
        return GT6OreGrid.generate(world, x, z);
    }

    /**
     * True only for a deepslate block in a world where applies holds.
     */
    public static boolean protectedHost(World world, int x, int y, int z) {
        return applies(world)
                && world.func_147439_a(x, y, z) == Backport120Content.deepslate;
    }

    public static boolean place(
            World world,
            int x,
            int y,
            int z,
            short material,
            WorldgenOresLarge vein) {
        // A deepslate host returns false when the integration is absent or the material id is not
        // positive; it does not fall back to the standard ore setter.
        if (protectedHost(world, x, y, z)) {
            return GT6DeepslateOreIntegration.normal != null && material > 0
                    && GT6DeepslateOreIntegration.normal.placeBlock(
                            world, x, y, z,
                            (byte) 6,
                            material,
                            null,
                            false,
                            true);
        }
        // Outside deepslate, a PherithiumLargeVein places nothing.
        return !(vein instanceof PherithiumLargeVein) && WD.setOre(world, x, y, z, material);
    }

    private FuturaLargeVeins() {
    }
}

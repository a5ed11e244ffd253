package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import net.minecraft.world.World;

/**
 * Cactus and sugar cane survival in tall worlds: the vanilla answer holds, but only inside the
 * world's own height (384 rows in a Futura overworld, 256 elsewhere).
 */
public final class FuturaColumnPlantSurvival120 {
    private FuturaColumnPlantSurvival120() {}

    public static boolean cactus(boolean legacy, World world, int x, int y, int z) {
        return legacy && y > 0 && y < FuturaHeight120.interactionHeight(world);
    }

    public static boolean cane(boolean legacy, World world, int x, int y, int z) {
        return legacy && y > 0 && y < FuturaHeight120.interactionHeight(world);
    }
}

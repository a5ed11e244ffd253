package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

import net.minecraft.world.World;

/**
 * Own decoration of one populated nether chunk: the 1.16 biome features of NetherFeatures116 in their step order
 * (terrain-shaping basalt pillars, deltas and columns first, then fire and root patches, then fungi, vegetation and
 * vines), over the 16x16 window offset by 8 blocks from the chunk corner.
 */
public final class NetherDecoration116 {

    public static void decorate(World region, Random random, int chunkX, int chunkZ) {
        int x = chunkX * 16 + 8;
        int z = chunkZ * 16 + 8;
        NetherFeatures116.early(region, random, x, z);
        NetherFeatures116.patches(region, random, x, z);
        NetherFeatures116.decorate(region, random, x, z);
    }

    private NetherDecoration116() {}
}

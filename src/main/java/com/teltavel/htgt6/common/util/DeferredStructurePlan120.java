package com.teltavel.htgt6.common.util;

/** Helpers for structures planned once and then placed chunk by chunk as chunks populate. */
public final class DeferredStructurePlan120 {
    /** True when the block box minX..maxX, minZ..maxZ (inclusive) touches chunk (chunkX, chunkZ). */
    public static boolean chunkIntersects(int chunkX, int chunkZ, int minX, int minZ, int maxX, int maxZ) {
        int chunkMinX = chunkX << 4, chunkMinZ = chunkZ << 4;
        return maxX >= chunkMinX && minX <= chunkMinX + 15 && maxZ >= chunkMinZ && minZ <= chunkMinZ + 15;
    }

    private DeferredStructurePlan120() {}
}

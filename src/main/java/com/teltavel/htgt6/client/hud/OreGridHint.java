package com.teltavel.htgt6.client.hud;

/** Ore veins are laid on a grid of 3×3 chunks; the middle chunk of each cell holds the vein. */
final class OreGridHint {

    private static final int CELL = 3;

    private OreGridHint() {}

    static boolean isCenter(int chunkX, int chunkZ) {
        return Math.floorMod(chunkX, CELL) == 1 && Math.floorMod(chunkZ, CELL) == 1;
    }
}

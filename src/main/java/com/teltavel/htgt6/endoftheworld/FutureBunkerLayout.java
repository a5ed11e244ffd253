package com.teltavel.htgt6.endoftheworld;

/**
 * Where bunker complexes may stand: one candidate site per 1152-block (72-chunk) grid cell, its
 * anchor chunk placed by the world seed far enough inside the cell that the 9x9-chunk footprint
 * never leaves it.
 */
public final class FutureBunkerLayout {
    public static final int CELL_CHUNKS = 1152 / 16;

    private FutureBunkerLayout() {}

    private static long mix(long n) {
        n = (n ^ (n >>> 30)) * -4658895280553007687L;
        n = (n ^ (n >>> 27)) * -7723592293110705685L;
        return n ^ (n >>> 31);
    }

    /**
     * @return {@code {anchorChunkX, anchorChunkZ}} of the site whose footprint holds this chunk, or
     * null when the chunk lies outside every footprint.
     */
    public static int[] anchorFor(long seed, int cx, int cz) {
        int gx = Math.floorDiv(cx, CELL_CHUNKS), gz = Math.floorDiv(cz, CELL_CHUNKS);
        long n = mix(seed ^ (gx * 341873128712L) ^ (gz * 132897987541L) ^ 0x42554E4B4552L);
        int span = CELL_CHUNKS - 2 * FutureBunkerComplexPlan.RADIUS_CHUNKS;
        int ax = gx * CELL_CHUNKS + FutureBunkerComplexPlan.RADIUS_CHUNKS + (int) Math.floorMod(n, (long) span);
        int az = gz * CELL_CHUNKS + FutureBunkerComplexPlan.RADIUS_CHUNKS + (int) Math.floorMod(n >>> 32, (long) span);
        return FutureBunkerComplexPlan.containsOffset(cx - ax, cz - az) ? new int[] {ax, az} : null;
    }

    /** Seed of the site anchored at chunk (ax, az), the same for every chunk of its footprint. */
    public static long siteSeed(long seed, int ax, int az) {
        return mix(seed ^ (ax * 341873128712L) ^ (az * 132897987541L) ^ 0x5349544553L);
    }
}

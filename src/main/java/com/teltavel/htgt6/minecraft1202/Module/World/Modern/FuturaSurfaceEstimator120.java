/*
 * Estimates a column's surface by sampling terrain density. Routers are cached per seed, and the
 * seed overload locks the cache to look up or build one, then locks that router while sampling.
 * The column is filled from row 0 to maxY and scanned downward for the first positive density.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Surface height of a column from the terrain density alone, without loading or generating
 * chunks. Returns the row above the highest solid terrain row (caves and water ignored), or 0.
 */
public final class FuturaSurfaceEstimator120 {
    /**
     * Access order plus removal above four entries keeps the four most recently used seeds.
     */
    private static final java.util.Map<Long, FuturaMountainDensityRouter120> ROUTERS = new java.util.LinkedHashMap<Long, FuturaMountainDensityRouter120>(8, 0.75F, true) {
        @Override protected boolean removeEldestEntry(java.util.Map.Entry<Long, FuturaMountainDensityRouter120> eldest) { return size() > 4; }
    };

    private FuturaSurfaceEstimator120() {}

    public static int estimate(long seed, int x, int z, int maxY) {
        FuturaMountainDensityRouter120 router;
        synchronized (ROUTERS) {
            router = ROUTERS.get(seed);
            if (router == null) ROUTERS.put(seed, router = new FuturaMountainDensityRouter120(seed));
        }
        synchronized (router) {
            return estimate(router, x, z, maxY);
        }
    }

    public static int estimate(FuturaMountainDensityRouter120 router, int x, int z, int maxY) {
        return estimate(router, new MutableDensityContext120(), x, z, maxY);
    }

    public static int estimate(FuturaMountainDensityRouter120 router, MutableDensityContext120 sample, int x, int z, int maxY) {
        // x >> 4 and x & 15 split a block coordinate into chunk and column, e.g. x -1 is chunk -1,
        // column 15.
        NoiseChunk120 column = router.createNoiseChunk(x >> 4, z >> 4, maxY + 1);
        double[] densities = new double[maxY + 1];
        column.fillColumn(x & 15, z & 15, 0, densities);
        for (int y = maxY; y >= 0; y--) {
            // Positive density counts as solid, e.g. row 80 gives 81.
            if (densities[y] > 0.0D) return y + 1;
        }
        return 0;
    }
}

/*
 * Produces final column densities by filling a column from one terrain/cave grid and from four
 * noodle-input grids, then finishing each Y with CaveDensityRuntime120. The four grids are passed
 * to combineNoodleInputs in array order, as the toggle, thickness, ridge A and ridge B. The
 * constructor checks for nulls and for exactly four grids, copies the array, and allocates scratch
 * columns that every fillColumn call overwrites.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** Combines a terrain/cave grid with four noodle input grids into final column densities. */
public final class CaveNoiseChunk120 {
    private final NoiseChunk120 terrainAndCaves;
    private final NoiseChunk120[] noodle;
    /**
     * Sized by height, so every output passed to fillColumn must be no longer than height.
     */
    private final double[][] noodleColumn;

    public CaveNoiseChunk120(NoiseChunk120 terrainAndCaves, NoiseChunk120[] noodle, int height) {
        if (terrainAndCaves == null || noodle == null) {
            throw new NullPointerException("noise chunks");
        }
        if (noodle.length != 4) {
            throw new IllegalArgumentException("Four noodle input grids required");
        }
        this.terrainAndCaves = terrainAndCaves;
        this.noodle = noodle.clone();
        this.noodleColumn = new double[4][height];
    }

    /**
     * Only indices from fromY up are finished. Returns the highest Y whose final density is
     * positive, or fromY if none is.
     */
    public int fillColumn(int localX, int localZ, int fromY, double[] output) {
        terrainAndCaves.fillColumn(localX, localZ, fromY, output);
        for (int i = 0; i < 4; i++) {
            noodle[i].fillColumn(localX, localZ, fromY, noodleColumn[i]);
        }
        int surface = fromY;
        for (int y = fromY; y < output.length; y++) {
            double value = CaveDensityRuntime120.combineNoodleInputs(
                    noodleColumn[0][y], noodleColumn[1][y],
                    noodleColumn[2][y], noodleColumn[3][y]);
            output[y] = CaveDensityRuntime120.finishInterpolatedDensity(output[y], value);
            if (output[y] > 0.0D) {
                surface = y;
            }
        }
        return surface;
    }

    /**
     * Sums node and sample counts across the terrain grid and all four noodle grids.
     */
    public Statistics statistics() {
        NoiseChunk120.Statistics terrainStatistics = terrainAndCaves.statistics();
        int nodes = terrainStatistics.evaluatedNodes;
        long samples = terrainStatistics.interpolatedSamples;
        for (NoiseChunk120 grid : noodle) {
            NoiseChunk120.Statistics gridStatistics = grid.statistics();
            nodes += gridStatistics.evaluatedNodes;
            samples += gridStatistics.interpolatedSamples;
        }
        return new Statistics(nodes, samples);
    }

    public static final class Statistics {
        public final int evaluatedNodes;
        public final long interpolatedSamples;

        private Statistics(int nodes, long samples) {
            this.evaluatedNodes = nodes;
            this.interpolatedSamples = samples;
        }
    }
}

/*
 * Builds a density field for a box of blocks by sampling a density function only at cell corners
 * and blending each block between them. The constructor sizes the corner grid. fillColumn picks
 * the cell under a block column and fetches its four corner columns through corner. corner samples
 * a whole vertical corner column the first time it is asked and caches it. fillColumn then mixes
 * the eight corners around each Y, and both steps add to the counters that statistics copies out.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Density of one area sampled at the corners of 4x8x4 cells and interpolated in between. Corner
 * columns are evaluated once, on first use.
 */
public final class NoiseChunk120 {
    public static final int CELL_WIDTH = 4;
    public static final int CELL_HEIGHT = 8;
    private final DensityFunction120 function;
    private final int originX, originY, originZ;
    /**
     * Cell counts round up, so a width of 18 gives 5 cells and 6 corner columns along X, and a
     * partial last cell still has corners on both sides.
     */
    private final int cellsX, cellsY, cellsZ;
    /**
     * Holds one column of cellsY + 1 corner densities per (cx, cz) corner, flattened as cx *
     * (cellsZ + 1) + cz; a null slot means that column is not yet sampled.
     */
    private final double[][] corners;
    /**
     * Reused for every corner sample, so each set call overwrites the previous position.
     */
    private final MutableDensityContext120 context = new MutableDensityContext120();
    private int evaluatedNodes;
    private long interpolatedSamples;

    public NoiseChunk120(DensityFunction120 function, int originX, int originY, int originZ, int width, int height, int depth) {
        if (function == null) throw new NullPointerException("function");
        this.function = function;
        this.originX = originX; this.originY = originY; this.originZ = originZ;
        this.cellsX = (width + CELL_WIDTH - 1) / CELL_WIDTH;
        this.cellsY = (height + CELL_HEIGHT - 1) / CELL_HEIGHT;
        this.cellsZ = (depth + CELL_WIDTH - 1) / CELL_WIDTH;
        this.corners = new double[(cellsX + 1) * (cellsZ + 1)][];
    }

    private double[] corner(int cx, int cz) {
        int index = cx * (cellsZ + 1) + cz;
        double[] column = corners[index];
        if (column == null) {
            column = new double[cellsY + 1];
            for (int cy = 0; cy <= cellsY; cy++) {
                column[cy] = function.sample(context.set(originX + cx * CELL_WIDTH, originY + cy * CELL_HEIGHT, originZ + cz * CELL_WIDTH));
            }
            // Counts corner samples, not columns: with 48 vertical cells each newly sampled column
            // adds 49.
            evaluatedNodes += column.length;
            corners[index] = column;
        }
        return column;
    }

    /**
     * Fills output[fromY..] with interpolated densities of the column (Y relative to the origin)
     * and returns the highest Y whose density is positive, or fromY when none is.
     */
    public int fillColumn(int localX, int localZ, int fromY, double[] output) {
        // The cell index is clamped to the last cell, so a block on the far edge stays in that
        // cell with t = 1 instead of needing corners past the grid. With 4 cells, localX 16 gives
        // cx 3 and tx (16 - 12) / 4 = 1.0, while localX 6 gives cx 1 and tx 0.5.
        int cx = Math.min(localX / CELL_WIDTH, cellsX - 1), cz = Math.min(localZ / CELL_WIDTH, cellsZ - 1);
        double tx = (localX - cx * CELL_WIDTH) / (double) CELL_WIDTH, tz = (localZ - cz * CELL_WIDTH) / (double) CELL_WIDTH;
        double[] c00 = corner(cx, cz), c10 = corner(cx + 1, cz), c01 = corner(cx, cz + 1), c11 = corner(cx + 1, cz + 1);
        double[] v = new double[8];
        int surface = fromY;
        for (int y = fromY; y < output.length; y++) {
            int cy = Math.min(y / CELL_HEIGHT, cellsY - 1);
            double ty = (y - cy * CELL_HEIGHT) / (double) CELL_HEIGHT;
            // Corner order follows lerp3's x + 2y + 4z index: v[1] is the +X corner, v[2] the +Y
            // corner and v[4] the +Z corner.
            v[0] = c00[cy]; v[1] = c10[cy]; v[2] = c00[cy + 1]; v[3] = c10[cy + 1];
            v[4] = c01[cy]; v[5] = c11[cy]; v[6] = c01[cy + 1]; v[7] = c11[cy + 1];
            output[y] = lerp3(tx, ty, tz, v);
            // Y rises through the loop, so each positive sample overwrites the last and the
            // highest one is returned.
            if (output[y] > 0.0D) surface = y;
            interpolatedSamples++;
        }
        return surface;
    }

    /** Corners are indexed x + 2y + 4z. */
    static double lerp3(double tx, double ty, double tz, double[] v) {
        // Blends along X first on each of the four Y/Z edges, then along Y, then along Z; with tx
        // 0.5, v[0] 0 and v[1] 2, x00 is 1.
        double x00 = v[0] + tx * (v[1] - v[0]), x10 = v[2] + tx * (v[3] - v[2]);
        double x01 = v[4] + tx * (v[5] - v[4]), x11 = v[6] + tx * (v[7] - v[6]);
        double y0 = x00 + ty * (x10 - x00), y1 = x01 + ty * (x11 - x01);
        return y0 + tz * (y1 - y0);
    }

    /**
     * Returns a snapshot, so later fills do not change the returned object.
     */
    public Statistics statistics() {
        return new Statistics(evaluatedNodes, interpolatedSamples);
    }

    public static final class Statistics {
        public final int evaluatedNodes;
        public final long interpolatedSamples;

        Statistics(int evaluatedNodes, long interpolatedSamples) {
            this.evaluatedNodes = evaluatedNodes;
            this.interpolatedSamples = interpolatedSamples;
        }
    }
}

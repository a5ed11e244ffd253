/*
 * Collects jigsaw pieces and junctions that lie near one chunk and sums a density offset from them
 * at any block. add and addBox keep a layout's pieces that fall in a window reaching 12 blocks
 * past each chunk edge. Both put rigid, non-feature pieces into separate lists that sample treats
 * differently, and both keep nearby junctions. sample adds a weighted beard term for each piece
 * and junction, and beard reads the precomputed Gaussian KERNEL. The lists only grow; nothing here
 * clears them.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.ArrayList;
import java.util.List;

/** Jigsaw beard terrain used while generating neighbouring chunks. */
public final class FuturaVillageTerrain120 {
    /**
     * Gaussian weights exp(-(dx²+dy²+dz²)/16) over a 24-block cube centred on 12, with y shifted
     * by half a block; indexed by z, then x, then y.
     */
    private static final float[] KERNEL = new float[24 * 24 * 24];

    static {
        for (int z = 0; z < 24; z++) {
            for (int x = 0; x < 24; x++) {
                for (int y = 0; y < 24; y++) {
                    double dy = (y - 12) + 0.5D;
                    KERNEL[z * 24 * 24 + x * 24 + y] = (float) Math.pow(Math.E,
                            -((x - 12) * (x - 12) + dy * dy + (z - 12) * (z - 12)) / 16.0D);
                }
            }
        }
    }

    private final List<JigsawPlacementRuntime120.Piece> pieces = new ArrayList<JigsawPlacementRuntime120
            .Piece>();
    private final List<JigsawPlacementRuntime120.Piece> boxPieces = new ArrayList<JigsawPlacementRuntime120
            .Piece>();
    private final List<JigsawPlacementRuntime120.Junction> junctions = new
            ArrayList<JigsawPlacementRuntime120.Junction>();

    public void add(JigsawPlacementRuntime120.Result layout, int chunkX, int chunkZ) {
        // Layouts without modernTerrain contribute nothing here; addBox has no such check.
        if (!layout.modernTerrain) return;
        final int x = chunkX << 4;
        final int z = chunkZ << 4;
        for (JigsawPlacementRuntime120.Piece piece : layout.pieces) {
            JigsawPlacementRuntime120.Box box = piece.box();
            // The window is the chunk span widened by 12, the kernel's reach: for chunk 0 that is
            // x from -12 to 27.
            if (box.maxX < x - 12 || box.minX > x + 27 || box.maxZ < z - 12 || box.minZ > z + 27) continue;
            if (piece.element.kind != JigsawPlacementRuntime120.ElementKind.FEATURE
                    && piece.element.projection == JigsawPlacementRuntime120.Projection.RIGID) {
                pieces.add(piece);
            }
            for (JigsawPlacementRuntime120.Junction j : piece.junctions) {
                // Junctions use strict bounds, so one exactly 12 blocks outside the chunk is
                // dropped.
                if (j.x > x - 12 && j.x < x + 27 && j.z > z - 12 && j.z < z + 27) junctions.add(j);
            }
        }
    }

    public void addBox(JigsawPlacementRuntime120.Result layout, int chunkX, int chunkZ) {
        final int x = chunkX << 4;
        final int z = chunkZ << 4;
        for (JigsawPlacementRuntime120.Piece piece : layout.pieces) {
            JigsawPlacementRuntime120.Box b = piece.box();
            if (b.maxX < x - 12 || b.minX > x + 27 || b.maxZ < z - 12 || b.minZ > z + 27) continue;
            if (piece.element.kind != JigsawPlacementRuntime120.ElementKind.FEATURE
                    && piece.element.projection == JigsawPlacementRuntime120.Projection.RIGID) {
                boxPieces.add(piece);
            }
            for (JigsawPlacementRuntime120.Junction j : piece.junctions) {
                if (j.x > x - 12 && j.x < x + 27 && j.z > z - 12 && j.z < z + 27) junctions.add(j);
            }
        }
    }

    public double sample(int x, int y, int z) {
        double result = 0.0D;
        for (JigsawPlacementRuntime120.Piece piece : pieces) {
            JigsawPlacementRuntime120.Box b = piece.box();
            int dx = Math.max(0, Math.max(b.minX - x, x - b.maxX));
            int dz = Math.max(0, Math.max(b.minZ - z, z - b.maxZ));
            // The horizontal distance is zero inside the box, and the vertical offset is measured
            // from the piece's ground level, minY plus groundLevelDelta.
            result += beard(dx, y - (b.minY + piece.groundLevelDelta), dz) * 0.8D;
        }
        for (JigsawPlacementRuntime120.Piece piece : boxPieces) {
            JigsawPlacementRuntime120.Box b = piece.box();
            int floor = b.minY + piece.groundLevelDelta;
            int dx = Math.max(0, Math.max(b.minX - x, x - b.maxX));
            int dz = Math.max(0, Math.max(b.minZ - z, z - b.maxZ));
            // For box pieces the kernel range uses the distance to the floor-to-top span, while
            // the sign term still uses y minus floor. Blocks below the floor therefore add
            // density, and blocks above it subtract density.
            int dy = Math.max(0, Math.max(floor - y, y - b.maxY));
            result += beard(dx, dy, dz, y - floor) * 0.8D;
        }
        for (JigsawPlacementRuntime120.Junction j : junctions) {
            // Junctions contribute half a piece's weight and use raw offsets.
            result += beard(x - j.x, y - j.y, z - j.z) * 0.4D;
        }
        return result;
    }

    public static double beard(int x, int y, int z) {
        return beard(x, y, z, y);
    }

    /**
     * Returns zero outside the 24-block cube; inside it returns -dy/(2·sqrt(length/2)) times the
     * kernel weight. For offset 0,0,0 with floor distance 0, dy is 0.5 and length 0.25, giving
     * about -0.707 × 0.984 ≈ -0.70.
     */
    public static double beard(int x, int y, int z, int floorDistance) {
        if (x < -12 || x >= 12 || y < -12 || y >= 12 || z < -12 || z >= 12) return 0.0D;
        double dy = floorDistance + 0.5D;
        double length = x * x + dy * dy + z * z;
        double value = length / 2.0D;
        double half = value * 0.5D;
        // Fast inverse square root with one Newton iteration.
        long bits = Double.doubleToRawLongBits(value);
        double inverse = Double.longBitsToDouble(0x5fe6ec85e7de30daL - (bits >> 1));
        inverse *= 1.5D - half * inverse * inverse;
        return -dy * inverse / 2.0D * KERNEL[(z + 12) * 24 * 24 + (x + 12) * 24 + y + 12];
    }
}

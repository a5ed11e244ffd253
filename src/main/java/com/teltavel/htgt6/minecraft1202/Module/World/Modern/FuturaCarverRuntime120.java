/*
 * Carves caves and canyons into one chunk's raw block and metadata arrays, indexed (lx * 16 + lz)
 * * height + y. carve reseeds a Random for every source chunk within RANGE and replays that
 * chunk's tunnel starts, so each target chunk sees the same tunnels from a given source and
 * tunnels join across chunk borders. tunnel walks a random path, and only carveEllipsoid writes,
 * clipped to the target chunk. The instance holds just the seed and the aquifer sampler, so all
 * walking state lives in locals.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

/**
 * Cave and canyon carvers over a raw Futura chunk array (z-fastest columns of the given height).
 * Tunnels start in chunks up to eight away; what a carved block becomes is asked from the shared
 * aquifers, so carved caves below the sea or the lava floor fill like the noise caves.
 */
public final class FuturaCarverRuntime120 {
    /**
     * A range of 8 scans a 17 x 17 grid, 289 source chunks per carve call.
     */
    private static final int RANGE = 8;
    private final long seed;
    private final AquiferSampler120 aquifers;

    public FuturaCarverRuntime120(long seed, AquiferSampler120 aquifers) {
        this.seed = seed;
        this.aquifers = aquifers;
    }

    public void carve(Block[] blocks, byte[] metadata, int height, int chunkX, int chunkZ) {
        Random random = new Random(seed);
        // a and b come from the seed alone, so each source chunk's seed depends only on the world
        // seed and its coordinates, not on which chunk is being carved.
        long a = random.nextLong(), b = random.nextLong();
        for (int sx = chunkX - RANGE; sx <= chunkX + RANGE; sx++) {
            for (int sz = chunkZ - RANGE; sz <= chunkZ + RANGE; sz++) {
                random.setSeed((long) sx * a ^ (long) sz * b ^ seed);
                // Caves start in one chunk of seven, canyons in one of fifty.
                if (random.nextInt(7) == 0) {
                    // The nested draws push the count toward small values, within 1 to 15; if the
                    // innermost draw is 0, both later bounds are 1 and tunnels is 1.
                    int tunnels = 1 + random.nextInt(random.nextInt(random.nextInt(15) + 1) + 1);
                    for (int i = 0; i < tunnels; i++) {
                        double x = (sx << 4) + random.nextInt(16);
                        // nextInt(236) gives modern Y -56 to 179, which is converted to the
                        // array's Futura Y.
                        double y = CaveDensityRuntime120.modernToFuturaY(-56 + random.nextInt(236));
                        double z = (sz << 4) + random.nextInt(16);
                        float width = random.nextFloat() * 2.0F + random.nextFloat();
                        tunnel(blocks, metadata, height, chunkX, chunkZ, random.nextLong(), x, y, z, width, 1.0D, 0);
                    }
                }
                if (random.nextInt(50) == 0) {
                    double x = (sx << 4) + random.nextInt(16);
                    // Canyons start at modern Y 10 to 67; the doubled width and a vertical scale
                    // of 3 make them tall.
                    double y = CaveDensityRuntime120.modernToFuturaY(10 + random.nextInt(58));
                    double z = (sz << 4) + random.nextInt(16);
                    float width = (random.nextFloat() * 2.0F + random.nextFloat()) * 2.0F;
                    tunnel(blocks, metadata, height, chunkX, chunkZ, random.nextLong(), x, y, z, width, 3.0D, 0);
                }
            }
        }
    }

    private void tunnel(Block[] blocks, byte[] metadata, int height, int chunkX, int chunkZ, long tunnelSeed,
            double x, double y, double z, float width, double verticalScale, int depth) {
        // The tunnel seed comes from the source chunk's Random, so the same path is replayed for
        // every target chunk.
        Random random = new Random(tunnelSeed);
        float yaw = random.nextFloat() * (float) Math.PI * 2.0F;
        float pitch = (random.nextFloat() - 0.5F) / 4.0F;
        // Length lies between 85 and 112 steps.
        int length = 112 - random.nextInt(28);
        float yawChange = 0.0F, pitchChange = 0.0F;
        // The centre of the target chunk, used below to stop or skip steps that are too far away.
        double centerX = (chunkX << 4) + 8, centerZ = (chunkZ << 4) + 8;
        for (int step = 0; step < length; step++) {
            // The radius is 1.5 at both ends and 1.5 + width in the middle; width 2 at step length
            // / 2 gives 3.5.
            double radius = 1.5D + Math.sin(step * Math.PI / length) * width;
            double vertical = radius * verticalScale;
            float cos = (float) Math.cos(pitch);
            x += Math.cos(yaw) * cos;
            y += Math.sin(pitch);
            z += Math.sin(yaw) * cos;
            // Canyons damp pitch harder (0.7 against 0.92), which keeps them flatter.
            pitch *= verticalScale > 1.0D ? 0.7F : 0.92F;
            pitch += pitchChange * 0.1F;
            yaw += yawChange * 0.1F;
            pitchChange = pitchChange * 0.9F + (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 2.0F;
            yawChange = yawChange * 0.75F + (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 4.0F;
            // Only a top-level cave wider than 1 may branch, once at its midpoint with chance 1 in
            // 4; depth + 1 stops the branch from branching again.
            if (depth == 0 && width > 1.0F && verticalScale == 1.0D && step == length / 2 && random.nextInt(4) == 0) {
                tunnel(blocks, metadata, height, chunkX, chunkZ, random.nextLong(), x, y, z,
                        random.nextFloat() * 0.5F + 0.5F, 1.0D, depth + 1);
            }
            // A quarter of the steps carve nothing, but the path has already moved, which leaves
            // gaps in the tunnel.
            if (random.nextInt(4) == 0) continue;
            double dx = x - centerX, dz = z - centerZ, left = length - step, reach = width + 18.0F;
            // If the squared horizontal distance minus the squared remaining steps exceeds reach
            // squared, the tunnel can no longer come within reach of this chunk, so the whole walk
            // ends.
            if (dx * dx + dz * dz - left * left > reach * reach) return;
            // Steps outside the chunk padded by 16 + 2 * radius skip carving but keep walking.
            if (x < centerX - 16 - radius * 2 || z < centerZ - 16 - radius * 2
                    || x > centerX + 16 + radius * 2 || z > centerZ + 16 + radius * 2) continue;
            carveEllipsoid(blocks, metadata, height, chunkX, chunkZ, x, y, z, radius, vertical);
        }
    }

    private void carveEllipsoid(Block[] blocks, byte[] metadata, int height, int chunkX, int chunkZ,
            double x, double y, double z, double radius, double vertical) {
        int minX = Math.max(0, (int) Math.floor(x - radius) - (chunkX << 4) - 1);
        int maxX = Math.min(16, (int) Math.floor(x + radius) - (chunkX << 4) + 1);
        int minY = Math.max(1, (int) Math.floor(y - vertical) - 1);
        // Y stays within 1 to height - 2, so row 0 is never carved and index + 1 below stays
        // inside the column.
        int maxY = Math.min(height - 2, (int) Math.floor(y + vertical) + 1);
        int minZ = Math.max(0, (int) Math.floor(z - radius) - (chunkZ << 4) - 1);
        int maxZ = Math.min(16, (int) Math.floor(z + radius) - (chunkZ << 4) + 1);
        for (int lx = minX; lx < maxX; lx++) {
            double nx = ((chunkX << 4) + lx + 0.5D - x) / radius;
            for (int lz = minZ; lz < maxZ; lz++) {
                double nz = ((chunkZ << 4) + lz + 0.5D - z) / radius;
                // The horizontal circle test skips whole columns before any Y is checked.
                if (nx * nx + nz * nz >= 1.0D) continue;
                int base = (lx * 16 + lz) * height;
                for (int py = maxY; py >= minY; py--) {
                    double ny = (py + 0.5D - y) / vertical;
                    // ny <= -0.7 cuts off the lowest part of the ellipsoid, giving flat floors.
                    if (ny <= -0.7D || nx * nx + ny * ny + nz * nz >= 1.0D) continue;
                    int index = base + py;
                    Block block = blocks[index];
                    // A block under water or lava is kept, so a fluid is never left resting on
                    // carved space.
                    if (!carvable(block) || isFluid(blocks[index + 1])) continue;
                    int wx = (chunkX << 4) + lx, wz = (chunkZ << 4) + lz;
                    // Each block asks the aquifer at its modern Y with density -1.0: WATER and
                    // LAVA fill it, any other decision leaves air (null), and metadata is reset to
                    // 0.
                    switch (aquifers.sampleDensity(wx, CaveDensityRuntime120.futuraToModernY(py), wz, -1.0D).decision) {
                        case WATER: blocks[index] = Blocks.field_150355_j; break;
                        case LAVA: blocks[index] = Blocks.field_150353_l; break;
                        default: blocks[index] = null; break;
                    }
                    metadata[index] = 0;
                }
            }
        }
    }

    private static boolean isFluid(Block block) {
        return block == Blocks.field_150355_j || block == Blocks.field_150353_l;
    }

    /** Any solid terrain block may be carved, except bedrock. */
    private static boolean carvable(Block block) {
        return block != null && block != Blocks.field_150357_h && !isFluid(block);
    }
}

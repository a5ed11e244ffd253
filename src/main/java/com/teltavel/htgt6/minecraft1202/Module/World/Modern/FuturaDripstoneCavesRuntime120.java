/*
 * Places three dripstone features in one chunk's population area, only at cells whose underground
 * biome lookup yields id 5010. populateFeature runs the cluster pass and then the pointed pass, or
 * only one of them when a feature id is given, and populateLarge runs large dripstone separately.
 * Each pass draws random positions in the chunk and hands them to a builder, which finds a
 * vertical gap with findGap or scanSolid and then writes blocks only through setLoaded. setLoaded
 * skips unloaded chunks and heights outside the world, and inside keeps column positions within 20
 * blocks of the chunk.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/** Dripstone cluster, pointed dripstone and large dripstone for dripstone cave cells. */
public final class FuturaDripstoneCavesRuntime120 {

    /**
     * Attempt counts for each feature are drawn uniformly from these inclusive min/max pairs by
     * between.
     */
    public static final int LARGE_MIN = 10;
    public static final int LARGE_MAX = 48;
    public static final int CLUSTER_MIN = 48;
    public static final int CLUSTER_MAX = 96;
    public static final int POINTED_MIN = 192;
    public static final int POINTED_MAX = 256;
    /**
     * Converted with modernToFuturaY to cap the sampling height of the cluster and pointed passes.
     */
    public static final int MAX_ABSOLUTE_Y = 256;
    /**
     * How many blocks a feature may reach past the chunk edge on each side; see inside.
     */
    public static final int FEATURE_MARGIN = 20;

    private final FuturaMountainDensityRouter120 terrain;
    /**
     * Scratch context reused by every isDripstone biome lookup instead of allocating one per
     * sample.
     */
    private final MutableDensityContext120 sample = new MutableDensityContext120();

    public FuturaDripstoneCavesRuntime120(FuturaMountainDensityRouter120 terrain) {
        this.terrain = terrain;
    }

    /**
     * A null feature id makes populateFeature run both of its passes.
     */
    public void populate(World world, Random notUsed, int chunkX, int chunkZ, int buildHeight) {
        populateFeature(world, notUsed, chunkX, chunkZ, buildHeight, null);
    }

    public void populateFeature(
        World world, Random notUsed, int chunkX, int chunkZ, int buildHeight, String featureId) {
        // Nothing is placed unless the world's func_72959_q result is a
        // FuturaWorldChunkManager120, since the biome test needs its underground lookup.
        if (!(world.func_72959_q() instanceof FuturaWorldChunkManager120)) {
            return;
        }

        FuturaWorldChunkManager120 biomes = (FuturaWorldChunkManager120) world.func_72959_q();
        // Shifting by 4 turns a chunk coordinate into the block coordinate of the chunk's corner,
        // e.g. chunk -2 gives block -32.
        int originX = chunkX << 4;
        int originZ = chunkZ << 4;
        // Sampled y runs from 0 through caveCeiling inclusive, and caveCeiling is never more than
        // two below buildHeight.
        int caveCeiling = Math.min(buildHeight - 2, FuturaMountainDensityRouter120.modernToFuturaY(MAX_ABSOLUTE_Y));

        // Cluster
        Random r = FuturaPlacementData120.INSTANCE.random(world.func_72905_C(), chunkX, chunkZ, 7, "dripstone_cluster");
        // A null featureId runs both passes; otherwise only the pass whose id matches exactly
        // runs.
        if (featureId == null || featureId.equals("minecraft:dripstone_cluster")) {
            int clusters = between(r, CLUSTER_MIN, CLUSTER_MAX);
            for (int i = 0; i < clusters; i++) {
                int x = originX + r.nextInt(16);
                int z = originZ + r.nextInt(16);
                // A y of 0 can be drawn but is always rejected by isDripstone.
                int y = r.nextInt(caveCeiling + 1);
                if (isDripstone(biomes, x, y, z)) {
                    cluster(world, r, x, y, z, originX, originZ);
                }
            }
        }

        // Pointed
        r = FuturaPlacementData120.INSTANCE.random(world.func_72905_C(), chunkX, chunkZ, 7, "pointed_dripstone");
        // Each pass takes a fresh Random keyed by its own name, so this pass draws the same values
        // whether or not the cluster pass ran first.
        if (featureId == null || featureId.equals("minecraft:pointed_dripstone")) {
            // Each attempt picks a centre, then makes 1 to 5 tries around it with clamped Gaussian
            // offsets of up to ±10 horizontally (scale 3) and up to ±2 vertically (scale 0.6).
            int diffusionAttempts = between(r, POINTED_MIN, POINTED_MAX);
            for (int i = 0; i < diffusionAttempts; i++) {
                int x = originX + r.nextInt(16);
                int z = originZ + r.nextInt(16);
                int y = r.nextInt(caveCeiling + 1);
                int tries = between(r, 1, 5);
                for (int t = 0; t < tries; t++) {
                    int px = x + clampedGaussian(r, 3.0D, 10);
                    int py = y + clampedGaussian(r, 0.6D, 2);
                    int pz = z + clampedGaussian(r, 3.0D, 10);
                    // Offsets can leave the 20-block margin, so inside is checked before the biome
                    // lookup.
                    if (inside(px, pz, originX, originZ) && isDripstone(biomes, px, py, pz)) {
                        pointed(world, r, px, py, pz);
                    }
                }
            }
        }
    }

    /** Large dripstone only. */
    public void populateLarge(World world, int chunkX, int chunkZ, int buildHeight) {
        if (!(world.func_72959_q() instanceof FuturaWorldChunkManager120)) {
            return;
        }
        FuturaWorldChunkManager120 biomes = (FuturaWorldChunkManager120) world.func_72959_q();
        // Its own salt and name keep large dripstone draws separate from the other two passes.
        Random r = FuturaPlacementData120.INSTANCE.random(world.func_72905_C(), chunkX, chunkZ, 2, "large_dripstone");
        int originX = chunkX << 4;
        int originZ = chunkZ << 4;
        // Unlike the other passes, the ceiling here is capped at 320 directly, with no y
        // conversion.
        int caveCeiling = Math.min(buildHeight - 1, 320);
        int attempts = between(r, LARGE_MIN, LARGE_MAX);

        for (int i = 0; i < attempts; i++) {
            int x = originX + r.nextInt(16);
            int z = originZ + r.nextInt(16);
            int y = r.nextInt(caveCeiling + 1);
            if (isDripstone(biomes, x, y, z)) {
                largeDripstone(world, r, x, y, z, originX, originZ);
            }
        }
    }

    /**
     * y must be positive, and the underground biome's field_76756_M id is compared with 5010.
     */
    private boolean isDripstone(FuturaWorldChunkManager120 biomes, int x, int y, int z) {
        return y > 0 && biomes.getUndergroundBiomeAt(x, y, z, terrain, sample).field_76756_M
            == 5010;
    }

    private static void largeDripstone(
        World world, Random r, int x, int seedY, int z, int originX, int originZ) {
        // Needs an open seed cell with a solid floor and ceiling, each found within 30 blocks.
        int[] gap = findGap(world, x, seedY, z, 30);
        if (gap == null) return;
        // Number of open cells strictly between floor and ceiling; e.g. floor 40 and ceiling 60
        // give 19.
        int gapHeight = gap[1] - gap[0] - 1;

        // Radius is a random 3 to 19, capped at a third of the gap; gap 19 gives (int) 6.27 = 6,
        // and any gap under 10 yields a radius below 3 and is dropped (9 * 0.33 = 2.97, truncated
        // to 2).
        int radius = Math.min(between(r, 3, 19), Math.max(1, (int) (gapHeight * 0.33D)));
        if (radius < 3) return;

        // Scales stretch the floor and ceiling profiles independently between 0.4 and 2.0;
        // bluntness stays positive and sets the smallest distance fed to dripstoneHeight, so the
        // log there stays finite on the axis.
        double floorScale = 0.4D + r.nextFloat() * 1.6D;
        double ceilingScale = 0.4D + r.nextFloat() * 1.6D;
        double floorBluntness = 0.4D + r.nextFloat() * 0.6D;
        double ceilingBluntness = 0.3D + r.nextFloat() * 0.6D;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int px = x + dx;
                int pz = z + dz;
                if (!inside(px, pz, originX, originZ)) continue;

                double dist = Math.sqrt(dx * dx + dz * dz);
                // The square loop is trimmed to the disc of the radius.
                if (dist > radius) continue;

                // Both heights are capped at gapHeight, so a cone is never asked for more blocks
                // than the gap holds.
                int floorHeight = Math.min(
                    gapHeight,
                    (int) dripstoneHeight(dist, radius, floorScale, floorBluntness)
                );
                int ceilingHeight = Math.min(
                    gapHeight,
                    (int) dripstoneHeight(dist, radius, ceilingScale, ceilingBluntness)
                );

                // The floor cone grows up from just above the floor and the ceiling cone down from
                // just below the ceiling; because the floor cone runs first and solidCone stops at
                // any block outside its three fillable kinds, the ceiling cone halts where it
                // meets the floor cone.
                solidCone(world, px, gap[0] + 1, pz, 1, floorHeight, gap[1] - 1);
                solidCone(world, px, gap[1] - 1, pz, -1, ceilingHeight, gap[0] + 1);
            }
        }
    }

    /** Column height of a large dripstone at the given distance from its axis. */
    public static double dripstoneHeight(double dist, double radius, double scale, double bluntness) {
        // Example at radius 5 and scale 1: at dist 5, shaped is 0.384 and value ≈ 0.209 − 0.528 +
        // 0.319 ≈ 0, so the rim has about zero height; on the axis with bluntness 0.5, shaped is
        // 0.0384, value ≈ 0.983 and the height is about 0.983 / 0.384 × 5 ≈ 12.8.
        double shaped = Math.max(dist, bluntness) / radius * 0.384D;
        double value = 0.75D * Math.pow(shaped, 4.0D / 3.0D)
            - Math.pow(shaped, 2.0D / 3.0D)
            - Math.log(shaped) / 3.0D;
        // Negative values are clamped to zero before the 0.384 normalisation is undone and the
        // result scaled back by the radius.
        return Math.max(value * scale, 0.0D) / 0.384D * radius;
    }

    private static void solidCone(
        World world, int x, int y, int z, int dy, int height, int limit) {
        for (int i = 0; i < height; i++) {
            // Stops at the limit in the direction of travel; going down (dy -1) it stops once y
            // drops below limit.
            if (!(dy > 0 ? y <= limit : y >= limit)) break;
            Block there = loadedBlock(world, x, y, z);
            // Only the three blocks that isCaveCell also accepts are filled, and the first other
            // block ends the column.
            if (there != Blocks.field_150350_a
                && there != Blocks.field_150355_j
                && there != Blocks.field_150358_i) {
                break;
            }
            // A failed write also ends the column, so the cone stays contiguous.
            if (!setLoaded(world, x, y, z, Backport120Content.dripstoneBlock, 0)) {
                break;
            }
            y += dy;
        }
    }

    private static void cluster(World world, Random r, int x, int y, int z, int originX,
        int originZ) {
        // Radius 2 to 8 and base tip length 3 to 6 are shared by every column of this cluster.
        int radius = between(r, 2, 8);
        int height = between(r, 3, 6);
        // Placement chance at the cluster centre, between 0.3 and 0.7.
        double chance = 0.3D + r.nextFloat() * 0.4D;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int px = x + dx;
                int pz = z + dz;
                if (!inside(px, pz, originX, originZ)) continue;

                double distance = Math.sqrt(dx * dx + dz * dz) / radius;
                // Probability falls linearly from chance at the centre to 0.1 at the rim; e.g.
                // chance 0.5 at half the radius gives 0.25 + 0.05 = 0.3.
                double probability = chance * (1.0D - distance) + 0.1D * distance;
                // Corners of the square beyond the radius (distance above 1) are skipped.
                if (distance > 1.0D || r.nextDouble() > probability) continue;

                // Each column looks for its own gap, starting up to 3 blocks above or below the
                // cluster centre and scanning 12 blocks each way.
                int[] gap = findGap(world, px, y + r.nextInt(7) - 3, pz, 12);
                if (gap == null) continue;

                int coat = between(r, 2, 4);
                // Converts the floor block and those beneath it, and the ceiling block and those
                // above it, 2 to 4 blocks deep.
                coat(world, px, gap[0], pz, -1, coat);
                coat(world, px, gap[1], pz, 1, coat);

                // The column's tip length is the cluster height minus 0 to 3, but never below 1.
                int tipHeight = Math.max(1, height - r.nextInt(4));
                // The floor tip gets at most half of the gap less one; floor 10 and ceiling 20
                // give (20 − 10 − 2) / 2 = 4, and the ceiling tip is then held to 8 − floorHeight,
                // so the two tips leave at least one of the nine open cells free.
                int floorHeight = Math.min(tipHeight, Math.max(0, (gap[1] - gap[0] - 2) / 2));
                int ceilingLimit = Math.max(0, gap[1] - gap[0] - 2 - floorHeight);
                // The ceiling tip is the floor length plus −1, 0 or +1, capped by ceilingLimit,
                // and a result of 0 or less places nothing.
                int ceilingHeight = Math.min(floorHeight + r.nextInt(3) - 1, ceilingLimit);

                if (floorHeight > 0) {
                    placeColumn(world, px, gap[0] + 1, pz, false, floorHeight);
                }
                if (ceilingHeight > 0) {
                    placeColumn(world, px, gap[1] - 1, pz, true, ceilingHeight);
                }
            }
        }
    }

    /**
     * Walks from y in direction dy converting up to count blocks, stopping at the first block
     * replaceable rejects or at the first failed write.
     */
    private static void coat(World world, int x, int y, int z, int dy, int count) {
        for (int i = 0; i < count; i++) {
            Block there = loadedBlock(world, x, y, z);
            if (!replaceable(there)) break;
            if (!setLoaded(world, x, y, z, Backport120Content.dripstoneBlock, 0)) break;
            y += dy;
        }
    }

    private static void pointed(World world, Random r, int x, int y, int z) {
        // The chosen point must itself be an open cell.
        if (!isCaveCell(loadedBlock(world, x, y, z))) return;

        // Randomly chooses hanging from a ceiling (search upward) or standing on a floor; if no
        // solid block lies within 12 that way, the other direction is tried once.
        boolean pendant = r.nextBoolean();
        int supportY = scanSolid(world, x, y, z, pendant ? 1 : -1, 12);
        if (supportY < 0) {
            pendant = !pendant;
            supportY = scanSolid(world, x, y, z, pendant ? 1 : -1, 12);
        }
        if (supportY < 0) {
            return;
        }

        // The tip starts in the cell next to the support, on the open side.
        int firstTipY = supportY + (pendant ? -1 : 1);
        spreadDripstoneBlock(world, r, x, supportY, z);
        // The column is one block long, or two with chance 0.2.
        int length = r.nextFloat() < 0.2F ? 2 : 1;
        placeColumn(world, x, firstTipY, z, pendant, length);
    }

    /** Turns the support surface of a pointed dripstone and some neighbours into dripstone blocks. */
    private static void spreadDripstoneBlock(World world, Random r, int x, int y, int z) {
        Block there = loadedBlock(world, x, y, z);
        if (replaceable(there)) {
            setLoaded(world, x, y, z, Backport120Content.dripstoneBlock, 0);
        }

        int[][] neighbors = new int[][]{
            { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 },
            { 2, 0 }, { -2, 0 }, { 0, 2 }, { 0, -2 },
            { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 }
        };
        for (int i = 0; i < neighbors.length; i++) {
            // The first four offsets are adjacent, at chance 0.7; the next four are two blocks
            // out, at 0.35; the last four are diagonal, at 0.175; all lie on the support's y
            // level.
            float chance = i < 4 ? 0.7F : i < 8 ? 0.35F : 0.175F;
            int x2 = x + neighbors[i][0];
            int z2 = z + neighbors[i][1];
            if (r.nextFloat() < chance && replaceable(loadedBlock(world, x2, y, z2))) {
                setLoaded(world, x2, y, z2, Backport120Content.dripstoneBlock, 0);
            }
        }
    }

    private static void placeColumn(
        World world, int x, int tipY, int z, boolean pendant, int requested) {
        // Pendant columns grow downward from tipY, all others upward.
        int direction = pendant ? -1 : 1;
        int placeable = 0;
        // Counts how many consecutive open cells, up to requested, lie that way so that only that
        // many pieces are written.
        while (placeable < requested
            && isCaveCell(loadedBlock(world, x, tipY + direction * placeable, z))) {
            placeable++;
        }

        for (int i = 0; i < placeable; i++) {
            int thickness;
            // Thickness codes run from base to tip: four blocks get 4, 3, 2, 0; two blocks get 4,
            // 0; a single block gets 0. They go to BlockBackport120PointedDripstone.metadata along
            // with the pendant flag.
            if (placeable == 1 || i == placeable - 1) {
                thickness = 0;
            } else if (i == 0) {
                thickness = 4;
            } else if (i == placeable - 2) {
                thickness = 2;
            } else {
                thickness = 3;
            }
            if (!setLoaded(
                world,
                x,
                tipY + direction * i,
                z,
                Backport120Content.pointedDripstone,
                BlockBackport120PointedDripstone.metadata(pendant, thickness))) {
                // A failed write stops the column so no later piece is placed beyond a gap.
                break;
            }
        }
    }

    private static int[] findGap(World world, int x, int y, int z, int range) {
        // Returns the y of the solid floor and ceiling bounding an open seed cell, or null.
        if (!isCaveCell(loadedBlock(world, x, y, z))) return null;
        int floor = scanSolid(world, x, y, z, -1, range);
        int ceiling = scanSolid(world, x, y, z, 1, range);
        // The floor must be at y 1 or above, and the ceiling at least 3 above it, so at least two
        // open cells lie between.
        return floor >= 1 && ceiling > floor + 2 ? new int[] { floor, ceiling } : null;
    }

    private static int scanSolid(World world, int x, int y, int z, int dy, int range) {
        // Checks range + 1 cells starting at y itself; the first non-open block gives its y if its
        // material passes func_76220_a, otherwise −1, and a run of only open cells also gives −1.
        for (int i = 0; i <= range; i++) {
            Block block = loadedBlock(world, x, y, z);
            if (!isCaveCell(block)) {
                return block.func_149688_o().func_76220_a() ? y : -1;
            }
            y += dy;
        }
        return -1;
    }

    private static Block loadedBlock(World world, int x, int y, int z) {
        // A y outside the world height, or a chunk for which func_73149_a is false, yields
        // Blocks.field_150357_h without reading the world.
        if (y < 0 || y >= world.func_72940_L()
            || !world.func_72863_F().func_73149_a(x >> 4, z >> 4)) {
            return Blocks.field_150357_h;
        }
        return world.func_147439_a(x, y, z);
    }

    private static boolean setLoaded(World world, int x, int y, int z, Block block, int metadata) {
        // Uses the same guards as loadedBlock and returns false without writing when they fail;
        // otherwise it writes with flag 2 and returns the world's result, which callers use to
        // stop a column.
        return y >= 0 && y < world.func_72940_L()
            && world.func_72863_F().func_73149_a(x >> 4, z >> 4)
            && world.func_147465_d(x, y, z, block, metadata, 2);
    }

    private static boolean isCaveCell(Block block) {
        // The open cells that features grow into and that cones may fill.
        return block == Blocks.field_150350_a
            || block == Blocks.field_150355_j
            || block == Blocks.field_150358_i;
    }

    private static boolean replaceable(Block block) {
        // Blocks that coating and support spreading may turn into dripstone; including
        // dripstoneBlock lets coat pass through blocks already converted.
        return block == Blocks.field_150348_b
            || block == Backport120Content.deepslate
            || block == Blocks.field_150346_d
            || block == Blocks.field_150351_n
            || block == Backport120Content.tuff
            || block == Backport120Content.dripstoneBlock;
    }

    private static int between(Random random, int minimum, int maximum) {
        // Inclusive on both ends; between(r, 1, 5) uses nextInt(5) to give 1 to 5.
        return minimum + random.nextInt(maximum - minimum + 1);
    }

    private static int clampedGaussian(Random random, double scale, int limit) {
        // Rounds a scaled standard Gaussian and clamps it; with scale 3, a draw of 4.0 gives 12,
        // which is clamped to 10.
        return Math.max(-limit, Math.min(limit, (int) Math.round(random.nextGaussian() * scale)));
    }

    private static boolean inside(int x, int z, int originX, int originZ) {
        // Allows x from originX − 20 to originX + 35; chunk 3 (originX 48) spans 28 to 83.
        return x >= originX - FEATURE_MARGIN
            && x <= originX + 15 + FEATURE_MARGIN
            && z >= originZ - FEATURE_MARGIN
            && z <= originZ + 15 + FEATURE_MARGIN;
    }
}

package com.teltavel.htgt6.common.util;

import java.util.Random;

/**
 * Random-spread structure placement of 1.20.2: the world is cut into square regions of
 * {@code spacing} chunks and each region holds one candidate chunk, offset by up to
 * {@code spacing - separation} on each axis (averaged from two draws for triangular spread).
 * The region random is seeded from world seed, region coordinates and the structure salt.
 */
public final class StructurePlacement120 {
    public static final class Placement {
        public final int spacing;
        public final int separation;
        public final int salt;
        public final boolean triangular;

        public Placement(int spacing, int separation, int salt, boolean triangular) {
            this.spacing = spacing;
            this.separation = separation;
            this.salt = salt;
            this.triangular = triangular;
        }
    }

    public static final Placement VILLAGE = new Placement(34, 8, 10387312, false);
    public static final Placement PILLAGER_OUTPOST = new Placement(32, 8, 165745296, false);
    public static final Placement WOODLAND_MANSION = new Placement(80, 20, 10387319, true);
    public static final Placement ANCIENT_CITY = new Placement(24, 8, 20083232, false);
    public static final Placement SHIPWRECK = new Placement(24, 4, 165745295, false);
    public static final Placement RUINED_PORTAL = new Placement(40, 15, 34222645, false);
    public static final Placement NETHER_FOSSIL = new Placement(2, 1, 14357921, false);
    public static final Placement NETHER_COMPLEX = new Placement(27, 4, 30084232, false);
    private static final int BURIED_TREASURE_SALT = 10387320;

    private static Random regionRandom(long seed, int regionX, int regionZ, int salt) {
        return new Random((long) regionX * 341873128712L + (long) regionZ * 132897987541L + seed + salt);
    }

    private static int offset(Random random, Placement placement) {
        int range = placement.spacing - placement.separation;
        return placement.triangular ? (random.nextInt(range) + random.nextInt(range)) / 2 : random.nextInt(range);
    }

    /** The candidate chunk {x, z} of region (regionX, regionZ). */
    public static int[] candidate(long seed, int regionX, int regionZ, Placement placement) {
        Random random = regionRandom(seed, regionX, regionZ, placement.salt);
        int x = offset(random, placement);
        int z = offset(random, placement);
        return new int[] {regionX * placement.spacing + x, regionZ * placement.spacing + z};
    }

    /** The region random after the candidate offsets were drawn, for the structure's own draws. */
    public static Random randomAfterCandidate(long seed, int regionX, int regionZ, Placement placement) {
        Random random = regionRandom(seed, regionX, regionZ, placement.salt);
        offset(random, placement);
        offset(random, placement);
        return random;
    }

    public static boolean isCandidate(long seed, int chunkX, int chunkZ, Placement placement) {
        int[] candidate = candidate(seed, floorDiv(chunkX, placement.spacing), floorDiv(chunkZ, placement.spacing), placement);
        return candidate[0] == chunkX && candidate[1] == chunkZ;
    }

    /** True when block column (worldX, worldZ) lies in chunk (chunkX, chunkZ). */
    public static boolean isOwnedByChunk(int worldX, int worldZ, int chunkX, int chunkZ) {
        return worldX >> 4 == chunkX && worldZ >> 4 == chunkZ;
    }

    public static int floorDiv(int value, int divisor) {
        return Math.floorDiv(value, divisor);
    }

    /** Buried treasure: every chunk is a candidate, kept with chance 0.01 from its own salted random. */
    public static boolean buriedTreasurePasses(long seed, int chunkX, int chunkZ) {
        return regionRandom(seed, chunkX, chunkZ, BURIED_TREASURE_SALT).nextFloat() < 0.01F;
    }

    /** Outposts keep one candidate in five, decided per 16x16-chunk block from the world seed. */
    public static boolean pillagerOutpostFrequencyPasses(long seed, int chunkX, int chunkZ) {
        Random random = new Random((long) ((chunkX >> 4) ^ (chunkZ >> 4) << 4) ^ seed);
        random.nextInt();
        return random.nextInt(5) == 0;
    }

    private StructurePlacement120() {}
}

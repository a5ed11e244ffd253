package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Picks, for a block, which biome quart it shows: the block is compared with the jittered centres
 * of the eight surrounding quarts and the nearest wins, which breaks up the 4x4 grid.
 */
public final class FuturaBiomeZoomer120 {
    public static final class QuartPosition {
        public final int x, y, z;

        QuartPosition(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    }

    private final long seed;

    private FuturaBiomeZoomer120(long seed) { this.seed = seed; }

    public static FuturaBiomeZoomer120 fromHashedSeed(long hashedSeed) { return new FuturaBiomeZoomer120(hashedSeed); }

    /** The world seed goes through a one-way hash, so clients never see the seed itself. */
    public static long obfuscateSeed(long worldSeed) {
        long value = worldSeed;
        for (int i = 0; i < 2; i++) value = Xoroshiro128PlusPlus120.mix(value + 0x9E3779B97F4A7C15L);
        return value;
    }

    public QuartPosition select(int x, int y, int z) {
        int bx = x - 2, by = y - 2, bz = z - 2;
        int qx = bx >> 2, qy = by >> 2, qz = bz >> 2;
        double fx = (bx & 3) / 4.0D, fy = (by & 3) / 4.0D, fz = (bz & 3) / 4.0D;
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int corner = 0; corner < 8; corner++) {
            int ox = corner >> 2 & 1, oy = corner >> 1 & 1, oz = corner & 1;
            double distance = distance(qx + ox, qy + oy, qz + oz, fx - ox, fy - oy, fz - oz);
            if (distance < bestDistance) { bestDistance = distance; best = corner; }
        }
        return new QuartPosition(qx + (best >> 2 & 1), qy + (best >> 1 & 1), qz + (best & 1));
    }

    private double distance(int qx, int qy, int qz, double dx, double dy, double dz) {
        long hash = seed;
        hash = Xoroshiro128PlusPlus120.mix(hash ^ qx * 0x632BE59BD9B4E019L);
        hash = Xoroshiro128PlusPlus120.mix(hash ^ qy * 0x8CB92BA72F3D8DD7L);
        hash = Xoroshiro128PlusPlus120.mix(hash ^ qz * 0x9E3779B97F4A7C15L);
        double jx = jitter(hash), jy = jitter(hash >>> 21), jz = jitter(hash >>> 42);
        return (dx + jx) * (dx + jx) + (dy + jy) * (dy + jy) + (dz + jz) * (dz + jz);
    }

    /** Jitter within +-0.45 of a quart. */
    private static double jitter(long bits) {
        return ((bits & 1023L) / 1024.0D - 0.5D) * 0.9D;
    }
}

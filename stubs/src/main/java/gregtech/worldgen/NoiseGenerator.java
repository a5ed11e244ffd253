// Stand-in for GregTech 6 (gregtech.worldgen): only what this project calls.
package gregtech.worldgen;

/** Deterministic per-position values from the world seed. */
public class NoiseGenerator {
    private final long seed;
    public NoiseGenerator(net.minecraft.world.World world) { seed = world.func_72905_C(); }
    /** A value in 0..size-1 for the position. */
    public int get(int x, int y, int z, int size) {
        long h = seed ^ x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
        h ^= h >>> 29; h *= 0xBF58476D1CE4E5B9L; h ^= h >>> 32;
        return (int) Math.floorMod(h, (long) size);
    }
}


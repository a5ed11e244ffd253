package com.teltavel.htgt6.common;

import com.teltavel.htgt6.asm.HTGT6Config;

import gregapi.worldgen.WorldgenOresLarge;

import java.util.Random;

import micdoodle8.mods.galacticraft.core.dimension.WorldProviderMoon;

import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;

/**
 * GT6 ore-vein placement helpers: height limits on the Moon and
 * deterministic per-vein random draws when the compatibility module is on.
 */
public final class GT6VeinLayout {

    private GT6VeinLayout() {}

    public static boolean lunar(WorldProvider provider) {
        return HTGT6Config.GT6_COMPATIBILITY_MODULE
                && provider instanceof WorldProviderMoon;
    }

    public static int maxY(WorldgenOresLarge vein, WorldProvider provider) {
        return lunar(provider) ? Math.min(50, vein.mMaxY) : vein.mMaxY;
    }

    public static int minY(WorldgenOresLarge vein, WorldProvider provider) {
        // On the Moon the floor stays at least 9 below the capped top: mMaxY 80 and mMinY 45 give
        // 50 and 41.
        return lunar(provider) ? Math.min(vein.mMinY, maxY(vein, provider) - 9)
                : vein.mMinY;
    }

    public static int minY(WorldgenOresLarge vein, World world) {
        return minY(vein, world.field_73011_w);
    }

    public static int maxY(WorldgenOresLarge vein, World world) {
        return maxY(vein, world.field_73011_w);
    }

    /**
     * Replaces the passed-in per-chunk RNG with one seeded from the world seed,
     * the vein anchor and the chunk, so its draws do not depend on the state
     * of the caller's generator.
     */
    public static Random densityRandom(Random legacy, World world,
            int anchorX, int anchorZ, int chunkX, int chunkZ) {
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE) return legacy;
        // The chunk is packed like the anchor and mixed before the XOR.
        return new Random(seed(world, anchorX, anchorZ)
                ^ mix((((long) chunkX) << 32) ^ (chunkZ & 0xFFFFFFFFL)));
    }

    /** Bounded deterministic draw for a given vein anchor, column and edge. */
    public static int extent(Random legacy, int bound, World world,
            int anchorX, int anchorZ, int column, int edge) {
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE) {
            return legacy.nextInt(bound);
        }
        // Edge is offset by 1 so edge 0 still changes the value.
        long value = mix(seed(world, anchorX, anchorZ)
                ^ ((long) column * 0x9E3779B97F4A7C15L)
                ^ ((long) (edge + 1) * 7146057691288625177L));
        // Clearing the sign bit keeps the remainder non-negative; a bound of 0 or below counts as
        // 1, giving 0.
        return (int) ((value & 0x7FFFFFFFFFFFFFFFL) % Math.max(1, bound));
    }

    private static long seed(World world, int anchorX, int anchorZ) {
        // Anchor X fills the high 32 bits and Z the low; masking Z keeps a negative Z from
        // sign-extending over X.
        return mix(world.func_72905_C()
                ^ (((long) anchorX) << 32) ^ (anchorZ & 0xFFFFFFFFL));
    }

    /**
     * Scrambles the bits so neighbouring coordinates give unrelated values.
     */
    private static long mix(long value) {
        value = (value ^ (value >>> 30)) * -4658895280553007687L;
        value = (value ^ (value >>> 27)) * -7723592293110705685L;
        return value ^ (value >>> 31);
    }
}

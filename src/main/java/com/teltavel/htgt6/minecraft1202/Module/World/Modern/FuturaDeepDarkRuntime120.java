/*
 * Decorates deep dark caves after terrain exists. populateFeature picks random spots below modern
 * Y 64 and keeps those whose underground biome has id 5011; there it places one vein, or seeds a
 * sculk patch through spreadCharge, then may add a sensor or shrieker on top or a catalyst below.
 * generateAncientCity reuses spreadCharge with a seed taken from the position. The sample context
 * is one instance field reused by every biome lookup.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/**
 * Deep dark decoration: sculk veins on cave walls, sculk patches (sculk spread by a charge, with
 * sensors, shriekers and a rare catalyst), and the charge spread used by catalysts and ancient
 * cities.
 */
public final class FuturaDeepDarkRuntime120 {
    private static final int DEEP_DARK = 5011;
    /**
     * Order: down, up, -Z, +Z, -X, +X. placeVein stores the index as metadata, so this order fixes
     * what each vein metadata value means.
     */
    private static final int[][] SIDES = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
    private final FuturaMountainDensityRouter120 terrain;
    private final MutableDensityContext120 sample = new MutableDensityContext120();

    public FuturaDeepDarkRuntime120(FuturaMountainDensityRouter120 terrain) {
        this.terrain = terrain;
    }

    public void populateFeature(World world, Random random, int chunkX, int chunkZ, int height, String key) {
        // Any key other than sculk_vein is handled as a sculk patch.
        int attempts = key.equals("minecraft:sculk_vein") ? 64 : 16;
        for (int i = 0; i < attempts; i++) {
            int x = (chunkX << 4) + random.nextInt(16);
            int z = (chunkZ << 4) + random.nextInt(16);
            // y lies from 1 up to one below min(height, modern Y 64); max(1, ...) keeps the
            // nextInt bound positive, and with a cap of 1 or less y is always 1.
            int y = 1 + random.nextInt(Math.max(1, Math.min(height, CaveDensityRuntime120.modernToFuturaY(64)) - 1));
            if (!inDeepDark(world, x, y, z)) continue;
            if (key.equals("minecraft:sculk_vein")) {
                placeVein(world, x, y, z);
            } else if (world.func_147437_c(x, y, z) && solid(world, x, y - 1, z)) {
                spreadCharge(world, random, x, y - 1, z, 8 + random.nextInt(8));
                // One in ten patches gets a sensor or, one time in three, a shrieker; otherwise
                // one in 50 gets a catalyst, and only if the block below turned to sculk.
                if (random.nextInt(10) == 0 && world.func_147437_c(x, y, z)) {
                    world.func_147465_d(x, y, z, random.nextInt(3) == 0 ? Backport120Content.sculkShrieker : Backport120Content.sculkSensor, 0, 2);
                } else if (random.nextInt(50) == 0 && world.func_147439_a(x, y - 1, z) == Backport120Content.sculk) {
                    world.func_147465_d(x, y - 1, z, Backport120Content.sculkCatalyst, 0, 2);
                }
            }
        }
    }

    /** The sculk patch of an ancient city piece: a larger charge and no catalyst. */
    public static void generateAncientCity(World world, int x, int y, int z) {
        // Seeding from the world seed and the coordinates gives the same patch for the same piece,
        // whatever the order of generation.
        Random random = new Random(world.func_72905_C() ^ (long) x * 341873128712L ^ (long) z * 132897987541L ^ y);
        // Looks up to eight blocks down for the first floor, a solid block under a non-solid one,
        // and stops at y 0.
        for (int dy = 0; dy < 8 && y - dy > 0; dy++) {
            if (solid(world, x, y - dy - 1, z) && !solid(world, x, y - dy, z)) {
                spreadCharge(world, random, x, y - dy - 1, z, 24 + random.nextInt(16));
                return;
            }
        }
    }

    /**
     * Turns replaceable solid blocks next to open space into sculk, one per unit of charge,
     * walking from the origin to random neighbours; ends when the charge is spent or the walk finds
     * nothing to convert.
     */
    public static void spreadCharge(World world, Random random, int x, int y, int z, int charge) {
        // misses counts consecutive visits that converted nothing; sixteen in a row end the walk
        // even with charge left. A charge of 10 places at most 10 sculk blocks.
        int cx = x, cy = y, cz = z, misses = 0;
        while (charge > 0 && misses < 16) {
            if (convertible(world, cx, cy, cz) && exposed(world, cx, cy, cz)) {
                world.func_147465_d(cx, cy, cz, Backport120Content.sculk, 0, 2);
                charge--;
                misses = 0;
            } else {
                misses++;
            }
            int[] step = SIDES[random.nextInt(SIDES.length)];
            // One face step plus a random -1 to 1 shift in X and Z, so the walk also moves
            // diagonally.
            int nx = cx + step[0] + random.nextInt(3) - 1, ny = cy + step[1], nz = cz + step[2] + random.nextInt(3) - 1;
            // Leaving the box of 8 blocks horizontally and 4 vertically around the origin, or the
            // world's height, sends the cursor back to the origin instead of ending the walk.
            if (ny <= 0 || ny >= world.func_72800_K() || Math.abs(nx - x) > 8 || Math.abs(nz - z) > 8 || Math.abs(ny - y) > 4) {
                cx = x; cy = y; cz = z;
            } else {
                cx = nx; cy = ny; cz = nz;
            }
        }
    }

    private void placeVein(World world, int x, int y, int z) {
        // Veins go only into air, attached to the first solid neighbour in SIDES order; a solid
        // block below gives metadata 0.
        if (!world.func_147437_c(x, y, z)) return;
        for (int side = 0; side < SIDES.length; side++) {
            int[] s = SIDES[side];
            if (solid(world, x + s[0], y + s[1], z + s[2])) {
                world.func_147465_d(x, y, z, Backport120Content.sculkVein, side, 2);
                return;
            }
        }
    }

    private boolean inDeepDark(World world, int x, int y, int z) {
        // Outside a FuturaWorldChunkManager120 world this is always false, so nothing is placed
        // there.
        if (!(world.func_72959_q() instanceof FuturaWorldChunkManager120)) return false;
        FuturaWorldChunkManager120 manager = (FuturaWorldChunkManager120) world.func_72959_q();
        return manager.getUndergroundBiomeAt(x, y, z, terrain, sample).field_76756_M == DEEP_DARK;
    }

    private static boolean solid(World world, int x, int y, int z) {
        // The bounds check comes before the block read; solidity is the answer of func_76220_a on
        // the block's material.
        return y >= 0 && y < world.func_72800_K() && world.func_147439_a(x, y, z).func_149688_o().func_76220_a();
    }

    private static boolean exposed(World world, int x, int y, int z) {
        // True when any of the six face neighbours is air.
        for (int[] s : SIDES) if (world.func_147437_c(x + s[0], y + s[1], z + s[2])) return true;
        return false;
    }

    private static boolean convertible(World world, int x, int y, int z) {
        // A block not in this fixed list is never turned into sculk, even when solid and exposed.
        Block block = world.func_147439_a(x, y, z);
        return block == Blocks.field_150348_b || block == Backport120Content.deepslate || block == Backport120Content.tuff
                || block == Blocks.field_150346_d || block == Blocks.field_150351_n || block == Blocks.field_150354_m;
    }
}

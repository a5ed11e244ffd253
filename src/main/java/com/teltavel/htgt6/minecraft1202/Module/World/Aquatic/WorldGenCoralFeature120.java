/*
 * Builds one warm-ocean coral shape from a start block in three steps: generate picks the shape,
 * the shape method lays out positions, and place fills each position only where it holds open
 * water. Every placed coral block may also get a plant on top and fans on its sides. A shape stops
 * growing along a line at its first position that isn't water. The world, the random source and
 * the content blocks in OceanContent are shared by all steps.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockKelp;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockWallCoralFan120;

import java.util.Random;

import net.minecraft.world.World;

/**
 * Warm-ocean coral: variant 0 is a tree (trunk with up to four branches), 1 a claw (base with
 * bent arms) and 2 a mushroom (a flat cap). Every coral block of the given type (0-4) may carry a
 * coral or sea pickle on top and fans on its open sides.
 */
public final class WorldGenCoralFeature120 {
    /**
     * The four horizontal directions; adding a start index and masking with & 3 walks them in a
     * ring, so up to four branches or arms never share a side.
     */
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private WorldGenCoralFeature120() {}

    public static boolean generate(World world, Random random, int x, int y, int z, int type, int variant) {
        // floorMod keeps any type, including a negative one, inside the coral table; with five
        // types, -1 becomes 4.
        type = Math.floorMod(type, OceanContent.CORAL_TYPES.length);
        if (variant == 1) return claw(world, random, x, y, z, type);
        if (variant == 2) return mushroom(world, random, x, y, z, type);
        return tree(world, random, x, y, z, type);
    }

    private static boolean tree(World world, Random random, int x, int y, int z, int type) {
        int height = 1 + random.nextInt(3);
        for (int i = 0; i < height; i++) {
            // A trunk blocked after at least one block still counts as generated; it fails only
            // when the start block itself isn't water.
            if (!place(world, random, x, y + i, z, type)) return i > 0;
        }
        int top = y + height;
        int branches = 2 + random.nextInt(3);
        int first = random.nextInt(4);
        for (int b = 0; b < branches; b++) {
            // With at most four branches, (first + b) & 3 gives distinct sides; first 3 and four
            // branches use sides 3, 0, 1, 2.
            int[] side = SIDES[(first + b) & 3];
            int bx = x + side[0], by = top, bz = z + side[1];
            int length = 1 + random.nextInt(5);
            for (int i = 0; i < length && place(world, random, bx, by, bz, type); i++) {
                by++;
                // The first step always moves outward, so a branch leaves the trunk's column;
                // later steps lean outward one time in three and otherwise grow straight up.
                if (i == 0 || random.nextInt(3) == 0) { bx += side[0]; bz += side[1]; }
            }
        }
        return true;
    }

    private static boolean claw(World world, Random random, int x, int y, int z, int type) {
        if (!place(world, random, x, y, z, type)) return false;
        int first = random.nextInt(4);
        int arms = 2 + random.nextInt(2);
        for (int a = 0; a < arms; a++) {
            int[] side = SIDES[(first + a) & 3];
            int ax = x + side[0], az = z + side[1];
            int out = 1 + random.nextInt(2);
            for (int i = 0; i < out; i++, ax += side[0], az += side[1]) {
                if (!place(world, random, ax, y, az, type)) break;
            }
            int up = 2 + random.nextInt(3);
            for (int i = 1; i <= up; i++) {
                // After the outward loop, ax and az are one step past the last tried block, so
                // subtracting side raises the arm from its outermost placed block, or from the
                // base when the first step failed.
                if (!place(world, random, ax - side[0], y + i, az - side[1], type)) break;
            }
        }
        return true;
    }

    private static boolean mushroom(World world, Random random, int x, int y, int z, int type) {
        int stem = 1 + random.nextInt(2);
        for (int i = 0; i < stem; i++) {
            if (!place(world, random, x, y + i, z, type)) return i > 0;
        }
        int cap = y + stem;
        int radius = 1 + random.nextInt(2);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Each corner of the square cap is dropped half the time, which rounds the cap.
                if (Math.abs(dx) == radius && Math.abs(dz) == radius && random.nextBoolean()) continue;
                place(world, random, x + dx, cap, z + dz, type);
            }
        }
        return true;
    }

    /** Sets one coral block into open water and decorates it; false where the spot is not water. */
    private static boolean place(World world, Random random, int x, int y, int z, int type) {
        // Rows 0 and the top row are never used, so the plant above and later reads stay inside
        // the world.
        if (y < 1 || y >= world.func_72800_K() - 1 || !BlockKelp.isOpenWater(world.func_147439_a(x, y, z))) return false;
        world.func_147465_d(x, y, z, OceanContent.coralBlock, type, 2);
        if (BlockKelp.isOpenWater(world.func_147439_a(x, y + 1, z))) {
            // Out of 20, rolls 0 to 4 place the plant of meta 3 + type and roll 5 one of metas 8
            // to 11; the rest leave the top bare.
            int roll = random.nextInt(20);
            if (roll < 5) world.func_147465_d(x, y + 1, z, OceanContent.marinePlant, 3 + type, 2);
            else if (roll == 5) world.func_147465_d(x, y + 1, z, OceanContent.marinePlant, 8 + random.nextInt(4), 2);
        }
        for (int d = 0; d < 4; d++) {
            int fx = x + BlockWallCoralFan120.dx(d), fz = z + BlockWallCoralFan120.dz(d);
            // Each of the four sides gets a fan with chance one in five, only into open water,
            // with the side index d as the fan's meta.
            if (random.nextInt(5) == 0 && BlockKelp.isOpenWater(world.func_147439_a(fx, y, fz))) {
                world.func_147465_d(fx, y, fz, OceanContent.wallCoralFans[type], d, 2);
            }
        }
        return true;
    }
}

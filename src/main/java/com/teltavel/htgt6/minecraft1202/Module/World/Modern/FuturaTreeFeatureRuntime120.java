package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/** Bamboo stalks (with a podzol disc by probability), azalea trees and cherry branches. */
public final class FuturaTreeFeatureRuntime120 {
    private FuturaTreeFeatureRuntime120() {}

    public static boolean bamboo(World world, Random random, int x, int y, int z, float probability) {
        if (!world.func_147437_c(x, y, z) || !WorldGenFuturaVanillaTree120.soil(world.func_147439_a(x, y - 1, z))
                && world.func_147439_a(x, y - 1, z) != Blocks.field_150354_m) return false;
        int height = 5 + random.nextInt(12);
        if (random.nextFloat() < probability) {
            int r = 1 + random.nextInt(4);
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz > r * r) continue;
                int px = x + dx, pz = z + dz;
                int top = FuturaPlacementExecutor120.height(world, "WORLD_SURFACE", px, pz) - 1;
                // Grass and dirt under the disc become podzol (dirt metadata 2).
                if (top > 0 && (world.func_147439_a(px, top, pz) == Blocks.field_150349_c || world.func_147439_a(px, top, pz) == Blocks.field_150346_d)) {
                    world.func_147465_d(px, top, pz, Blocks.field_150346_d, 2, 2);
                }
            }
        }
        for (int i = 0; i < height && y + i < world.func_72800_K(); i++) {
            if (!world.func_147437_c(x, y + i, z)) break;
            world.func_147465_d(x, y + i, z, Backport120Content.bamboo, 0, 2);
        }
        return true;
    }

    /**
     * An azalea tree: an oak trunk over rooted dirt that bends one block sideways at its top, and
     * a crown of azalea leaves around the bend.
     */
    public static boolean azalea(World world, Random random, int x, int y, int z) {
        int height = 4 + random.nextInt(3) + random.nextInt(1);
        int[] side = SIDES[random.nextInt(SIDES.length)];
        int bx = x + side[0], bz = z + side[1];
        if (y < 1 || y + height + 2 >= world.func_72800_K()) return false;
        for (int i = 0; i <= height; i++) if (!WorldGenFuturaVanillaTree120.replaceable(world, x, y + i, z)) return false;
        if (!WorldGenFuturaVanillaTree120.replaceable(world, bx, y + height, bz)) return false;
        world.func_147465_d(x, y - 1, z, Backport120Content.rootedDirt, 0, 2);
        for (int dy = height - 1; dy <= height + 1; dy++) {
            int r = dy == height + 1 ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                if (Math.abs(dx) == r && Math.abs(dz) == r && random.nextBoolean()) continue;
                if (WorldGenFuturaVanillaTree120.replaceable(world, bx + dx, y + dy, bz + dz)) {
                    world.func_147465_d(bx + dx, y + dy, bz + dz,
                            random.nextInt(4) == 0 ? Backport120Content.floweringAzaleaLeaves : Backport120Content.azaleaLeaves, 0, 2);
                }
            }
        }
        // The bend stays level: the log above the trunk and the one beside it share the top row.
        for (int i = 0; i <= height; i++) world.func_147465_d(x, y + i, z, Blocks.field_150364_r, 0, 2);
        world.func_147465_d(bx, y + height, bz, Blocks.field_150364_r, 0, 2);
        return true;
    }

    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    /** A log position of a cherry tree. */
    private static final class Pos {
        final int x, y, z;
        Pos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    }

    /**
     * One cherry branch leaving the trunk (base x, y, z, the given height) towards side
     * direction (the opposite side when opposite is set) for length blocks; its tip ends on the
     * trunk's top row or one below. The logs are added to logs; returns where the crown attaches,
     * one above the tip.
     */
    private static Pos cherryBranch(Random random, java.util.List<Pos> logs, int x, int y, int z,
                                    int height, int direction, int length, boolean opposite) {
        int top = y + height - 1, endY = top + (-1 + random.nextInt(2));
        int[] side = SIDES[(direction ^ (opposite ? 1 : 0)) & 3];
        for (int i = 1; i <= length; i++) {
            logs.add(new Pos(x + side[0] * i, i == length ? endY : top, z + side[1] * i));
        }
        return new Pos(x + side[0] * length, endY + 1, z + side[1] * length);
    }
}

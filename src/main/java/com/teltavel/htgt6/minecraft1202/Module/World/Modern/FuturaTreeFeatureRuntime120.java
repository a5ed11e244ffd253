package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/** Bamboo stalks (with a podzol disc by probability) and azalea trees. */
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

    /** An azalea tree: a short oak trunk over rooted dirt and a crown of azalea leaves. */
    public static boolean azalea(World world, Random random, int x, int y, int z) {
        int height = 4 + random.nextInt(2);
        if (y < 1 || y + height + 2 >= world.func_72800_K()) return false;
        for (int i = 0; i < height; i++) if (!WorldGenFuturaVanillaTree120.replaceable(world, x, y + i, z)) return false;
        world.func_147465_d(x, y - 1, z, Backport120Content.rootedDirt, 0, 2);
        for (int dy = height - 2; dy <= height; dy++) {
            int r = dy == height ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                if (Math.abs(dx) == r && Math.abs(dz) == r && random.nextBoolean()) continue;
                if (WorldGenFuturaVanillaTree120.replaceable(world, x + dx, y + dy, z + dz)) {
                    world.func_147465_d(x + dx, y + dy, z + dz,
                            random.nextInt(4) == 0 ? Backport120Content.floweringAzaleaLeaves : Backport120Content.azaleaLeaves, 0, 2);
                }
            }
        }
        for (int i = 0; i < height; i++) world.func_147465_d(x, y + i, z, Blocks.field_150364_r, 0, 2);
        return true;
    }
}

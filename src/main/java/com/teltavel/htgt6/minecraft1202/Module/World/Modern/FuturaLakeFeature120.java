/*
 * Places a lake. It first marks a 16x8x16 boolean shape from four to seven random ellipsoids. Next
 * it checks the unmarked border cells against the world and cancels if fluid or open space would
 * meet the lake. It then fills the shape, with fluid in the lower four rows and air above, and
 * finally turns solid border blocks into the barrier. The check pass writes nothing, so a
 * cancelled lake leaves the world unchanged.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonObject;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/**
 * The lake feature: a 16x8x16 cell shape made of random ellipsoids, lowered so the lake sits in
 * the ground; the lower half is filled with the config's fluid, the upper half cleared, and the
 * border turned into the barrier block where a fluid would touch open space.
 */
public final class FuturaLakeFeature120 {
    private FuturaLakeFeature120() {}

    public static boolean generate(World world, Random random, JsonObject config, int x, int y, int z) {
        // The origin moves down four rows, so y must exceed 4 for the lowest row to stay at 1 or
        // above.
        if (y <= 4) return false;
        y -= 4;
        // 16 * 16 * 8 = 2048 cells, indexed as (dx * 16 + dz) * 8 + dy.
        boolean[] shape = new boolean[2048];
        int blobs = random.nextInt(4) + 4;
        for (int i = 0; i < blobs; i++) {
            double sx = random.nextDouble() * 6.0D + 3.0D, sy = random.nextDouble() * 4.0D + 2.0D, sz = random.nextDouble() * 6.0D + 3.0D;
            // The centre range keeps each ellipsoid between 1 and 15 horizontally: for sx = 9, cx
            // falls in 5.5..9.5.
            double cx = random.nextDouble() * (16.0D - sx - 2.0D) + 1.0D + sx / 2.0D;
            double cy = random.nextDouble() * (8.0D - sy - 4.0D) + 2.0D + sy / 2.0D;
            double cz = random.nextDouble() * (16.0D - sz - 2.0D) + 1.0D + sz / 2.0D;
            // Only cells 1..14 horizontally and 1..6 vertically can be marked, so the shape never
            // touches the array faces and its border always lies inside the array.
            for (int dx = 1; dx < 15; dx++) for (int dz = 1; dz < 15; dz++) for (int dy = 1; dy < 7; dy++) {
                double a = (dx - cx) / (sx / 2.0D), b = (dy - cy) / (sy / 2.0D), c = (dz - cz) / (sz / 2.0D);
                if (a * a + b * b + c * c < 1.0D) shape[(dx * 16 + dz) * 8 + dy] = true;
            }
        }
        // Only the block of the fluid and barrier states is used; every write uses metadata 0.
        Block fluid = FuturaSimplePatch120.state(config.getAsJsonObject("fluid"), random).block;
        // Without a barrier entry, Blocks.field_150348_b is used.
        Block barrier = config.has("barrier") ? FuturaSimplePatch120.state(config.getAsJsonObject("barrier"), random).block : Blocks.field_150348_b;
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) for (int dy = 0; dy < 8; dy++) {
            // Only unmarked cells touching the shape are checked.
            if (shape[(dx * 16 + dz) * 8 + dy] || !edge(shape, dx, dy, dz)) continue;
            Material material = world.func_147439_a(x + dx, y + dy, z + dz).func_149688_o();
            // A liquid above the lake's fluid line or any non-solid below it cancels the lake.
            if (dy >= 4 && material.func_76224_d()) return false;
            // Below the fluid line, a border cell must be solid or already the lake's fluid block.
            if (dy < 4 && !material.func_76220_a() && world.func_147439_a(x + dx, y + dy, z + dz) != fluid) return false;
        }
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) for (int dy = 0; dy < 8; dy++) {
            if (!shape[(dx * 16 + dz) * 8 + dy]) continue;
            // Cells holding Blocks.field_150357_h are kept as they are.
            if (world.func_147439_a(x + dx, y + dy, z + dz) == Blocks.field_150357_h) continue;
            world.func_147465_d(x + dx, y + dy, z + dz, dy >= 4 ? Blocks.field_150350_a : fluid, 0, 2);
        }
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) for (int dy = 0; dy < 8; dy++) {
            // Upper border cells each need random.nextInt(2) == 0, so about half are considered,
            // while every lower border cell is.
            if (shape[(dx * 16 + dz) * 8 + dy] || !edge(shape, dx, dy, dz) || dy >= 4 && random.nextInt(2) != 0) continue;
            Block block = world.func_147439_a(x + dx, y + dy, z + dz);
            if (block.func_149688_o().func_76220_a() && block != Blocks.field_150357_h) {
                world.func_147465_d(x + dx, y + dy, z + dz, barrier, 0, 2);
            }
        }
        return true;
    }

    private static boolean edge(boolean[] shape, int x, int y, int z) {
        // True when any of the six face neighbours is marked; the bounds tests keep every lookup
        // inside the array.
        return x < 15 && shape[((x + 1) * 16 + z) * 8 + y] || x > 0 && shape[((x - 1) * 16 + z) * 8 + y]
                || z < 15 && shape[(x * 16 + z + 1) * 8 + y] || z > 0 && shape[(x * 16 + z - 1) * 8 + y]
                || y < 7 && shape[(x * 16 + z) * 8 + y + 1] || y > 0 && shape[(x * 16 + z) * 8 + y - 1];
    }
}

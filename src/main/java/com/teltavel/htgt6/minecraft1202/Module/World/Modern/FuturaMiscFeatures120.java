/*
 * Runs the miscellaneous configured features. populate resolves a placed-feature key to its
 * configured feature and hands a callback to FuturaPlacementExecutor120, which invokes generate at
 * the chosen positions. generate dispatches on the configured type to vines, disk, iceberg, fossil
 * or forest rock. Any other type tries the simple patch and then the block column generator, and
 * throws IllegalStateException if neither returns true.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonObject;
import com.teltavel.htgt6.minecraft1202.Module.World.Frostburn.FrostburnFossilGenerator;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/** The remaining configured features: disks, vines, icebergs, fossils, forest rocks and patches/columns. */
public final class FuturaMiscFeatures120 {
    private FuturaMiscFeatures120() {}

    public static void populate(World world, int chunkX, int chunkZ, int step, String key, FuturaUndergroundFeatures120 underground) {
        // The placed entry's feature field must be a string id. The configured object is looked up
        // once here and captured by the callback.
        String configured = FuturaPlacementData120.INSTANCE.placed(key).get("feature").getAsString();
        JsonObject feature = FuturaPlacementData120.INSTANCE.configured(configured);
        FuturaPlacementExecutor120.execute(world, chunkX, chunkZ, step, key, underground,
                (w, r, x, y, z) -> generate(w, r, configured, feature.getAsJsonObject("config"), x, y, z));
    }

    public static boolean generate(World world, Random random, String configured, JsonObject config, int x, int y, int z) {
        // The id minecraft:vines is matched by name and skips the registry lookup; every other id
        // must exist in the configured table.
        String type = "minecraft:vines".equals(configured) ? "minecraft:vines"
                : FuturaPlacementData120.INSTANCE.configured(configured).get("type").getAsString();
        switch (type) {
            case "minecraft:vines":
                return vines(world, x, y, z);
            case "minecraft:disk":
                return disk(world, random, config, x, y, z);
            case "minecraft:iceberg":
                // The iceberg always counts as placed; only the block of its state is passed on.
                FuturaIcebergFeature120.generate(world, random, x, z, FuturaSimplePatch120.state(config, random).block);
                return true;
            case "minecraft:fossil":
                return FrostburnFossilGenerator.generateConfigured(world, random, config, x, y, z);
            case "minecraft:forest_rock":
                return rock(world, random, FuturaBlockState120.of(config.getAsJsonObject("state")).block, x, y, z);
            default:
                // The two fallbacks are tried in order, and the first one returning true ends the
                // search.
                if (FuturaSimplePatch120.generate(world, random, configured, config, x, y, z)) return true;
                if (FuturaBlockColumn120.generate(world, random, configured, config, x, y, z)) return true;
                throw new IllegalStateException("Unsupported configured feature: " + configured + " (" + type + ")");
        }
    }

    /** A vine on the first solid side of an air block. */
    private static boolean vines(World world, int x, int y, int z) {
        if (!world.func_147437_c(x, y, z)) return false;
        // Each row is an x offset, an unused y offset, a z offset, and the metadata written for
        // that side. The first solid neighbour in this order wins: solid blocks at z + 1 and x - 1
        // give metadata 1.
        int[][] sides = {{0, 0, 1, 1}, {-1, 0, 0, 2}, {0, 0, -1, 4}, {1, 0, 0, 8}};
        for (int[] s : sides) {
            if (world.func_147439_a(x + s[0], y, z + s[2]).func_149688_o().func_76220_a()) {
                world.func_147465_d(x, y, z, Blocks.field_150395_bd, s[3], 2);
                return true;
            }
        }
        return false;
    }

    /** A disk of the state around the origin, replacing the target blocks within half_height rows. */
    private static boolean disk(World world, Random random, JsonObject config, int x, int y, int z) {
        // A state_provider with a fallback is read through that fallback; otherwise the provider
        // itself is read as the state.
        FuturaBlockState120 state = FuturaSimplePatch120.state(config.getAsJsonObject("state_provider").has("fallback")
                ? config.getAsJsonObject("state_provider").getAsJsonObject("fallback") : config.getAsJsonObject("state_provider"), random);
        // The radius may be any int provider that count accepts.
        int radius = FuturaPlacementData120.count(random, config.get("radius"));
        int half = config.get("half_height").getAsInt();
        JsonObject target = config.getAsJsonObject("target");
        boolean placed = false;
        for (int px = x - radius; px <= x + radius; px++) for (int pz = z - radius; pz <= z + radius; pz++) {
            // Columns outside the circle are skipped. With radius 2, offset (2, 1) gives 5 > 4 and
            // is skipped, while (1, 1) gives 2 and is kept.
            if ((px - x) * (px - x) + (pz - z) * (pz - z) > radius * radius) continue;
            // Scans 2 * half + 1 rows per column from the top down, replacing only in-world rows
            // that match the target predicate; placed is true only if at least one row was
            // replaced.
            for (int py = y + half; py >= y - half; py--) {
                if (py < 0 || py >= world.func_72800_K() || !FuturaBlockState120.predicate(world, target, px, py, pz)) continue;
                world.func_147465_d(px, py, pz, state.block, state.metadata, 2);
                placed = true;
            }
        }
        return placed;
    }

    /** Forest rocks: three small blobs of the state dropped onto the ground. */
    private static boolean rock(World world, Random random, Block block, int x, int y, int z) {
        while (y > 3 && (world.func_147437_c(x, y - 1, z) || !world.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a())) y--;
        // A rock whose origin sinks to row 3 or lower is abandoned before anything is placed.
        if (y <= 3) return false;
        for (int i = 0; i < 3; i++) {
            int rx = random.nextInt(2), ry = random.nextInt(2), rz = random.nextInt(2);
            // The radius grows with the blob's extents: all offsets 1 give 3 * 0.333 + 0.5 ≈ 1.5,
            // and all 0 give 0.5, a single block.
            double r = (rx + ry + rz) * 0.333F + 0.5F;
            for (int px = x - rx; px <= x + rx; px++) for (int py = y - ry; py <= y + ry; py++) for (int pz = z - rz; pz <= z + rz; pz++) {
                if ((px - x) * (px - x) + (py - y) * (py - y) + (pz - z) * (pz - z) <= r * r) world.func_147465_d(px, py, pz, block, 0, 2);
            }
            // Each later blob shifts by -1..1 in x and z and sinks by 0 or 1 row.
            x += random.nextInt(3) - 1; y -= random.nextInt(2); z += random.nextInt(3) - 1;
        }
        return true;
    }

}

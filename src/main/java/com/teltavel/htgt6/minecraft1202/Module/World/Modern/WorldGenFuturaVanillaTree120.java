package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonObject;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/**
 * Configured "minecraft:tree" features: a straight trunk of base_height + rand_a + rand_b from the
 * trunk provider (2x2 from the origin towards +X and +Z for the giant trunk placers) and a blob of
 * leaves of the foliage placer's radius around its top, placed when the sapling would survive
 * under every trunk column and the trunk's space is free.
 */
public final class WorldGenFuturaVanillaTree120 {
    private WorldGenFuturaVanillaTree120() {}

    public static boolean generateConfigured(World world, Random random, String configured, JsonObject config, int x, int y, int z) {
        JsonObject trunk = config.getAsJsonObject("trunk_placer");
        int height = trunk.get("base_height").getAsInt()
                + random.nextInt(trunk.get("height_rand_a").getAsInt() + 1)
                + random.nextInt(trunk.get("height_rand_b").getAsInt() + 1);
        JsonObject foliage = config.getAsJsonObject("foliage_placer");
        int radius = FuturaPlacementData120.count(random, foliage.get("radius"));
        int foliageHeight = foliage.has("height") ? foliage.get("height").getAsInt() : 3;
        String placer = trunk.has("type") ? trunk.get("type").getAsString() : "";
        int size = placer.endsWith(":giant_trunk_placer") || placer.endsWith(":mega_jungle_trunk_placer")
                || placer.endsWith(":dark_oak_trunk_placer") ? 2 : 1;
        if (y < 1 || y + height + 1 >= world.func_72800_K()) return false;
        for (int tx = x; tx < x + size; tx++) for (int tz = z; tz < z + size; tz++) {
            if (!soil(world.func_147439_a(tx, y - 1, tz))) return false;
            for (int dy = 0; dy < height; dy++) {
                if (!replaceable(world, tx, y + dy, tz)) return false;
            }
        }
        FuturaBlockState120 log = FuturaSimplePatch120.state(config.getAsJsonObject("trunk_provider"), random);
        FuturaBlockState120 leaves = FuturaSimplePatch120.state(config.getAsJsonObject("foliage_provider"), random);
        for (int tx = x; tx < x + size; tx++) for (int tz = z; tz < z + size; tz++) {
            if (world.func_147439_a(tx, y - 1, tz) == Blocks.field_150349_c) world.func_147465_d(tx, y - 1, tz, Blocks.field_150346_d, 0, 2);
        }
        int top = y + height;
        for (int dy = -foliageHeight + 1; dy <= 1; dy++) {
            int r = dy == 1 ? Math.max(radius - 1, 0) : radius;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Corners of the blob are left out at random, as in the blob foliage.
                    if (Math.abs(dx) == r && Math.abs(dz) == r && (dy == 1 || random.nextInt(2) == 0)) continue;
                    int py = top - 1 + dy;
                    if (replaceable(world, x + dx, py, z + dz)) world.func_147465_d(x + dx, py, z + dz, leaves.block, leaves.metadata, 2);
                }
            }
        }
        for (int tx = x; tx < x + size; tx++) for (int tz = z; tz < z + size; tz++) {
            for (int dy = 0; dy < height; dy++) world.func_147465_d(tx, y + dy, tz, log.block, log.metadata, 2);
        }
        return true;
    }

    /** Whether the named sapling could stand at the position: free space over soil (mud for mangroves). */
    public static boolean saplingSurvives(World world, String name, int x, int y, int z) {
        if (y < 1 || y >= world.func_72800_K() || !replaceable(world, x, y, z)) return false;
        Block below = world.func_147439_a(x, y - 1, z);
        if (name.endsWith("mangrove_propagule")) return below == Backport120Content.mud || soil(below);
        return soil(below);
    }

    static boolean soil(Block block) {
        return block == Blocks.field_150349_c || block == Blocks.field_150346_d || block == Blocks.field_150458_ak
                || block == Backport120Content.mossBlock || block == Backport120Content.rootedDirt || block == Backport120Content.mud;
    }

    static boolean replaceable(World world, int x, int y, int z) {
        if (y < 0 || y >= world.func_72800_K()) return false;
        Block block = world.func_147439_a(x, y, z);
        return world.func_147437_c(x, y, z) || block.func_149688_o().func_76222_j() || block == Blocks.field_150362_t || block == Blocks.field_150361_u;
    }
}

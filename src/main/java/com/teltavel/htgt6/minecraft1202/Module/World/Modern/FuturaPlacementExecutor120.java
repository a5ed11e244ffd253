/*
 * Turns one start position into a list of positions by passing it through a JSON list of placement
 * modifiers in order, then calls a feature callback at each position left. execute derives the
 * random and the chunk-corner start; executeSelected runs the modifiers over the whole list, one
 * modifier at a time; apply handles one modifier for one position and may add zero, one or many
 * results; height scans a column or asks a generation region. Once the list is empty, the
 * remaining modifiers and the feature are skipped.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * Runs a placed feature's placement modifiers from the chunk origin (bottom row) and calls the
 * feature at every position that survives. Positions are storage rows; the modifiers and the
 * feature share one random, drawn in modifier order.
 */
public final class FuturaPlacementExecutor120 {
    private FuturaPlacementExecutor120() {}

    /** A feature placed at one position. */
    public interface Feature {
        void place(World world, Random random, int x, int y, int z);
    }

    public static void execute(World world, int chunkX, int chunkZ, int step, String key,
            FuturaUndergroundFeatures120 biomes, Feature feature) {
        FuturaPlacementData120 data = FuturaPlacementData120.INSTANCE;
        // The random comes from the world seed, chunk coordinates, step and key, passed to the
        // placement data object.
        Random random = data.random(world.func_72905_C(), chunkX, chunkZ, step, key);
        // Shifting by 4 turns a chunk index into its lowest block coordinate, e.g. chunk 3 starts
        // at x 48 and chunk -1 at x -16.
        executeSelected(world, random, data.placed(key).getAsJsonArray("placement"),
                chunkX << 4, 0, chunkZ << 4, step, key, biomes, feature);
    }

    public static void executeSelected(World world, Random random, JsonArray placement, int x, int y, int z,
            int step, String topKey, FuturaUndergroundFeatures120 biomes, Feature feature) {
        List<int[]> positions = new ArrayList<>();
        // The list starts as a single position, and each modifier replaces the whole list.
        positions.add(new int[] {x, y, z});
        for (JsonElement element : placement) {
            JsonObject modifier = element.getAsJsonObject();
            List<int[]> next = new ArrayList<>();
            // Every current position passes through this modifier before the next modifier starts,
            // which fixes the order in which random draws are taken.
            for (int[] p : positions) apply(world, random, modifier, p, step, topKey, biomes, next);
            positions = next;
            // Returning here skips the later modifiers and the feature, so none of them draw from
            // the random.
            if (positions.isEmpty()) return;
        }
        // The feature draws from the same random the modifiers used, after all their draws.
        for (int[] p : positions) feature.place(world, random, p[0], p[1], p[2]);
    }

    private static void apply(World world, Random random, JsonObject m, int[] p, int step, String topKey,
            FuturaUndergroundFeatures120 biomes, List<int[]> out) {
        String type = m.get("type").getAsString();
        switch (type) {
            case "minecraft:count": {
                int count = FuturaPlacementData120.count(random, m.get("count"));
                // Each copy is its own array, and a count of 0 drops the position.
                for (int i = 0; i < count; i++) out.add(p.clone());
                return;
            }
            case "minecraft:rarity_filter":
                // Keeps the position with probability 1/chance, e.g. chance 4 keeps it when the
                // float is below 0.25.
                if (random.nextFloat() < 1.0F / m.get("chance").getAsInt()) out.add(p);
                return;
            case "minecraft:in_square":
                // Adds 0 to 15 on x and on z, so a chunk-corner start lands anywhere in that
                // chunk; y is kept.
                out.add(new int[] {p[0] + random.nextInt(16), p[1], p[2] + random.nextInt(16)});
                return;
            case "minecraft:height_range":
                // Only y changes: it is sampled from the height provider, bounded by the world
                // height.
                out.add(new int[] {p[0], FuturaPlacementData120.sampleHeight(random, m.getAsJsonObject("height"), world.func_72800_K()), p[2]});
                return;
            case "minecraft:heightmap": {
                int h = height(world, m.get("heightmap").getAsString(), p[0], p[2]);
                // A heightmap result of 0 means the column has nothing counted, and the position
                // is dropped.
                if (h > 0) out.add(new int[] {p[0], h, p[2]});
                return;
            }
            case "minecraft:random_offset": {
                // x and z each take their own draw from xz_spread, drawn in the order x, y, z.
                int dx = FuturaPlacementData120.count(random, m.get("xz_spread"));
                int dy = FuturaPlacementData120.count(random, m.get("y_spread"));
                int dz = FuturaPlacementData120.count(random, m.get("xz_spread"));
                out.add(new int[] {p[0] + dx, p[1] + dy, p[2] + dz});
                return;
            }
            case "minecraft:biome":
                // Without a biome checker this filter keeps every position.
                if (biomes == null || biomes.allows(world, p[0], p[1], p[2], step, topKey)) out.add(p);
                return;
            case "minecraft:surface_water_depth_filter": {
                int floor = height(world, "OCEAN_FLOOR", p[0], p[2]);
                int surface = height(world, "WORLD_SURFACE", p[0], p[2]);
                // Water depth is WORLD_SURFACE minus OCEAN_FLOOR, e.g. 62 minus 58 is 4, which
                // passes when max_water_depth is 4 or more.
                if (surface - floor <= m.get("max_water_depth").getAsInt()) out.add(p);
                return;
            }
            case "minecraft:block_predicate_filter":
                if (FuturaBlockState120.predicate(world, m.getAsJsonObject("predicate"), p[0], p[1], p[2])) out.add(p);
                return;
            case "minecraft:environment_scan": {
                // Any direction other than up searches downward.
                int dy = "up".equals(m.get("direction_of_search").getAsString()) ? 1 : -1;
                int steps = m.get("max_steps").getAsInt();
                JsonObject target = m.getAsJsonObject("target_condition");
                JsonObject allowed = m.has("allowed_search_condition") ? m.getAsJsonObject("allowed_search_condition") : null;
                int y = p[1];
                // Starts at the position itself and checks at most max_steps rows inside the
                // world. The first row matching the target becomes the new position; a row failing
                // the allowed condition, or running out of steps, drops the position.
                for (int i = 0; i < steps && y >= 0 && y < world.func_72800_K(); i++, y += dy) {
                    if (FuturaBlockState120.predicate(world, target, p[0], y, p[2])) {
                        out.add(new int[] {p[0], y, p[2]});
                        return;
                    }
                    if (allowed != null && !FuturaBlockState120.predicate(world, allowed, p[0], y, p[2])) return;
                }
                return;
            }
            case "minecraft:count_on_every_layer":
            case "minecraft:noise_based_count":
            case "minecraft:noise_threshold_count": {
                // The noise variants sample the biome info noise at the position: noise_based_count at x and z over
                // noise_factor, plus noise_offset, times the ratio, rounded up; noise_threshold_count at x and z over
                // 200, below_noise under noise_level, else above_noise.
                int n;
                // An explicit count is used first, so count_on_every_layer here just repeats the
                // position.
                if (m.has("count")) {
                    n = FuturaPlacementData120.count(random, m.get("count"));
                } else if (m.has("noise_to_count_ratio")) {
                    double factor = m.get("noise_factor").getAsDouble();
                    double offset = m.has("noise_offset") ? m.get("noise_offset").getAsDouble() : 0.0D;
                    // Example: noise 0.3, offset 0 and ratio 10 give ceil(3.0) = 3 copies; a zero
                    // or negative result adds none.
                    n = (int) Math.ceil((FuturaOceanTemperature120.INFO.func_151605_a(p[0] / factor, p[2] / factor) + offset)
                            * m.get("noise_to_count_ratio").getAsInt());
                } else {
                    n = FuturaOceanTemperature120.INFO.func_151605_a(p[0] / 200.0D, p[2] / 200.0D) < m.get("noise_level").getAsDouble()
                            ? m.get("below_noise").getAsInt() : m.get("above_noise").getAsInt();
                }
                for (int i = 0; i < n; i++) out.add(p.clone());
                return;
            }
            default:
                // An unknown modifier type stops the whole placement with this exception.
                throw new IllegalArgumentException("Unsupported placement modifier " + type);
        }
    }

    /**
     * One above the highest block the heightmap counts, or 0: WORLD_SURFACE* counts any non-air
     * block, OCEAN_FLOOR* solid blocks, MOTION_BLOCKING* solid blocks and liquids.
     */
    public static int height(World world, String type, int x, int z) {
        // A generation region works out the height itself.
        if (world instanceof FuturaGenerationRegion120) {
            return ((FuturaGenerationRegion120) world).placementHeight(type, x, z);
        }
        // Prefix checks let suffixed names share a rule; any name with neither prefix counts
        // non-air blocks, like WORLD_SURFACE.
        boolean floor = type.startsWith("OCEAN_FLOOR");
        boolean motion = type.startsWith("MOTION_BLOCKING");
        // Scans from the top row down, e.g. a counted block at row 70 with nothing counted above
        // it gives 71.
        for (int y = world.func_72800_K() - 1; y >= 0; y--) {
            Block block = world.func_147439_a(x, y, z);
            boolean occupied = !floor && !motion ? !block.isAir(world, x, y, z)
                    : block.func_149688_o().func_76230_c() || motion && block.func_149688_o().func_76224_d();
            if (occupied) return y + 1;
        }
        return 0;
    }
}

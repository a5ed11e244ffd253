/*
 * Runs each shipped placed feature through the placement executor over a 16 × 16 square of chunks,
 * recording positions instead of placing, but only when its modifiers are all count,
 * rarity_filter, in_square, height_range and biome, with a fixed count. Each chunk must place
 * nothing or exactly the count, every position must stay in its chunk and height range, and a
 * different chunk manager must be rejected by the biome filter. Over all chunks the rarity share
 * and total count are checked. Fixed cases then check that the feature random is keyed by id, the
 * height anchor arithmetic for 384- and 256-high worlds, and three biome table entries.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaPlacementData120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaPlacementExecutor120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaUndergroundFeatures120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.OverworldBiomeParameterMap120;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;

/** The shipped placed features through the executor: counts, rarity, in-chunk spread, height anchors and the biome filter. */
final class FuturaPlacementFixture120 {
    /**
     * count is accepted only as a plain number, which the loop checks separately.
     */
    private static final List<String> PLAIN = java.util.Arrays.asList("minecraft:count", "minecraft:rarity_filter",
            "minecraft:in_square", "minecraft:height_range", "minecraft:biome");

    static void validate() throws Exception {
        FuturaPlacementData120 data = FuturaPlacementData120.INSTANCE;
        // World seed 1202 with an overridden method returning 384, the height the anchors below
        // are computed for.
        World world = new World(null, "placement fixture", new WorldProviderSurface(),
                new WorldSettings(1202L, WorldSettings.GameType.SURVIVAL, true, false, WorldType.field_77137_b), null) {
            @Override public int func_72800_K() { return 384; }
        };
        int checked = 0;
        for (int step = 0; step < FuturaPlacementData120.STEPS; step++) for (String key : data.features(step)) {
            JsonObject placed = data.placed(key);
            int count = -1, chance = 1; JsonObject height = null; boolean biomeFilter = false, plain = true;
            for (JsonElement e : placed.getAsJsonArray("placement")) {
                JsonObject m = e.getAsJsonObject(); String type = m.get("type").getAsString();
                // &= keeps plain false once any modifier falls outside PLAIN or a count is not a
                // primitive.
                plain &= PLAIN.contains(type) && (!type.equals("minecraft:count") || m.get("count").isJsonPrimitive());
                if (plain && type.equals("minecraft:count")) count = m.get("count").getAsInt();
                if (type.equals("minecraft:rarity_filter")) chance = m.get("chance").getAsInt();
                if (type.equals("minecraft:height_range")) height = m.getAsJsonObject("height");
                biomeFilter |= type.equals("minecraft:biome");
            }
            // Only features placed by fixed counts, rarity, in_square, height_range and biome are checked here.
            if (!plain) continue;
            // Anchors in modern Y of the 384-high world (bottom -64), returned as storage rows (+64).
            int min = height == null ? 0 : FuturaPlacementData120.anchor(height.getAsJsonObject("min_inclusive"), 384) + 64;
            // max is clamped so a range never ends below its start.
            int max = height == null ? 0 : Math.max(min, FuturaPlacementData120.anchor(height.getAsJsonObject("max_inclusive"), 384) + 64);
            int chunks = 0, total = 0;
            // cx and cz each run from -8 to 7, which gives 256 chunks.
            for (int cx = -8; cx < 8; cx++) for (int cz = -8; cz < 8; cz++) {
                List<int[]> at = new ArrayList<>();
                FuturaPlacementExecutor120.executeSelected(world, data.random(1202L, cx, cz, step, key), placed.getAsJsonArray("placement"),
                        cx << 4, 0, cz << 4, step, key, null, (w, r, x, y, z) -> at.add(new int[] {x, y, z}));
                if (!at.isEmpty()) chunks++;
                total += at.size();
                // A chunk may place nothing when rarity drops it. Otherwise it places exactly
                // count.
                require(count < 0 || at.isEmpty() || at.size() == count, "count " + key);
                // >> 4 floors, so x -1 belongs to chunk -1 and x 15 to chunk 0.
                for (int[] p : at) require(p[0] >> 4 == cx && p[2] >> 4 == cz && (height == null || p[1] >= min && p[1] <= max), "position " + key);
                // Features without a height_range keep the chunk origin's bottom row.
                if (height == null) for (int[] p : at) require(p[1] == 0, "origin row " + key);
                // With the biome filter a world of another chunk manager places nothing.
                if (biomeFilter) {
                    FuturaPlacementExecutor120.executeSelected(world, data.random(1202L, cx, cz, step, key), placed.getAsJsonArray("placement"),
                            cx << 4, 0, cz << 4, step, key, new FuturaUndergroundFeatures120(null), (w, r, x, y, z) -> { throw new AssertionError("biome filter " + key); });
                }
            }
            // A rarity filter of 1 in N keeps about 256 / N of the chunks; without one every chunk places.
            require(chance == 1 ? chunks == 256 : chunks > 256 / chance / 3 && chunks < 256 * 3 / chance, "rarity " + key + " " + chunks);
            // Every placing chunk must contribute exactly count positions.
            require(count < 0 || total == chunks * count, "total count " + key);
            checked++;
        }
        // The same seed, chunk and step must give the same stream for an id with or without
        // "minecraft:", and a different stream for another id.
        require(data.random(1202L, 3, -4, 6, "ore_iron_middle").nextLong() == data.random(1202L, 3, -4, 6, "minecraft:ore_iron_middle").nextLong()
                && data.random(1202L, 3, -4, 6, "ore_iron_middle").nextLong() != data.random(1202L, 3, -4, 6, "ore_coal_upper").nextLong(),
                "feature random keyed by id");
        // With bottom at -64 in a 384-high world, above_bottom 6 is -58 and below_top 0 is 319.
        // absolute passes its value through unchanged.
        require(FuturaPlacementData120.anchor(json("absolute", 136), 384) == 136 && FuturaPlacementData120.anchor(json("above_bottom", 6), 384) == -58
                && FuturaPlacementData120.anchor(json("below_top", 0), 384) == 319, "anchors");
        // In a 256-high world the anchors still name storage rows 0 and 255.
        require(FuturaPlacementData120.anchor(json("above_bottom", 0), 256) + 64 == 0
                && FuturaPlacementData120.anchor(json("below_top", 0), 256) + 64 == 255, "anchors of a 256-high world");
        // sculk_vein must be listed for deep dark at step 7 but not for plains, while plains lists
        // ore_coal_upper at step 6.
        require(data.has(OverworldBiomeParameterMap120.Biome.DEEP_DARK, 7, "sculk_vein") && !data.has(OverworldBiomeParameterMap120.Biome.PLAINS, 7, "sculk_vein")
                && data.has(OverworldBiomeParameterMap120.Biome.PLAINS, 6, "ore_coal_upper"), "biome tables");
        System.out.println("Futura placement OK: " + checked + " placed features over 256 chunks; anchors and biome tables");
    }

    private static JsonObject json(String key, int value) {
        // Builds a one-key object such as {"absolute":136} for the anchor checks.
        JsonObject o = new JsonObject(); o.addProperty(key, Integer.valueOf(value)); return o;
    }

    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }
}

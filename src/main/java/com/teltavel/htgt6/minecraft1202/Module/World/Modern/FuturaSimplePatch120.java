/*
 * Scatters a patch around an origin. generate reads tries and spreads, draws an offset per try,
 * and runs the placed feature's modifiers from each offset through
 * FuturaPlacementExecutor120.executeSelected, with placeFeature as the callback. placeFeature
 * accepts only simple_block, and state picks its block from a provider. One random serves offsets,
 * modifiers and block choice in turn.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import net.minecraft.world.World;

/**
 * Random patches (grass, flowers, berries...): "tries" positions spread around the origin, each
 * running the inline placed feature, whose simple_block places a state from its provider where
 * the position is air.
 */
public final class FuturaSimplePatch120 {
    private FuturaSimplePatch120() {}

    /** Returns false when the config is not a patch, so the caller can try another shape. */
    public static boolean generate(World world, Random random, String configured, JsonObject config, int x, int y, int z) {
        if (config == null || !config.has("feature")) return false;
        // Missing keys fall back to 128 tries, xz spread 7 and y spread 3.
        int tries = config.has("tries") ? config.get("tries").getAsInt() : 128;
        int xz = config.has("xz_spread") ? config.get("xz_spread").getAsInt() : 7;
        int ys = config.has("y_spread") ? config.get("y_spread").getAsInt() : 3;
        JsonElement feature = config.get("feature");
        JsonObject placed = feature.isJsonPrimitive() ? FuturaPlacementData120.INSTANCE.placed(feature.getAsString()) : feature.getAsJsonObject();
        for (int i = 0; i < tries; i++) {
            // The difference of two draws in 0..xz ranges over -xz..xz and is most often 0; with
            // spread 7 the offset runs from -7 to 7.
            int px = x + random.nextInt(xz + 1) - random.nextInt(xz + 1);
            int py = y + random.nextInt(ys + 1) - random.nextInt(ys + 1);
            int pz = z + random.nextInt(xz + 1) - random.nextInt(xz + 1);
            // Rows outside the world are skipped but still use up a try.
            if (py < 0 || py >= world.func_72800_K()) continue;
            // Step 9 and no biome checker are passed, so any biome modifier keeps every position;
            // the configured name serves as the key.
            FuturaPlacementExecutor120.executeSelected(world, random, placed.getAsJsonArray("placement"), px, py, pz, 9,
                    configured, null, (w, r, fx, fy, fz) -> placeFeature(w, r, placed.get("feature"), fx, fy, fz));
        }
        return true;
    }

    private static void placeFeature(World world, Random random, JsonElement feature, int x, int y, int z) {
        JsonObject configured = feature.isJsonPrimitive() ? FuturaPlacementData120.INSTANCE.configured(feature.getAsString()) : feature.getAsJsonObject();
        String type = configured.get("type").getAsString();
        // Only simple_block is handled; any other type throws.
        if (!"minecraft:simple_block".equals(type)) throw new IllegalArgumentException("Unsupported patch feature " + type);
        // Non-air positions are left as they are and draw nothing from the random for a state.
        if (!world.func_147437_c(x, y, z)) return;
        FuturaBlockState120 state = state(configured.getAsJsonObject("config").getAsJsonObject("to_place"), random);
        world.func_147465_d(x, y, z, state.block, state.metadata, 2);
    }

    /** A block state provider: simple_state_provider or weighted_state_provider (others use their first state). */
    public static FuturaBlockState120 state(JsonObject provider, Random random) {
        // A provider without a type is read as a simple state provider.
        String type = provider.has("type") ? provider.get("type").getAsString() : "minecraft:simple_state_provider";
        if ("minecraft:weighted_state_provider".equals(type)) {
            int total = 0;
            for (JsonElement e : provider.getAsJsonArray("entries")) total += e.getAsJsonObject().get("weight").getAsInt();
            // pick is uniform in 0..total-1, and subtracting weights until it goes negative
            // selects an entry with chance weight/total, e.g. weights 3 and 1 give the first entry
            // for 0 to 2 and the second for 3. A total of 0 makes nextInt throw.
            int pick = random.nextInt(total);
            for (JsonElement e : provider.getAsJsonArray("entries")) {
                pick -= e.getAsJsonObject().get("weight").getAsInt();
                if (pick < 0) return FuturaBlockState120.of(e.getAsJsonObject().getAsJsonObject("data"));
            }
        }
        // Other types, and weighted providers whose loop returns nothing, use state, else the
        // first entry of states.
        if (provider.has("state")) return FuturaBlockState120.of(provider.getAsJsonObject("state"));
        if (provider.has("states")) return FuturaBlockState120.of(provider.getAsJsonArray("states").get(0).getAsJsonObject());
        throw new IllegalArgumentException("Unsupported state provider " + type);
    }
}

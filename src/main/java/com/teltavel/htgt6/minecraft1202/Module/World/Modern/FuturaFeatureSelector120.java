/*
 * Returns one child feature element from a selector's JSON config. It handles three selector types
 * and draws with the given Random; any other type throws IllegalArgumentException.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/** Picks the child placed feature of a selector configured feature. */
public final class FuturaFeatureSelector120 {
    private FuturaFeatureSelector120() {}

    public static JsonElement select(String type, JsonObject config, Random random) {
        switch (type) {
            case "minecraft:random_selector":
                // Entries are tried in order, each with its own chance; the default catches the rest.
                for (JsonElement element : config.getAsJsonArray("features")) {
                    JsonObject entry = element.getAsJsonObject();
                    // Each entry draws a fresh float, so an entry wins only if every earlier entry
                    // failed. With two entries of chance 0.5, the first wins half the time, the
                    // second a quarter, and the default the remaining quarter.
                    if (random.nextFloat() < entry.get("chance").getAsFloat()) return entry.get("feature");
                }
                return config.get("default");
            case "minecraft:simple_random_selector": {
                JsonArray features = config.getAsJsonArray("features");
                return features.get(random.nextInt(features.size()));
            }
            case "minecraft:random_boolean_selector":
                return random.nextBoolean() ? config.get("feature_true") : config.get("feature_false");
            default:
                throw new IllegalArgumentException("Unsupported selector " + type);
        }
    }
}

/*
 * Loads the feature data JSON into the static INSTANCE during class initialisation and answers
 * lookups on it. It serves placed and configured feature objects by normalised id, each biome's
 * feature set per step, and a global per-step order used as a feature index. From that index, the
 * world seed, the chunk and the step it derives each feature's Random. It also evaluates the int
 * providers, vertical anchors and height providers found in feature configs. Load failures are
 * thrown from the static initialiser, so the class fails to initialise without the resource.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The placed and configured features of the Futura overworld and each biome's feature list per
 * decoration step, read from /assets/htgt6/worldgen/futura/features.json:
 * {"placed": {id: placed feature}, "configured": {id: configured feature},
 *  "biomes": {BIOME_KEY or "default": [[step 0 ids], [step 1 ids], ...]}}. Ids may omit "minecraft:".
 * A step's global feature order is the order of first appearance over the biome lists.
 */
public final class FuturaPlacementData120 {
    public static final String RESOURCE = "/assets/htgt6/worldgen/futura/features.json";
    public static final int STEPS = FuturaBiomeDecorator120.DecorationStep.values().length;
    /**
     * This must follow STEPS in declaration order: the constructor reads STEPS, which would still
     * be 0 if INSTANCE were initialised first.
     */
    public static final FuturaPlacementData120 INSTANCE = load();

    private final Map<String, JsonObject> placed = new HashMap<>();
    private final Map<String, JsonObject> configured = new HashMap<>();
    /**
     * One unmodifiable list per step, holding the global feature order.
     */
    private final List<List<String>> steps = new ArrayList<>();
    /**
     * One set per step for each biome; a biome with neither its own lists nor default lists is
     * absent.
     */
    private final Map<OverworldBiomeParameterMap120.Biome, List<Set<String>>> biomes =
            new EnumMap<>(OverworldBiomeParameterMap120.Biome.class);

    private FuturaPlacementData120(JsonObject root) {
        // Keys are normalised, so two keys naming one feature with and without the prefix
        // collapse, and the later one wins.
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("placed").entrySet()) placed.put(id(e.getKey()), e.getValue().getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("configured").entrySet()) configured.put(id(e.getKey()), e.getValue().getAsJsonObject());
        // LinkedHashSet keeps the first appearance and drops repeats, which yields the global
        // order.
        List<Set<String>> order = new ArrayList<>();
        for (int i = 0; i < STEPS; i++) order.add(new LinkedHashSet<>());
        JsonObject table = root.getAsJsonObject("biomes");
        // Biomes are visited in enum order, so that order decides which biome first introduces a
        // feature into the global order.
        for (OverworldBiomeParameterMap120.Biome biome : OverworldBiomeParameterMap120.Biome.values()) {
            // A biome without its own lists takes the "default" lists.
            JsonElement own = table.has(biome.name()) ? table.get(biome.name()) : table.get("default");
            // Such a biome stays out of the map, and has then returns false for it.
            if (own == null) continue;
            List<Set<String>> lists = new ArrayList<>();
            JsonArray stepLists = own.getAsJsonArray();
            for (int step = 0; step < STEPS; step++) {
                Set<String> features = new LinkedHashSet<>();
                // Steps beyond the JSON array get empty sets, so shorter lists are accepted.
                if (step < stepLists.size()) for (JsonElement f : stepLists.get(step).getAsJsonArray()) features.add(id(f.getAsString()));
                order.get(step).addAll(features);
                lists.add(features);
            }
            biomes.put(biome, lists);
        }
        for (Set<String> step : order) steps.add(Collections.unmodifiableList(new ArrayList<>(step)));
    }

    private static FuturaPlacementData120 load() {
        try (InputStream input = BackportResourceLoader120.open(FuturaPlacementData120.class, RESOURCE)) {
            // A null stream from the loader is reported as missing data.
            if (input == null) throw new IllegalStateException("Missing Futura feature data " + RESOURCE);
            return new FuturaPlacementData120(new JsonParser().parse(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable Futura feature data " + RESOURCE, e);
        }
    }

    /** "ore_iron" and "minecraft:ore_iron" name the same feature. */
    static String id(String name) {
        // Only names without a colon get the prefix; other namespaces stay unchanged.
        return name.indexOf(':') < 0 ? "minecraft:" + name : name;
    }

    public JsonObject placed(String name) {
        JsonObject value = placed.get(id(name));
        if (value == null) throw new IllegalArgumentException("Unknown placed feature " + name);
        return value;
    }

    public JsonObject configured(String name) {
        JsonObject value = configured.get(id(name));
        if (value == null) throw new IllegalArgumentException("Unknown configured feature " + name);
        return value;
    }

    /** Every feature of a step, in global order, with the "minecraft:" prefix. */
    public List<String> features(int step) {
        // An out-of-range step gives an empty list rather than throwing.
        return step < 0 || step >= steps.size() ? Collections.<String>emptyList() : steps.get(step);
    }

    public int index(int step, String name) {
        // Returns -1 when the feature is not in the step's order.
        return features(step).indexOf(id(name));
    }

    public boolean has(OverworldBiomeParameterMap120.Biome biome, int step, String feature) {
        List<Set<String>> lists = biomes.get(biome);
        return lists != null && step >= 0 && step < lists.size() && lists.get(step).contains(id(feature));
    }

    /** The feature's own random: the chunk's decoration seed with the feature's index and step. */
    public Random random(long worldSeed, int chunkX, int chunkZ, int step, String name) {
        int index = index(step, name);
        // Unlisted features get an index past every listed one, taken from the low 16 bits of the
        // id's hash: in a step of 10 features, a hash of 0x12345 gives 10 + 0x2345 = 9039.
        if (index < 0) index = features(step).size() + (id(name).hashCode() & 0xFFFF);
        // The decoration seed takes block coordinates (chunk << 4); the feature seed then mixes in
        // the step and the index.
        return new WorldgenRandom120(WorldgenRandom120.featureSeed(
                WorldgenRandom120.decorationSeed(worldSeed, chunkX << 4, chunkZ << 4), step, index));
    }

    /** An int provider: a constant, uniform, biased_to_bottom, clamped or weighted_list. */
    public static int count(Random random, JsonElement provider) {
        // A missing or JSON-null provider counts as 1.
        if (provider == null || provider.isJsonNull()) return 1;
        if (provider.isJsonPrimitive()) return provider.getAsInt();
        JsonObject object = provider.getAsJsonObject();
        String type = object.has("type") ? object.get("type").getAsString() : "minecraft:constant";
        // Accepts both the nested form, with fields inside value, and the flat form, with fields
        // beside type.
        JsonObject value = object.has("value") && object.get("value").isJsonObject() ? object.getAsJsonObject("value") : object;
        switch (type) {
            case "minecraft:constant":
                return value.get("value").getAsInt();
            case "minecraft:uniform": {
                int min = value.get("min_inclusive").getAsInt(), max = value.get("max_inclusive").getAsInt();
                // Draws from max - min + 1 values: min 2 and max 4 give 2, 3 or 4.
                return min + random.nextInt(max - min + 1);
            }
            case "minecraft:biased_to_bottom": {
                int min = value.get("min_inclusive").getAsInt(), max = value.get("max_inclusive").getAsInt();
                // The inner draw picks a bound 1..n and the outer draw stays below it, so low
                // values are favoured: with min 0 and max 3, the value 3 needs the inner draw to
                // be 4.
                return min + random.nextInt(random.nextInt(max - min + 1) + 1);
            }
            case "minecraft:clamped": {
                int sampled = count(random, value.get("source"));
                // The source is sampled recursively and then clamped into min..max.
                return Math.max(value.get("min_inclusive").getAsInt(), Math.min(value.get("max_inclusive").getAsInt(), sampled));
            }
            case "minecraft:weighted_list": {
                // The distribution is read from the outer object, not from value.
                JsonArray distribution = object.getAsJsonArray("distribution");
                int total = 0;
                for (JsonElement e : distribution) total += e.getAsJsonObject().get("weight").getAsInt();
                // nextInt needs a positive total, so an empty or all-zero list throws.
                int pick = random.nextInt(total);
                for (JsonElement e : distribution) {
                    pick -= e.getAsJsonObject().get("weight").getAsInt();
                    // Subtracting weights walks the cumulative ranges. With weights 3 and 1, a
                    // pick of 3 passes the first entry (3 - 3 = 0) and lands on the second (0 - 1
                    // < 0).
                    if (pick < 0) return count(random, e.getAsJsonObject().get("data"));
                }
                return 0;
            }
            default:
                throw new IllegalArgumentException("Unsupported int provider " + type);
        }
    }

    /** A vertical anchor in modern Y: absolute, above_bottom or below_top of a world of this height. */
    public static int anchor(JsonObject anchor, int worldHeight) {
        // Storage row 0 is modern -64 (see sampleHeight), whatever the world's height.
        int bottom = -CaveDensityRuntime120.MODERN_TO_FUTURA_OFFSET;
        // Keys are checked in this order, so an anchor with several keys uses the first one
        // present.
        if (anchor.has("absolute")) return anchor.get("absolute").getAsInt();
        if (anchor.has("above_bottom")) return bottom + anchor.get("above_bottom").getAsInt();
        // The top row is bottom + worldHeight - 1: with height 384 and below_top 0, that is -64 +
        // 383 = 319.
        if (anchor.has("below_top")) return bottom + worldHeight - 1 - anchor.get("below_top").getAsInt();
        throw new IllegalArgumentException("Unsupported vertical anchor " + anchor);
    }

    /** Samples a height provider (uniform or trapezoid) and returns the storage row (modern + 64). */
    public static int sampleHeight(Random random, JsonObject height, int worldHeight) {
        String type = height.has("type") ? height.get("type").getAsString() : "minecraft:uniform";
        int min = anchor(height.getAsJsonObject("min_inclusive"), worldHeight);
        int max = anchor(height.getAsJsonObject("max_inclusive"), worldHeight);
        int modern;
        // An inverted range collapses to min instead of throwing.
        if (min > max) {
            modern = min;
        } else if ("minecraft:trapezoid".equals(type)) {
            int plateau = height.has("plateau") ? height.get("plateau").getAsInt() : 0;
            int range = max - min;
            // A plateau covering the whole range reduces to a uniform draw.
            if (plateau >= range) {
                modern = min + random.nextInt(range + 1);
            } else {
                int slope = (range - plateau) / 2;
                // Two independent draws sum to a trapezoid. For min 0, max 10 and plateau 4, slope
                // is 3, and draws of 0..7 plus 0..3 reach 0 and 10 in one way each, while middle
                // values arise in several ways.
                modern = min + random.nextInt(range - slope + 1) + random.nextInt(slope + 1);
            }
        } else {
            modern = min + random.nextInt(max - min + 1);
        }
        // Converts back to storage rows, so modern -64 becomes row 0.
        return modern + CaveDensityRuntime120.MODERN_TO_FUTURA_OFFSET;
    }
}

/*
 * Applies structure processor lists to a block being placed, given its template state and the
 * state already in the world at that position. Each list id is parsed once from its JSON resource
 * into a chain of lambdas and cached. apply runs the lists in order, passing each processor's
 * output to the next and stopping at the first null. Random processors draw from a Random seeded
 * by positionalSeed, so their results depend only on position. Resolved tags are cached too, and
 * both caches are read and filled under the class lock.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Structure processor lists, read on demand from /assets/htgt6/worldgen/processor_list/&lt;path&gt;.json
 * (vanilla processor-list JSON). Supported processor types: rule (block_match, random_block_match,
 * always_true input and location predicates), block_ignore, block_rot and protected_blocks (a
 * "#tag" is read from /assets/htgt6/tags/blocks/&lt;path&gt;.json). A missing list changes nothing.
 */
public final class StructureProcessorRuntime120 {
    /** A block state by registry name and properties. */
    public static final class State {
        public final String name;
        public final Map<String, String> properties;

        public State(String name) { this(name, Collections.<String, String>emptyMap()); }

        public State(String name, Map<String, String> properties) {
            this.name = name;
            // Properties are copied in insertion order and wrapped read-only, so later changes to
            // the caller's map do not reach the state.
            this.properties = Collections.unmodifiableMap(new LinkedHashMap<String, String>(properties));
        }

        /**
         * Prints the bare name when there are no properties; otherwise it prints the name followed
         * by the map's {k=v} form.
         */
        @Override public String toString() { return properties.isEmpty() ? name : name + properties; }
    }

    /**
     * Returns the state to place, or null to drop the block; world is the state already at x, y,
     * z.
     */
    private interface Processor { State process(State input, State world, int x, int y, int z); }

    /**
     * Parsed lists by id, filled by list on first use and never evicted.
     */
    private static final Map<String, List<Processor>> LISTS = new HashMap<String, List<Processor>>();
    /**
     * Resolved tags keyed by the "#id" string, hash sign included.
     */
    private static final Map<String, Set<String>> TAGS = new HashMap<String, Set<String>>();

    private StructureProcessorRuntime120() {}

    /** The same position always gives the same seed, whatever the processing order. */
    public static long positionalSeed(int x, int y, int z) {
        // Combines the coordinates like a hash code, multiplies by a fixed odd 64-bit constant,
        // then folds high bits down; for (0, 0, 1) the product is just the constant.
        long seed = ((x * 31L + y) * 31L + z) * 0x9E3779B97F4A7C15L;
        return seed ^ (seed >>> 29);
    }

    /** Runs the named processor lists in order; null means the block is not placed. */
    public static State apply(List<String> processors, State input, State world, int x, int y, int z) {
        State state = input;
        for (String id : processors) {
            for (Processor processor : list(id)) {
                state = processor.process(state, world, x, y, z);
                // Returning on the first null means later processors never see a dropped block.
                if (state == null) return null;
            }
        }
        return state;
    }

    /**
     * Synchronized because LISTS is a plain HashMap shared by all callers; an id with no resource,
     * or with no processors key, caches an empty list, so blocks pass unchanged.
     */
    private static synchronized List<Processor> list(String id) {
        List<Processor> list = LISTS.get(id);
        if (list != null) return list;
        list = new ArrayList<Processor>();
        JsonObject json = read("/assets/htgt6/worldgen/processor_list/" + path(id) + ".json");
        if (json != null && json.has("processors")) {
            // An unsupported type throws from parse before the list is cached, so every later call
            // for that id throws again.
            for (JsonElement element : json.getAsJsonArray("processors")) list.add(parse(element.getAsJsonObject()));
        }
        LISTS.put(id, list);
        return list;
    }

    private static Processor parse(JsonObject json) {
        // The namespace is dropped, so "minecraft:rule" and "rule" name the same type.
        String type = path(json.get("processor_type").getAsString());
        if ("rule".equals(type)) {
            final List<JsonObject> rules = new ArrayList<JsonObject>();
            for (JsonElement rule : json.getAsJsonArray("rules")) rules.add(rule.getAsJsonObject());
            return (input, world, x, y, z) -> {
                // Each call builds a new Random seeded by position, so a position gets the same
                // result whatever order blocks are processed in; later rules continue from the
                // draws of earlier ones.
                Random random = new Random(positionalSeed(x, y, z));
                for (JsonObject rule : rules) {
                    // The input predicate tests the template state and the location predicate
                    // tests the world state; the first rule matching both wins.
                    if (matches(rule.getAsJsonObject("input_predicate"), input, random)
                            && matches(rule.getAsJsonObject("location_predicate"), world, random)) {
                        // The output state is built from the JSON each time a rule matches.
                        return state(rule.getAsJsonObject("output_state"));
                    }
                }
                return input;
            };
        }
        if ("block_ignore".equals(type)) {
            final Set<String> ignored = new HashSet<String>();
            // Only block Names are compared; any properties listed are ignored.
            for (JsonElement block : json.getAsJsonArray("blocks")) ignored.add(block.getAsJsonObject().get("Name").getAsString());
            return (input, world, x, y, z) -> ignored.contains(input.name) ? null : input;
        }
        if ("block_rot".equals(type)) {
            final float integrity = json.get("integrity").getAsFloat();
            // Keeps the block when its positional float is at most integrity: 1.0 keeps every
            // block, and 0.0 keeps only a float of exactly 0.
            return (input, world, x, y, z) -> new Random(positionalSeed(x, y, z)).nextFloat() <= integrity ? input : null;
        }
        if ("protected_blocks".equals(type)) {
            final Set<String> protectedBlocks = blocks(json.get("value").getAsString());
            // Tests the block already in the world, not the template's, so a protected block in
            // place makes the new block be dropped.
            return (input, world, x, y, z) -> protectedBlocks.contains(world.name) ? null : input;
        }
        throw new IllegalStateException("Unsupported structure processor " + type);
    }

    private static boolean matches(JsonObject predicate, State state, Random random) {
        // A missing predicate matches anything.
        if (predicate == null) return true;
        String type = path(predicate.get("predicate_type").getAsString());
        if ("always_true".equals(type)) return true;
        // block is read before the type is checked, so every predicate type except always_true
        // needs it.
        boolean same = predicate.get("block").getAsString().equals(state.name);
        if ("block_match".equals(type)) return same;
        // The float is drawn only after a name match, because && short-circuits, so non-matching
        // rules consume no draws.
        if ("random_block_match".equals(type)) return same && random.nextFloat() < predicate.get("probability").getAsFloat();
        throw new IllegalStateException("Unsupported rule predicate " + type);
    }

    private static State state(JsonObject json) {
        Map<String, String> properties = new LinkedHashMap<String, String>();
        JsonObject props = json.getAsJsonObject("Properties");
        if (props != null) for (Map.Entry<String, JsonElement> e : props.entrySet()) properties.put(e.getKey(), e.getValue().getAsString());
        return new State(json.get("Name").getAsString(), properties);
    }

    /** A block name, or "#tag" for the blocks listed in the tag's "values". */
    private static synchronized Set<String> blocks(String value) {
        // A plain name becomes its own one-element set and is not cached.
        if (!value.startsWith("#")) return Collections.singleton(value);
        Set<String> blocks = TAGS.get(value);
        if (blocks != null) return blocks;
        blocks = new HashSet<String>();
        // Cached before reading, so a tag that includes itself, directly or through other tags,
        // finds the partial set instead of recursing without end.
        TAGS.put(value, blocks);
        JsonObject json = read("/assets/htgt6/tags/blocks/" + path(value.substring(1)) + ".json");
        // Entries may be names or further "#tag"s, resolved recursively; a missing tag file leaves
        // the set empty.
        if (json != null) for (JsonElement entry : (JsonArray) json.get("values")) blocks.addAll(blocks(entry.getAsString()));
        return blocks;
    }

    private static String path(String id) {
        int colon = id.indexOf(':');
        // "minecraft:stone" gives "stone"; an id without a colon is returned as is.
        return colon < 0 ? id : id.substring(colon + 1);
    }

    private static JsonObject read(String resource) {
        // An absolute resource path, looked up through this class; null means the resource is
        // absent.
        InputStream input = StructureProcessorRuntime120.class.getResourceAsStream(resource);
        if (input == null) return null;
        // Closing the reader closes the stream; JSON that is not an object throws from
        // getAsJsonObject.
        try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable " + resource, e);
        }
    }
}

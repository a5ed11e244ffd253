/*
 * Checks the three feature selectors against a second Random with the same seed, which replays the
 * draws each selector should make. random_selector walks its chance list in order,
 * simple_random_selector picks uniformly, and random_boolean_selector takes one boolean. After
 * each round both randoms must give the same next long, so a selector that draws more or fewer
 * values fails. It then checks chances of 0 and 1 over 64 seeds, and that an unknown selector type
 * is refused with IllegalArgumentException.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaFeatureSelector120;

import java.util.Random;

/** Selector rules: ordered chances with a default, uniform pick, boolean pick, unknown types refused. */
final class FuturaSelectorFixture120 {
    static void validate() throws Exception {
        JsonObject chances = json("{\"features\": [{\"chance\": 0.25, \"feature\": \"a\"}, {\"chance\": 0.5, \"feature\": \"b\"}],"
                + " \"default\": \"fallback\"}");
        JsonObject simple = json("{\"features\": [\"x\", \"y\", \"z\"]}");
        JsonObject bool = json("{\"feature_true\": \"yes\", \"feature_false\": \"no\"}");
        // Counts how often random_selector chose a, b and the default, at indexes 0, 1 and 2.
        int[] seen = new int[3];
        // Both use the same seed. random feeds the selectors, and oracle replays the draws they
        // should make, in the same order.
        Random random = new Random(1202L), oracle = new Random(1202L);
        for (int i = 0; i < 512; i++) {
            // Entries are tried in order, one float each; the default takes what none chose.
            String expected = oracle.nextFloat() < 0.25F ? "a" : oracle.nextFloat() < 0.5F ? "b" : "fallback";
            // The ternary short-circuits, so the oracle draws one float when the first entry hits
            // and two otherwise: 0.1 gives a, 0.6 then 0.3 gives b, and 0.6 then 0.7 gives
            // fallback.
            require(name(FuturaFeatureSelector120.select("minecraft:random_selector", chances, random)).equals(expected),
                    "random_selector order and default");
            require(name(FuturaFeatureSelector120.select("minecraft:simple_random_selector", simple, random))
                    .equals(new String[] {"x", "y", "z"}[oracle.nextInt(3)]), "simple_random_selector uniform pick");
            require(name(FuturaFeatureSelector120.select("minecraft:random_boolean_selector", bool, random))
                    .equals(oracle.nextBoolean() ? "yes" : "no"), "random_boolean_selector");
            // Each selector draws only what it states, so both randoms stay in step.
            require(random.nextLong() == oracle.nextLong(), "selector draw count");
            // Tallied from the oracle's expectation, which equals the selector's result once the
            // check above has passed.
            seen[expected.equals("a") ? 0 : expected.equals("b") ? 1 : 2]++;
        }
        // Each of the three outcomes must occur at least once in the 512 rounds.
        require(seen[0] > 0 && seen[1] > 0 && seen[2] > 0, "random_selector reached every outcome");
        // Chance 1 always takes its entry, chance 0 never does.
        JsonObject certain = json("{\"features\": [{\"chance\": 0.0, \"feature\": \"never\"}, {\"chance\": 1.0, \"feature\": \"always\"}],"
                + " \"default\": \"fallback\"}");
        // Each seed gets a fresh Random. The 0.0 entry is passed over because no float is below 0,
        // and the 1.0 entry is taken because every nextFloat is below 1.
        for (int seed = 0; seed < 64; seed++) {
            require(name(FuturaFeatureSelector120.select("minecraft:random_selector", certain, new Random(seed))).equals("always"),
                    "random_selector certain chance");
        }
        // Only IllegalArgumentException counts as a refusal; any other exception escapes validate.
        boolean refused = false;
        try { FuturaFeatureSelector120.select("minecraft:weighted_selector", simple, new Random(1L)); }
        catch (IllegalArgumentException expected) { refused = true; }
        require(refused, "unknown selector accepted");
        System.out.println("Futura selectors OK: 512 draws through random, simple and boolean selectors; unknown selector refused");
    }

    /**
     * Parses a JSON literal; the text must be an object, or getAsJsonObject throws.
     */
    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * Reads the chosen feature as a string, which holds because every fixture feature is a JSON
     * string.
     */
    private static String name(JsonElement element) {
        return element.getAsString();
    }

    /**
     * Throws AssertionError with the message when the check is false.
     */
    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }
}

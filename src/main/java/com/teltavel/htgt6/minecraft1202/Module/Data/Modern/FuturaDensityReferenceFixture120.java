/*
 * Checks that Futura's cave noise chunks reproduce the overworld final_density graph read from a
 * vanilla 1.20.2 JAR. For each of three seeds main builds a router and a reference instance, then
 * compares sampled column densities with eval. eval walks the JSON recursively: it resolves named
 * references by reading further JAR entries, builds NormalNoise120 instances on first use from
 * noise definitions, and computes each supported node type directly. The sloped_cheese reference
 * is answered from the router's own nodeDensity, so the comparison covers the graph built around
 * that terrain value rather than the terrain itself.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.CaveDensityRuntime120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.CaveNoiseChunk120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.DensityFunction120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaMountainDensityRouter120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.MutableDensityContext120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NormalNoise120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.PositionalRandomFactory120;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Offline reference that evaluates the official density function JSON graph from a vanilla JAR
 * and compares it against the densities produced by Futura's noise chunks.
 */
public final class FuturaDensityReferenceFixture120 {
    /**
     * Opened and closed by main's try-with-resources; this class only reads from it.
     */
    private final ZipFile jar;
    /**
     * Parsed JSON keyed by entry path, so each file is read at most once per instance.
     */
    private final Map<String, JsonElement> definitions = new HashMap<String, JsonElement>();
    /**
     * Keyed by the full namespaced noise key, so each noise is built once per seed.
     */
    private final Map<String, NormalNoise120> noises = new HashMap<String, NormalNoise120>();
    private final PositionalRandomFactory120 random;
    private final DensityFunction120 terrain;

    private FuturaDensityReferenceFixture120(ZipFile jar, long seed,
                                             FuturaMountainDensityRouter120 router) throws Exception {
        this.jar = jar;
        this.random = new PositionalRandomFactory120(seed);
        // The private field is read through reflection; a renamed field makes getDeclaredField
        // throw NoSuchFieldException during construction.
        java.lang.reflect.Field field = FuturaMountainDensityRouter120.class.getDeclaredField("nodeDensity");
        field.setAccessible(true);
        this.terrain = (DensityFunction120) field.get(router);
    }

    /**
     * Only successfully parsed files enter the cache; the reader is closed on both normal and
     * exceptional exit.
     */
    private JsonElement read(String path) throws IOException {
        JsonElement cached = definitions.get(path);
        if (cached != null) return cached;
        try (Reader reader = new InputStreamReader(jar.getInputStream(jar.getEntry(path)), "UTF-8")) {
            JsonElement value = new JsonParser().parse(reader);
            definitions.put(path, value);
            return value;
        }
    }

    /**
     * The file path uses the key without its namespace, but the random source is derived from the
     * full key, so both forms must stay consistent.
     */
    private double noise(String key, double x, double y, double z) throws IOException {
        NormalNoise120 noise = noises.get(key);
        if (noise == null) {
            JsonObject data = read("data/minecraft/worldgen/noise/" + plain(key) + ".json").getAsJsonObject();
            JsonArray values = data.getAsJsonArray("amplitudes");
            double[] amplitudes = new double[values.size()];
            for (int i = 0; i < amplitudes.length; i++) amplitudes[i] = values.get(i).getAsDouble();
            noise = new NormalNoise120(random.fromHashOf(key), data.get("firstOctave").getAsInt(), amplitudes);
            noises.put(key, noise);
        }
        return noise.sample(x, y, z);
    }

    /**
     * Numbers are constants, strings are references to other density function files, and objects
     * are nodes dispatched by type. Coordinates are vanilla world coordinates, with Y starting at
     * -64.
     */
    private double eval(JsonElement value, int x, int y, int z) throws IOException {
        if (value.isJsonPrimitive()) {
            if (value.getAsJsonPrimitive().isNumber()) return value.getAsDouble();
            String key = value.getAsString();
            // The sloped cheese leaf is taken from Futura's own terrain density.
            if (key.equals("minecraft:overworld/sloped_cheese")) {
                // Futura's context takes Y shifted up by 64, so vanilla y -64 samples terrain at
                // 0.
                return terrain.sample(new MutableDensityContext120().set(x, y + 64, z));
            }
            return eval(read("data/minecraft/worldgen/density_function/" + plain(key) + ".json"), x, y, z);
        }
        JsonObject o = value.getAsJsonObject();
        String type = plain(o.get("type").getAsString());
        if (type.equals("noise")) {
            // xz_scale scales both horizontal axes and y_scale the vertical one.
            return noise(o.get("noise").getAsString(), x * num(o, "xz_scale"),
                    y * num(o, "y_scale"), z * num(o, "xz_scale"));
        }
        // These wrappers are evaluated straight through their argument with no caching; they
        // change only performance, not values.
        if (type.equals("cache_once") || type.equals("cache_2d") || type.equals("flat_cache")
                || type.equals("blend_density")) return eval(o.get("argument"), x, y, z);
        if (type.equals("interpolated")) {
            // Trilinear interpolation between the corners of a 4x8x4 cell.
            int cellWidth = 4;
            int cellHeight = 8;
            // floorDiv rounds toward negative infinity, so x -1 gives cell origin -4 and tx 0.75,
            // whereas plain division would give origin 0.
            int bx = java.lang.Math.floorDiv(x, cellWidth) * cellWidth;
            int by = java.lang.Math.floorDiv(y, cellHeight) * cellHeight;
            int bz = java.lang.Math.floorDiv(z, cellWidth) * cellWidth;
            double tx = (x - bx) / (double) cellWidth;
            double ty = (y - by) / (double) cellHeight;
            double tz = (z - bz) / (double) cellWidth;
            // corners is indexed dx*2+dz, and each corner is first interpolated in Y. Every call
            // evaluates the argument eight times, since nothing is cached.
            double[] corners = new double[4];
            for (int dx = 0; dx < 2; dx++) {
                for (int dz = 0; dz < 2; dz++) {
                    double low = eval(o.get("argument"), bx + dx * cellWidth, by, bz + dz * cellWidth);
                    double high = eval(o.get("argument"), bx + dx * cellWidth, by + cellHeight, bz + dz * cellWidth);
                    corners[dx * 2 + dz] = lerp(ty, low, high);
                }
            }
            // Interpolates in X along the dz=0 pair (0, 2) and the dz=1 pair (1, 3), then blends
            // the two results in Z.
            return lerp(tz, lerp(tx, corners[0], corners[2]), lerp(tx, corners[1], corners[3]));
        }
        if (type.equals("range_choice")) {
            double input = eval(o.get("input"), x, y, z);
            // The lower bound is inclusive and the upper bound exclusive, so input equal to
            // max_exclusive takes the out-of-range branch.
            boolean inside = input >= num(o, "min_inclusive") && input < num(o, "max_exclusive");
            return eval(o.get(inside ? "when_in_range" : "when_out_of_range"), x, y, z);
        }
        if (type.equals("y_clamped_gradient")) {
            // t is clamped to [0, 1]; with from_y 0, to_y 100 and y 25, t is 0.25, and any y below
            // from_y yields from_value.
            double t = java.lang.Math.max(0.0D, java.lang.Math.min(1.0D,
                    (y - num(o, "from_y")) / (num(o, "to_y") - num(o, "from_y"))));
            return lerp(t, num(o, "from_value"), num(o, "to_value"));
        }
        if (type.equals("clamp")) return java.lang.Math.max(num(o, "min"),
                java.lang.Math.min(num(o, "max"), eval(o.get("input"), x, y, z)));
        if (type.equals("weird_scaled_sampler")) {
            double input = eval(o.get("input"), x, y, z);
            double r;
            if (o.get("rarity_value_mapper").getAsString().equals("type_1")) {
                // The rarity mapper is selected by the JSON data.
                r = input < -0.5D ? 0.75D : input < 0D ? 1.0D : input < 0.5D ? 1.5D : 2.0D;
            } else {
                r = input < -0.75D ? 0.5D : input < -0.5D ? 0.75D : input < 0.5D ? 1.0D
                        : input < 0.75D ? 2.0D : 3.0D;
            }
            // Coordinates are divided by r and the absolute noise multiplied by r; for example,
            // input 0.6 under type_1 gives r 2, sampling at half the coordinates and doubling the
            // result.
            return r * java.lang.Math.abs(noise(o.get("noise").getAsString(), x / r, y / r, z / r));
        }
        // Both arguments are evaluated before the type is checked; an unknown type here falls
        // through to the single-argument checks and then throws.
        if (o.has("argument1")) {
            double a = eval(o.get("argument1"), x, y, z);
            double b = eval(o.get("argument2"), x, y, z);
            if (type.equals("add")) return a + b;
            if (type.equals("mul")) return a * b;
            if (type.equals("min")) return java.lang.Math.min(a, b);
            if (type.equals("max")) return java.lang.Math.max(a, b);
        }
        if (o.has("argument")) {
            double a = eval(o.get("argument"), x, y, z);
            if (type.equals("abs")) return java.lang.Math.abs(a);
            if (type.equals("square")) return a * a;
            if (type.equals("cube")) return a * a * a;
            // The input is clamped to [-1, 1] before the cubic, so a = 1 gives 0.5 - 1/24 ≈
            // 0.458333.
            if (type.equals("squeeze")) {
                a = java.lang.Math.max(-1.0D, java.lang.Math.min(1.0D, a));
                return a / 2.0D - a * a * a / 24.0D;
            }
        }
        // Any node type not handled above stops the whole run, so the JSON graph must use only
        // these types.
        throw new IllegalArgumentException("Unsupported reference density node: " + type);
    }

    /**
     * Without a colon, indexOf returns -1 and substring(0) keeps the whole name.
     */
    private static String plain(String name) { return name.substring(name.indexOf(':') + 1); }
    private static double num(JsonObject o, String key) { return o.get(key).getAsDouble(); }
    private static double lerp(double t, double a, double b) { return a + t * (b - a); }

    /**
     * The first argument, if present, replaces the default JAR path.
     */
    public static void main(String[] args) throws Exception {
        int count = 0;
        try (ZipFile jar = new ZipFile(args.length == 0
                ? "tools/decompile1202/reference/client.jar" : args[0])) {
            for (long seed : new long[] {0L, 1L, -187654321234L}) {
                FuturaMountainDensityRouter120 router = new FuturaMountainDensityRouter120(seed);
                FuturaDensityReferenceFixture120 reference =
                        new FuturaDensityReferenceFixture120(jar, seed, router);
                // Runs for every seed, but after the first seed version.json comes from the cache.
                if (!reference.read("version.json").getAsJsonObject().get("id").getAsString().equals("1.20.2")) {
                    throw new AssertionError("Wrong vanilla JAR");
                }
                JsonElement graph = reference.read("data/minecraft/worldgen/noise_settings/overworld.json")
                        .getAsJsonObject().getAsJsonObject("noise_router").get("final_density");
                for (int[] chunk : new int[][] {{0, 0}, {-17, 29}, {81, -53}}) {
                    // values[y] holds Futura's density at vanilla Y y-64, matching the 384-block
                    // height starting at -64.
                    CaveNoiseChunk120 actual = router.createNoiseChunk(chunk[0], chunk[1], 384,
                            new CaveDensityRuntime120(seed));
                    for (int[] column : new int[][] {{0, 0}, {7, 11}, {15, 15}}) {
                        double[] values = new double[384];
                        actual.fillColumn(column[0], column[1], 0, values);
                        // Samples Y 0, 7, ..., 378, giving 55 per column and 3*3*3*55 = 1485
                        // comparisons in all.
                        for (int y = 0; y < 384; y += 7) {
                            int x = chunk[0] * 16 + column[0];
                            int z = chunk[1] * 16 + column[1];
                            double expected = reference.eval(graph, x, y - 64, z);
                            // The absolute tolerance of 1e-10 permits only floating-point rounding
                            // differences, not any difference in formula.
                            if (java.lang.Math.abs(expected - values[y]) > 1.0e-10D) {
                                throw new AssertionError("Vanilla density mismatch seed=" + seed
                                        + " at " + x + "," + (y - 64) + "," + z + ": expected="
                                        + expected + ", actual=" + values[y]);
                            }
                            count++;
                        }
                    }
                }
            }
        }
        System.out.println("Official 1.20.2 cave density JSON: " + count
                + " interpolated samples OK (shared base terrain/noise primitives)");
    }
}

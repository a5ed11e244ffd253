/*
 * Pins the overworld climate sampler and biome parameter map to known outputs. main samples four
 * surface points with a fixed seed and folds six climate floats plus the selected biome ordinal
 * for each point into a 64-bit hash. It then compares the map's entry count and that hash with
 * stored constants. Next come checks that temperature and humidity do not depend on Y, six
 * hand-picked biome selections, agreement between indexed and linear lookup under a pruning bound,
 * and a second seed that must yield ocean, land and one listed biome. Any failure throws
 * IllegalStateException.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaClimateSampler120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.OverworldBiomeParameterMap120;

/** Offline fingerprint for the overworld climate sampler and biome lookup. */
public final class FuturaClimateFixtures120 {
    /**
     * Adding or removing any biome table entry changes this count and fails main after the hash
     * loop but before the fingerprint comparison.
     */
    private static final int EXPECTED_ENTRIES = 7593;
    /**
     * Depends on the sampler seed, the four points, the order of fields in the loop and mix, so
     * changing any of these needs a new value here.
     */
    private static final long EXPECTED_FINGERPRINT = -6088148850127408034L;

    public static void main(String[] arguments) {
        FuturaClimateSampler120 sampler = new FuturaClimateSampler120(1_311_862_289_879_068_560L);
        OverworldBiomeParameterMap120 map = new OverworldBiomeParameterMap120();
        long hash = 0xcbf29ce484222325L;
        // The last point sits at ±30,000,000, so far-out coordinates also feed the hash.
        for (int[] point : new int[][] {{0, 0}, {17, -33}, {-1024, 2048}, {30000000, -30000000}}) {
            FuturaClimateSampler120.Point climate = sampler.sampleSurface(point[0], point[1]);
            // floatToIntBits hashes exact bit patterns, so even a last-bit rounding change in the
            // sampler alters the fingerprint.
            hash = mix(hash, Float.floatToIntBits(climate.temperature));
            hash = mix(hash, Float.floatToIntBits(climate.humidity));
            hash = mix(hash, Float.floatToIntBits(climate.continentalness));
            hash = mix(hash, Float.floatToIntBits(climate.erosion));
            hash = mix(hash, Float.floatToIntBits(climate.depth));
            hash = mix(hash, Float.floatToIntBits(climate.weirdness));
            // The ordinal is hashed, so reordering the Biome enum changes the fingerprint even
            // when the selected biomes stay the same.
            hash = mix(hash, map.select(climate).ordinal());
        }
        if (map.entries().size() != EXPECTED_ENTRIES) {
            throw new IllegalStateException("OverworldBiomeBuilder entry count: expected " + EXPECTED_ENTRIES + ", got " + map.entries().size());
        }
        if (hash != EXPECTED_FINGERPRINT) {
            throw new IllegalStateException("Climate fixture changed: expected 0x"
                    + Long.toHexString(EXPECTED_FINGERPRINT) + ", got 0x" + Long.toHexString(hash));
        }

        // Y is vertical translation, not scaling. Different heights must consume the same horizontal climate.
        FuturaClimateSampler120.Point surface = sampler.sample(17, 127, -33, 0.0F);
        FuturaClimateSampler120.Point shiftedY = sampler.sample(17, 63, -33, 0.0F);
        // Bit patterns are compared rather than float values, so the two heights must give
        // identical results, not merely close ones.
        if (Float.floatToIntBits(surface.temperature) != Float.floatToIntBits(shiftedY.temperature)
                || Float.floatToIntBits(surface.humidity) != Float.floatToIntBits(shiftedY.humidity)) {
            throw new IllegalStateException("Climate noises must keep yScale=0 after Futura Y translation");
        }
        // Arguments run temperature, humidity, continentalness, erosion, depth, weirdness; for
        // example, continentalness -1.1 with every other value zero must select MUSHROOM_FIELDS.
        assertBiome(map, point(0f, 0f, -1.1f, 0f, 0f, 0f), OverworldBiomeParameterMap120.Biome.MUSHROOM_FIELDS);
        assertBiome(map, point(0.8f, 0f, -0.3f, 0f, 0f, 0f), OverworldBiomeParameterMap120.Biome.WARM_OCEAN);
        assertBiome(map, point(0f, 0f, -0.8f, 0f, 0f, 0f), OverworldBiomeParameterMap120.Biome.DEEP_OCEAN);
        assertBiome(map, point(0f, 0f, 0.9f, 0f, 0.5f, 0f), OverworldBiomeParameterMap120.Biome.DRIPSTONE_CAVES);
        assertBiome(map, point(0f, 0.8f, 0f, 0f, 0.5f, 0f), OverworldBiomeParameterMap120.Biome.LUSH_CAVES);
        assertBiome(map, point(0f, 0f, 0f, -0.9f, 1.1f, 0f), OverworldBiomeParameterMap120.Biome.DEEP_DARK);
        // This resets the map's lookup statistics, so the statistics printed at the end cover only
        // the equivalence probes; validateWorldFamilies uses its own map.
        assertIndexedLookupEquivalent(map);
        validateWorldFamilies();
        OverworldBiomeParameterMap120.LookupStatistics statistics = map.lookupStatistics();
        System.out.println("Climate fixture OK; entries=" + map.entries().size()
                + ", fingerprint=0x" + Long.toHexString(hash)
                + ", indexed average tested=" + statistics.averageTestedEntries()
                + ", nodes=" + statistics.visitedNodes);
    }

    private static FuturaClimateSampler120.Point point(float t, float humidity, float c, float e, float d, float w) {
        return new FuturaClimateSampler120.Point(t, humidity, c, e, d, w);
    }

    private static void assertBiome(OverworldBiomeParameterMap120 map, FuturaClimateSampler120.Point point,
                                    OverworldBiomeParameterMap120.Biome expected) {
        OverworldBiomeParameterMap120.Biome actual = map.select(point);
        if (actual != expected) throw new IllegalStateException("Expected " + expected + ", got " + actual);
    }

    /**
     * Probes each entry's center and both corners, then 8192 random points, so 7593 entries give
     * 3*7593+8192 = 30971 probes. select and selectLinear both run per probe, and the counter
     * check passes only if the two together advance lookups by exactly one per probe.
     */
    private static void assertIndexedLookupEquivalent(OverworldBiomeParameterMap120 map) {
        map.resetLookupStatistics();
        int checked = 0;
        for (OverworldBiomeParameterMap120.Entry entry : map.entries()) {
            assertEquivalent(map, entryPoint(entry));
            checked++;
            assertEquivalent(map, entryCorner(entry, false));
            checked++;
            assertEquivalent(map, entryCorner(entry, true));
            checked++;
        }
        java.util.Random random = new java.util.Random(316844313304813L);
        for (int i = 0; i < 8192; i++) {
            // Values lie in [-1.25, 1.25), or [-1.5, 1.5) for depth; the fixed Random seed gives
            // the same points on every run.
            assertEquivalent(map, point(randomValue(random, 1.25f),
                    randomValue(random, 1.25f), randomValue(random, 1.25f),
                    randomValue(random, 1.25f), randomValue(random, 1.5f),
                    randomValue(random, 1.25f)));
            checked++;
        }
        OverworldBiomeParameterMap120.LookupStatistics statistics = map.lookupStatistics();
        if (statistics.lookups != checked) throw new IllegalStateException("Lookup counter mismatch");
        // The indexed lookup must test on average fewer than half the entries, that is fewer than
        // 3796.5 of 7593.
        if (statistics.averageTestedEntries() >= statistics.totalEntries * 0.5D) {
            throw new IllegalStateException("Climate index pruned too little: average tested="
                    + statistics.averageTestedEntries() + " of " + statistics.totalEntries);
        }
    }

    private static void assertEquivalent(OverworldBiomeParameterMap120 map,
                                         FuturaClimateSampler120.Point point) {
        OverworldBiomeParameterMap120.Biome indexed = map.select(point);
        OverworldBiomeParameterMap120.Biome linear = map.selectLinear(point);
        if (indexed != linear) {
            throw new IllegalStateException("Indexed climate lookup differs from linear scan: indexed=" + indexed
                    + ", linear=" + linear + ", point=" + point.temperature + ','
                    + point.humidity + ',' + point.continentalness + ',' + point.erosion
                    + ',' + point.depth + ',' + point.weirdness);
        }
    }

    private static FuturaClimateSampler120.Point entryPoint(OverworldBiomeParameterMap120.Entry entry) {
        return point(center(entry.temperature), center(entry.humidity), center(entry.continentalness),
                center(entry.erosion), center(entry.depth), center(entry.weirdness));
    }

    private static FuturaClimateSampler120.Point entryCorner(OverworldBiomeParameterMap120.Entry entry,
                                                             boolean maximum) {
        return point(endpoint(entry.temperature, maximum), endpoint(entry.humidity, maximum),
                endpoint(entry.continentalness, maximum), endpoint(entry.erosion, maximum),
                endpoint(entry.depth, maximum), endpoint(entry.weirdness, maximum));
    }

    /**
     * Divides by 10000 to turn the range's integer bounds into climate floats. The midpoint is
     * taken in long arithmetic with truncating division: min -4500 and max 5500 give -4500 + 5000
     * = 500, which is 0.05f.
     */
    private static float center(OverworldBiomeParameterMap120.Range range) {
        return (range.min + (range.max - range.min) / 2L) / 10000.0F;
    }

    /**
     * maximum false gives the all-minimum corner and true the all-maximum corner, so probes land
     * exactly on range boundaries.
     */
    private static float endpoint(OverworldBiomeParameterMap120.Range range, boolean maximum) {
        return (maximum ? range.max : range.min) / 10000.0F;
    }

    /**
     * nextFloat lies in [0, 1), so the result lies in [-magnitude, magnitude).
     */
    private static float randomValue(java.util.Random random, float magnitude) {
        return (random.nextFloat() * 2.0F - 1.0F) * magnitude;
    }

    /**
     * Uses a different seed and a fresh map over a 17x17 grid (z steps of 1021 and x steps of 997
     * from -8192 to 8192), 289 points in all. A biome counts as ocean when its enum name contains
     * OCEAN, so DEEP_OCEAN and WARM_OCEAN both qualify.
     */
    private static void validateWorldFamilies() {
        FuturaClimateSampler120 sampler = new FuturaClimateSampler120(316_753_105_069_019_424L);
        OverworldBiomeParameterMap120 map = new OverworldBiomeParameterMap120();
        boolean ocean = false;
        boolean land = false;
        boolean extended = false;
        for (int z = -8192; z <= 8192; z += 1021) {
            for (int x = -8192; x <= 8192; x += 997) {
                OverworldBiomeParameterMap120.Biome biome = map.select(sampler.sampleSurface(x, z));
                boolean isOcean = biome.name().contains("OCEAN");
                ocean |= isOcean;
                land |= !isOcean;
                // One hit on any listed biome is enough to set extended; every other biome falls
                // through to the empty default branch.
                switch (biome) {
                    case BAMBOO_JUNGLE:
                    case MANGROVE_SWAMP:
                    case MEADOW:
                    case CHERRY_GROVE:
                    case GROVE:
                    case SNOWY_SLOPES:
                    case FROZEN_PEAKS:
                    case JAGGED_PEAKS:
                    case STONY_PEAKS:
                        extended = true;
                        break;
                    default:
                }
            }
        }
        if (!ocean || !land || !extended) {
            throw new IllegalStateException("Fixed-seed climate lacks required families: ocean=" + ocean
                    + ", land=" + land + ", extended=" + extended);
        }
    }

    /**
     * XORs the value in, then multiplies by a fixed constant, with 64-bit overflow wrapping. The
     * result depends on call order, so feeding the same values in a different order gives a
     * different hash.
     */
    private static long mix(long hash, long value) {
        return (hash ^ value) * 0x100000001b3L;
    }

    private FuturaClimateFixtures120() {}
}

package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Climate table of the overworld: each entry is a box of six climate ranges (scaled by 10000) and
 * a biome. The nearest box wins; on equal distance the earlier entry wins.
 */
public final class OverworldBiomeParameterMap120 {
    public enum Biome {
        MUSHROOM_FIELDS, DEEP_FROZEN_OCEAN, DEEP_COLD_OCEAN, DEEP_OCEAN, DEEP_LUKEWARM_OCEAN, FROZEN_OCEAN, COLD_OCEAN, OCEAN,
        LUKEWARM_OCEAN, WARM_OCEAN, BEACH, SNOWY_BEACH, STONY_SHORE, RIVER, FROZEN_RIVER, SNOWY_PLAINS, ICE_SPIKES, SNOWY_TAIGA,
        PLAINS, SUNFLOWER_PLAINS, FOREST, FLOWER_FOREST, TAIGA, OLD_GROWTH_PINE_TAIGA, BIRCH_FOREST, DARK_FOREST, SAVANNA,
        SAVANNA_PLATEAU, WINDSWEPT_SAVANNA, JUNGLE, SPARSE_JUNGLE, BAMBOO_JUNGLE, DESERT, BADLANDS, ERODED_BADLANDS,
        WOODED_BADLANDS, SWAMP, MANGROVE_SWAMP, WINDSWEPT_HILLS, WINDSWEPT_FOREST, WINDSWEPT_GRAVELLY_HILLS, MEADOW,
        CHERRY_GROVE, GROVE, SNOWY_SLOPES, JAGGED_PEAKS, FROZEN_PEAKS, STONY_PEAKS, LUSH_CAVES, DRIPSTONE_CAVES, DEEP_DARK
    }

    public static final class Range {
        public final long min;
        public final long max;

        Range(float min, float max) {
            this.min = Math.round(min * 10000.0F);
            this.max = Math.round(max * 10000.0F);
        }

        long distance(float value) {
            long v = Math.round(value * 10000.0F);
            return v < min ? min - v : v > max ? v - max : 0L;
        }
    }

    public static final class Entry {
        public final Range temperature, humidity, continentalness, erosion, depth, weirdness;
        public final Biome biome;

        Entry(Range temperature, Range humidity, Range continentalness, Range erosion, Range depth, Range weirdness, Biome biome) {
            this.temperature = temperature; this.humidity = humidity; this.continentalness = continentalness;
            this.erosion = erosion; this.depth = depth; this.weirdness = weirdness; this.biome = biome;
        }

        long distance(FuturaClimateSampler120.Point p) {
            long t = temperature.distance(p.temperature), h = humidity.distance(p.humidity);
            long c = continentalness.distance(p.continentalness), e = erosion.distance(p.erosion);
            long d = depth.distance(p.depth), w = weirdness.distance(p.weirdness);
            return t * t + h * h + c * c + e * e + d * d + w * w;
        }
    }

    public static final class LookupStatistics {
        public final long lookups;
        /** Entries visited by the scan; the map is a flat list, so each tested entry is one node. */
        public final long testedEntries, visitedNodes;
        public final int totalEntries;

        LookupStatistics(long lookups, long testedEntries, int totalEntries) {
            this.lookups = lookups; this.testedEntries = testedEntries; this.visitedNodes = testedEntries; this.totalEntries = totalEntries;
        }

        public double averageTestedEntries() { return lookups == 0 ? 0.0D : testedEntries / (double) lookups; }
    }

    private static final Range FULL = new Range(-1.0F, 1.0F);
    private static final Range[] TEMPERATURES = {new Range(-1.0F, -0.45F), new Range(-0.45F, -0.15F), new Range(-0.15F, 0.2F),
            new Range(0.2F, 0.55F), new Range(0.55F, 1.0F)};
    private static final Range[] HUMIDITIES = {new Range(-1.0F, -0.35F), new Range(-0.35F, -0.1F), new Range(-0.1F, 0.1F),
            new Range(0.1F, 0.3F), new Range(0.3F, 1.0F)};
    private static final Biome[][] MIDDLE = {
            {Biome.SNOWY_PLAINS, Biome.SNOWY_PLAINS, Biome.SNOWY_PLAINS, Biome.SNOWY_TAIGA, Biome.SNOWY_TAIGA},
            {Biome.PLAINS, Biome.PLAINS, Biome.FOREST, Biome.TAIGA, Biome.OLD_GROWTH_PINE_TAIGA},
            {Biome.FLOWER_FOREST, Biome.PLAINS, Biome.FOREST, Biome.BIRCH_FOREST, Biome.DARK_FOREST},
            {Biome.SAVANNA, Biome.SAVANNA, Biome.FOREST, Biome.JUNGLE, Biome.JUNGLE},
            {Biome.DESERT, Biome.DESERT, Biome.DESERT, Biome.DESERT, Biome.DESERT}};
    private static final Biome[][] MIDDLE_VARIANT = {
            {Biome.ICE_SPIKES, null, Biome.SNOWY_TAIGA, null, null},
            {null, null, null, null, Biome.OLD_GROWTH_PINE_TAIGA},
            {Biome.SUNFLOWER_PLAINS, null, null, Biome.BIRCH_FOREST, null},
            {null, null, Biome.PLAINS, Biome.SPARSE_JUNGLE, Biome.BAMBOO_JUNGLE},
            {null, null, null, null, null}};
    private static final Biome[] OCEANS = {Biome.FROZEN_OCEAN, Biome.COLD_OCEAN, Biome.OCEAN, Biome.LUKEWARM_OCEAN, Biome.WARM_OCEAN};
    private static final Biome[] DEEP_OCEANS = {Biome.DEEP_FROZEN_OCEAN, Biome.DEEP_COLD_OCEAN, Biome.DEEP_OCEAN, Biome.DEEP_LUKEWARM_OCEAN, Biome.WARM_OCEAN};

    private final List<Entry> entries = new ArrayList<>();
    private long lookups;
    private long tested;

    public OverworldBiomeParameterMap120() {
        Range surface = new Range(0.0F, 1.0F), caves = new Range(0.2F, 0.9F);
        // Cave biomes come first so they win ties inside their depth band.
        entries.add(new Entry(FULL, FULL, new Range(0.8F, 1.0F), FULL, caves, FULL, Biome.DRIPSTONE_CAVES));
        entries.add(new Entry(FULL, new Range(0.7F, 1.0F), FULL, FULL, caves, FULL, Biome.LUSH_CAVES));
        entries.add(new Entry(FULL, FULL, FULL, new Range(-1.0F, -0.375F), new Range(1.1F, 1.1F), FULL, Biome.DEEP_DARK));
        entries.add(new Entry(FULL, FULL, new Range(-1.2F, -1.05F), FULL, surface, FULL, Biome.MUSHROOM_FIELDS));
        Range deep = new Range(-1.05F, -0.455F), ocean = new Range(-0.455F, -0.19F), coast = new Range(-0.19F, -0.11F);
        Range near = new Range(-0.11F, 0.03F), mid = new Range(0.03F, 0.3F), far = new Range(0.3F, 1.0F);
        Range low = new Range(-1.0F, -0.375F), slope = new Range(-0.375F, -0.2225F), middle = new Range(-0.2225F, 0.45F);
        Range flat = new Range(0.45F, 0.55F), wet = new Range(0.55F, 1.0F);
        Range valley = new Range(-0.05F, 0.05F), negative = new Range(-1.0F, -0.05F), positive = new Range(0.05F, 1.0F);
        for (int t = 0; t < 5; t++) {
            entries.add(new Entry(TEMPERATURES[t], FULL, deep, FULL, surface, FULL, DEEP_OCEANS[t]));
            entries.add(new Entry(TEMPERATURES[t], FULL, ocean, FULL, surface, FULL, OCEANS[t]));
            for (int h = 0; h < 5; h++) {
                Range temperature = TEMPERATURES[t], humidity = HUMIDITIES[h];
                Biome base = MIDDLE[t][h], variant = MIDDLE_VARIANT[t][h] == null ? base : MIDDLE_VARIANT[t][h];
                Biome beach = t == 0 ? Biome.SNOWY_BEACH : t == 4 ? Biome.DESERT : Biome.BEACH;
                Biome plateau = t == 4 ? (h < 2 ? Biome.BADLANDS : Biome.WOODED_BADLANDS) : t == 3 ? Biome.SAVANNA_PLATEAU : variant;
                Biome peak = t <= 1 ? Biome.JAGGED_PEAKS : t == 2 ? Biome.STONY_PEAKS : t == 3 ? Biome.STONY_PEAKS : Biome.BADLANDS;
                Biome frozenPeak = t <= 1 ? Biome.FROZEN_PEAKS : peak;
                Biome slopeBiome = t <= 1 ? (h < 2 ? Biome.SNOWY_SLOPES : Biome.GROVE) : t == 2 ? (h < 3 ? Biome.MEADOW : Biome.CHERRY_GROVE) : plateau;
                Biome hills = t <= 1 ? Biome.WINDSWEPT_GRAVELLY_HILLS : t == 2 ? Biome.WINDSWEPT_HILLS : t == 3 ? Biome.WINDSWEPT_SAVANNA : Biome.ERODED_BADLANDS;
                Biome swamp = t == 0 ? base : t >= 3 ? Biome.MANGROVE_SWAMP : Biome.SWAMP;
                entries.add(new Entry(temperature, humidity, coast, low, surface, FULL, Biome.STONY_SHORE));
                entries.add(new Entry(temperature, humidity, coast, FULL, surface, FULL, beach));
                entries.add(new Entry(temperature, humidity, new Range(-0.11F, 1.0F), new Range(-0.2225F, 1.0F), surface, valley,
                        t == 0 ? Biome.FROZEN_RIVER : Biome.RIVER));
                entries.add(new Entry(temperature, humidity, far, low, surface, positive, peak));
                entries.add(new Entry(temperature, humidity, far, low, surface, negative, frozenPeak));
                entries.add(new Entry(temperature, humidity, new Range(-0.11F, 0.3F), low, surface, FULL, slopeBiome));
                entries.add(new Entry(temperature, humidity, new Range(0.03F, 1.0F), slope, surface, FULL, slopeBiome));
                entries.add(new Entry(temperature, humidity, near, slope, surface, FULL, base));
                entries.add(new Entry(temperature, humidity, far, middle, surface, positive, plateau));
                entries.add(new Entry(temperature, humidity, new Range(-0.11F, 1.0F), middle, surface, negative, base));
                entries.add(new Entry(temperature, humidity, new Range(-0.11F, 1.0F), middle, surface, positive, variant));
                entries.add(new Entry(temperature, humidity, mid, flat, surface, FULL, hills));
                entries.add(new Entry(temperature, humidity, new Range(-0.11F, 1.0F), flat, surface, FULL, t == 2 && h > 2 ? Biome.WINDSWEPT_FOREST : base));
                entries.add(new Entry(temperature, humidity, new Range(-0.11F, 1.0F), wet, surface, FULL, swamp));
            }
        }
    }

    public List<Entry> entries() { return Collections.unmodifiableList(entries); }

    /** Nearest entry; stops at the first entry that contains the point. */
    public synchronized Biome select(FuturaClimateSampler120.Point point) {
        lookups++;
        Biome best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Entry entry : entries) {
            tested++;
            long distance = entry.distance(point);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = entry.biome;
                if (distance == 0L) break;
            }
        }
        return best;
    }

    /** Nearest entry by a full scan, without statistics. */
    public Biome selectLinear(FuturaClimateSampler120.Point point) {
        Biome best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Entry entry : entries) {
            long distance = entry.distance(point);
            if (distance < bestDistance) { bestDistance = distance; best = entry.biome; }
        }
        return best;
    }

    public synchronized LookupStatistics lookupStatistics() { return new LookupStatistics(lookups, tested, entries.size()); }

    public synchronized void resetLookupStatistics() { lookups = 0L; tested = 0L; }
}

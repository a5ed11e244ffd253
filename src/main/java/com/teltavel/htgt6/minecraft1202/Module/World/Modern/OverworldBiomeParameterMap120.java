/*
 * Picks an overworld biome for a climate point by nearest match in a fixed table. The constructor
 * fills the entries, whose list order is the tie-break priority, then builds a tree of bounding
 * boxes over them. select walks that tree, pruning branches, and gives the same answer as the full
 * scan in selectLinear. Distances are squared gaps to each range in integer units of 1/10000, so a
 * point inside a box scores 0. select keeps its best-so-far and its counters in fields, which is
 * why it and the statistics methods are synchronized.
 */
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
            // Rounding after scaling puts bounds on whole units: -0.455F becomes -4550, and FULL
            // spans -10000 to 10000.
            this.min = Math.round(min * 10000.0F);
            this.max = Math.round(max * 10000.0F);
        }

        long distance(long value) {
            return distance(min, max, value);
        }

        static long distance(long min, long max, long v) {
            // Zero anywhere inside, bounds included; otherwise the gap to the nearer bound, so
            // range -4500..-1500 and value -5000 give 500.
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

        /**
         * This order fixes the axis numbers used by scaled, the Node bounds and build.
         */
        Range[] ranges() { return new Range[] {temperature, humidity, continentalness, erosion, depth, weirdness}; }

        /** Squared distance to a point given as scaled values (see scaled). */
        long distance(long[] at) {
            long t = temperature.distance(at[0]), h = humidity.distance(at[1]);
            long c = continentalness.distance(at[2]), e = erosion.distance(at[3]);
            long d = depth.distance(at[4]), w = weirdness.distance(at[5]);
            // A point inside all six ranges scores 0; one lying 500 units outside a single range
            // scores 250000.
            return t * t + h * h + c * c + e * e + d * d + w * w;
        }
    }

    public static final class LookupStatistics {
        public final long lookups;
        /** Entries whose distance was computed, and index nodes entered. */
        public final long testedEntries, visitedNodes;
        public final int totalEntries;

        LookupStatistics(long lookups, long testedEntries, long visitedNodes, int totalEntries) {
            this.lookups = lookups; this.testedEntries = testedEntries; this.visitedNodes = visitedNodes; this.totalEntries = totalEntries;
        }

        /**
         * Zero lookups give 0 rather than a division by zero.
         */
        public double averageTestedEntries() { return lookups == 0 ? 0.0D : testedEntries / (double) lookups; }
    }

    private static final Range FULL = new Range(-1.0F, 1.0F);
    /**
     * Neighbouring bands share a bound, so a value exactly on it, such as temperature -0.45,
     * matches both, and the entry for the lower band, added first, wins.
     */
    private static final Range[] TEMPERATURES = {new Range(-1.0F, -0.45F), new Range(-0.45F, -0.15F), new Range(-0.15F, 0.2F),
            new Range(0.2F, 0.55F), new Range(0.55F, 1.0F)};
    private static final Range[] HUMIDITIES = {new Range(-1.0F, -0.35F), new Range(-0.35F, -0.1F), new Range(-0.1F, 0.1F),
            new Range(0.1F, 0.3F), new Range(0.3F, 1.0F)};
    /**
     * Rows are temperature bands and columns are humidity bands, both in the order of TEMPERATURES
     * and HUMIDITIES.
     */
    private static final Biome[][] MIDDLE = {
            {Biome.SNOWY_PLAINS, Biome.SNOWY_PLAINS, Biome.SNOWY_PLAINS, Biome.SNOWY_TAIGA, Biome.SNOWY_TAIGA},
            {Biome.PLAINS, Biome.PLAINS, Biome.FOREST, Biome.TAIGA, Biome.OLD_GROWTH_PINE_TAIGA},
            {Biome.FLOWER_FOREST, Biome.PLAINS, Biome.FOREST, Biome.BIRCH_FOREST, Biome.DARK_FOREST},
            {Biome.SAVANNA, Biome.SAVANNA, Biome.FOREST, Biome.JUNGLE, Biome.JUNGLE},
            {Biome.DESERT, Biome.DESERT, Biome.DESERT, Biome.DESERT, Biome.DESERT}};
    /**
     * A null here keeps the base biome from MIDDLE at the same place.
     */
    private static final Biome[][] MIDDLE_VARIANT = {
            {Biome.ICE_SPIKES, null, Biome.SNOWY_TAIGA, null, null},
            {null, null, null, null, Biome.OLD_GROWTH_PINE_TAIGA},
            {Biome.SUNFLOWER_PLAINS, null, null, Biome.BIRCH_FOREST, null},
            {null, null, Biome.PLAINS, Biome.SPARSE_JUNGLE, Biome.BAMBOO_JUNGLE},
            {null, null, null, null, null}};
    private static final Biome[] OCEANS = {Biome.FROZEN_OCEAN, Biome.COLD_OCEAN, Biome.OCEAN, Biome.LUKEWARM_OCEAN, Biome.WARM_OCEAN};
    /**
     * The warmest band has no deep variant and uses WARM_OCEAN in both arrays.
     */
    private static final Biome[] DEEP_OCEANS = {Biome.DEEP_FROZEN_OCEAN, Biome.DEEP_COLD_OCEAN, Biome.DEEP_OCEAN, Biome.DEEP_LUKEWARM_OCEAN, Biome.WARM_OCEAN};

    /** Node of the lookup index: the bounds of the entries below it and the lowest entry index among them. */
    private static final class Node {
        /**
         * The union of the ranges of every entry below, so the distance to this box never exceeds
         * the distance to any of those entries.
         */
        final long[] min = new long[6], max = new long[6];
        /**
         * Lets a subtree that ties the best distance be skipped unless it could hold an earlier
         * entry.
         */
        int first = Integer.MAX_VALUE;
        /**
         * Exactly one of children and leaf is set.
         */
        Node[] children;
        int[] leaf;
    }

    private static final int LEAF_SIZE = 6;
    private final List<Entry> entries = new ArrayList<>();
    private final Node root;
    /**
     * Statistics counters and per-lookup scratch for the best distance and index; search is
     * reached only through select, so all of them are touched only under the instance lock.
     */
    private long lookups;
    private long tested;
    private long visited;
    private long bestDistance;
    private int bestIndex;

    public OverworldBiomeParameterMap120() {
        Range surface = new Range(0.0F, 1.0F), caves = new Range(0.2F, 0.9F);
        // Cave biomes come first so they win ties inside their depth band.
        entries.add(new Entry(FULL, FULL, new Range(0.8F, 1.0F), FULL, caves, FULL, Biome.DRIPSTONE_CAVES));
        entries.add(new Entry(FULL, new Range(0.7F, 1.0F), FULL, FULL, caves, FULL, Biome.LUSH_CAVES));
        // DEEP_DARK's depth range is the single value 11000 units, so only a point at exactly that
        // depth scores 0 on depth.
        entries.add(new Entry(FULL, FULL, FULL, new Range(-1.0F, -0.375F), new Range(1.1F, 1.1F), FULL, Biome.DEEP_DARK));
        entries.add(new Entry(FULL, FULL, new Range(-1.2F, -1.05F), FULL, surface, FULL, Biome.MUSHROOM_FIELDS));
        Range deep = new Range(-1.05F, -0.455F), ocean = new Range(-0.455F, -0.19F), coast = new Range(-0.19F, -0.11F);
        Range near = new Range(-0.11F, 0.03F), mid = new Range(0.03F, 0.3F), far = new Range(0.3F, 1.0F);
        Range low = new Range(-1.0F, -0.375F), slope = new Range(-0.375F, -0.2225F), middle = new Range(-0.2225F, 0.45F);
        Range flat = new Range(0.45F, 0.55F), wet = new Range(0.55F, 1.0F);
        Range valley = new Range(-0.05F, 0.05F), negative = new Range(-1.0F, -0.05F), positive = new Range(0.05F, 1.0F);
        // Each band adds deep ocean and ocean, then 14 land entries for each humidity, giving 4 +
        // 5 * (2 + 5 * 14) = 364 entries.
        for (int t = 0; t < 5; t++) {
            entries.add(new Entry(TEMPERATURES[t], FULL, deep, FULL, surface, FULL, DEEP_OCEANS[t]));
            entries.add(new Entry(TEMPERATURES[t], FULL, ocean, FULL, surface, FULL, OCEANS[t]));
            for (int h = 0; h < 5; h++) {
                Range temperature = TEMPERATURES[t], humidity = HUMIDITIES[h];
                Biome base = MIDDLE[t][h], variant = MIDDLE_VARIANT[t][h] == null ? base : MIDDLE_VARIANT[t][h];
                // The coldest band gets snowy beaches and frozen rivers. The hottest gets desert
                // shores, badlands peaks and badlands plateaus: BADLANDS for the two lowest
                // humidity bands and WOODED_BADLANDS otherwise.
                Biome beach = t == 0 ? Biome.SNOWY_BEACH : t == 4 ? Biome.DESERT : Biome.BEACH;
                Biome plateau = t == 4 ? (h < 2 ? Biome.BADLANDS : Biome.WOODED_BADLANDS) : t == 3 ? Biome.SAVANNA_PLATEAU : variant;
                Biome peak = t <= 1 ? Biome.JAGGED_PEAKS : t == 2 ? Biome.STONY_PEAKS : t == 3 ? Biome.STONY_PEAKS : Biome.BADLANDS;
                Biome frozenPeak = t <= 1 ? Biome.FROZEN_PEAKS : peak;
                Biome slopeBiome = t <= 1 ? (h < 2 ? Biome.SNOWY_SLOPES : Biome.GROVE) : t == 2 ? (h < 3 ? Biome.MEADOW : Biome.CHERRY_GROVE) : plateau;
                Biome hills = t <= 1 ? Biome.WINDSWEPT_GRAVELLY_HILLS : t == 2 ? Biome.WINDSWEPT_HILLS : t == 3 ? Biome.WINDSWEPT_SAVANNA : Biome.ERODED_BADLANDS;
                Biome swamp = t == 0 ? base : t >= 3 ? Biome.MANGROVE_SWAMP : Biome.SWAMP;
                // Stony shore precedes beach with the same climate apart from erosion, so at a
                // coast point with low erosion both score 0 and STONY_SHORE wins.
                entries.add(new Entry(temperature, humidity, coast, low, surface, FULL, Biome.STONY_SHORE));
                entries.add(new Entry(temperature, humidity, coast, FULL, surface, FULL, beach));
                // The river precedes the middle-erosion land entries. So for continentalness 0.1,
                // erosion 0 and weirdness 0 it scores 0, while the base entry, whose weirdness
                // ends at -0.05, scores 500 squared.
                entries.add(new Entry(temperature, humidity, new Range(-0.11F, 1.0F), new Range(-0.2225F, 1.0F), surface, valley,
                        t == 0 ? Biome.FROZEN_RIVER : Biome.RIVER));
                // Peaks split on the sign of weirdness: in the two coldest bands negative
                // weirdness gives FROZEN_PEAKS, and otherwise both sides get the same biome.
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
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) all.add(i);
        // Indices, not entries, are split, so the original order remains available for tie-breaks.
        root = build(all);
    }

    /** Splits the entries in halves along the axis whose range centres spread widest, down to small leaves. */
    private Node build(List<Integer> indices) {
        Node node = new Node();
        // Bounds start inverted so the first entry sets both.
        java.util.Arrays.fill(node.min, Long.MAX_VALUE);
        java.util.Arrays.fill(node.max, Long.MIN_VALUE);
        for (int index : indices) {
            Range[] ranges = entries.get(index).ranges();
            for (int axis = 0; axis < 6; axis++) {
                node.min[axis] = Math.min(node.min[axis], ranges[axis].min);
                node.max[axis] = Math.max(node.max[axis], ranges[axis].max);
            }
            node.first = Math.min(node.first, index);
        }
        // Six or fewer entries make a leaf that search tests one by one.
        if (indices.size() <= LEAF_SIZE) {
            node.leaf = indices.stream().mapToInt(Integer::intValue).toArray();
            return node;
        }
        int widest = 0;
        long spread = -1L;
        for (int axis = 0; axis < 6; axis++) {
            long low = Long.MAX_VALUE, high = Long.MIN_VALUE;
            for (int index : indices) {
                // min + max is twice the centre, which orders entries the same way without
                // dividing.
                long centre = centre(index, axis);
                low = Math.min(low, centre);
                high = Math.max(high, centre);
            }
            // The strict comparison keeps the lowest axis when spreads are equal.
            if (high - low > spread) { spread = high - low; widest = axis; }
        }
        final int axis = widest;
        List<Integer> sorted = new ArrayList<>(indices);
        // Sorting by centre on that axis and cutting at size / 2 gives halves that differ by at
        // most one; 13 entries split 6 and 7.
        sorted.sort((a, b) -> Long.compare(centre(a, axis), centre(b, axis)));
        int half = sorted.size() / 2;
        node.children = new Node[] {build(sorted.subList(0, half)), build(sorted.subList(half, sorted.size()))};
        return node;
    }

    private long centre(int index, int axis) {
        Range range = entries.get(index).ranges()[axis];
        return range.min + range.max;
    }

    public List<Entry> entries() { return Collections.unmodifiableList(entries); }

    /**
     * Nearest entry through the index, the same as selectLinear: a node is skipped when no entry below it can be nearer,
     * or as near and earlier, than the best found so far.
     */
    public synchronized Biome select(FuturaClimateSampler120.Point point) {
        // The best-so-far lives in fields, so it is reset on every call; the root covers all
        // entries, so search always sets bestIndex.
        lookups++;
        bestDistance = Long.MAX_VALUE;
        bestIndex = -1;
        search(root, scaled(point));
        return entries.get(bestIndex).biome;
    }

    /** The point's six values scaled by 10000 and rounded, in the order of Entry.ranges(). */
    private static long[] scaled(FuturaClimateSampler120.Point point) {
        return new long[] {Math.round(point.temperature * 10000.0F), Math.round(point.humidity * 10000.0F),
                Math.round(point.continentalness * 10000.0F), Math.round(point.erosion * 10000.0F),
                Math.round(point.depth * 10000.0F), Math.round(point.weirdness * 10000.0F)};
    }

    private void search(Node node, long[] at) {
        visited++;
        if (node.leaf != null) {
            for (int index : node.leaf) {
                tested++;
                long distance = entries.get(index).distance(at);
                // Ties go to the lower index, so the result matches selectLinear's first-wins scan
                // whatever order the leaves are visited in.
                if (distance < bestDistance || distance == bestDistance && index < bestIndex) {
                    bestDistance = distance;
                    bestIndex = index;
                }
            }
            return;
        }
        // Each bound is the least distance any entry in that child could have.
        long first = bound(node.children[0], at), second = bound(node.children[1], at);
        // Visiting the closer child first tends to lower bestDistance before the other child is
        // checked, so the other is pruned more often.
        int near = second < first ? 1 : 0;
        long[] bounds = {first, second};
        for (int i = 0; i < 2; i++) {
            int child = i == 0 ? near : 1 - near;
            // The test reads the current best, so the second child is judged only after the first
            // child's search has run.
            if (bounds[child] < bestDistance || bounds[child] == bestDistance && node.children[child].first < bestIndex) {
                search(node.children[child], at);
            }
        }
    }

    private static long bound(Node node, long[] at) {
        long sum = 0L;
        for (int axis = 0; axis < 6; axis++) {
            // Zero on any axis whose box contains the value.
            long distance = Range.distance(node.min[axis], node.max[axis], at[axis]);
            sum += distance * distance;
        }
        return sum;
    }

    /** Nearest entry by a full scan, without statistics. */
    public Biome selectLinear(FuturaClimateSampler120.Point point) {
        // Uses only locals and the entries list, which only the constructor fills, so it takes no
        // lock and leaves the counters unchanged.
        long[] at = scaled(point);
        Biome best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Entry entry : entries) {
            long distance = entry.distance(at);
            // Strict < keeps the earliest of equally near entries.
            if (distance < bestDistance) { bestDistance = distance; best = entry.biome; }
        }
        return best;
    }

    public synchronized LookupStatistics lookupStatistics() { return new LookupStatistics(lookups, tested, visited, entries.size()); }

    /**
     * totalEntries is taken from the list size, not a counter, so there is nothing to reset for
     * it.
     */
    public synchronized void resetLookupStatistics() { lookups = 0L; tested = 0L; visited = 0L; }
}

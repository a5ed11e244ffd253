/*
 * Builds a chain of seeded density functions for terrain. Shifted continentalness, erosion and
 * ridge noise feed cubic splines for offset, factor and jaggedness. These combine with a vertical
 * gradient into depth, then into a jaggedness-free initial density and a node density that
 * includes blended noise. Noise chunks sample the node density over one chunk column, optionally
 * passing each sample through a cave runtime. preliminarySurfaceLevel scans the initial density
 * downward in 8-block steps and memoizes results in per-instance cache arrays that every call
 * reads and overwrites.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

public final class FuturaMountainDensityRouter120 {
    public static final int MIN_Y = 0;
    public static final int MAX_Y = 383;
    /**
     * Futura Y is modern Y plus this offset, so modern -64 becomes 0 and modern 319 becomes 383.
     */
    public static final int MODERN_TO_FUTURA_Y = 64;
    public static final int SEA_LEVEL = 127;
    private final DensityFunction120 continents;
    private final DensityFunction120 erosion;
    private final DensityFunction120 ridges;
    private final DensityFunction120 weirdness;
    private final DensityFunction120 offset;
    private final DensityFunction120 depth;
    private final DensityFunction120 factor;
    private final DensityFunction120 jaggedness;
    private final DensityFunction120 surfaceDetail;
    private final DensityFunction120 initialDensityWithoutJaggedness;
    private final DensityFunction120 nodeDensity;
    private final DensityFunction120 finalDensity;
    /**
     * Slots are picked by masking with SURFACE_CACHE_SIZE - 1, so this must stay a power of two.
     */
    private static final int SURFACE_CACHE_SIZE = 4096;
    private final int[] surfaceX = new int[SURFACE_CACHE_SIZE];
    private final int[] surfaceZ = new int[SURFACE_CACHE_SIZE];
    private final int[] surfaceLimit = new int[SURFACE_CACHE_SIZE];
    private final int[] surfaceLevel = new int[SURFACE_CACHE_SIZE];
    /**
     * Marks filled slots, so a fresh slot whose zeroed keys match x 0, z 0 and limit 0 is not
     * taken as a hit.
     */
    private final boolean[] surfaceValid = new boolean[SURFACE_CACHE_SIZE];

    public FuturaMountainDensityRouter120(long seed) {
        this(seed, new VanillaNormalNoiseFactory120(seed));
    }

    public FuturaMountainDensityRouter120(NoiseFactory120 noises) {
        // Seed 0 here only reaches BlendedNoiseDensity120; the other noises come from the given
        // factory.
        this(0L, noises);
    }

    private FuturaMountainDensityRouter120(long seed, NoiseFactory120 noises) {
        if (noises == null) throw new NullPointerException("noises");
        // One offset noise drives both shift functions; the boolean picks the Z variant.
        Noise120 shift = noises.create(NoiseParameters120.OFFSET);
        DensityFunction120 shiftX = DensityFunctions120.cache2d(new ShiftNoise120(shift, false));
        DensityFunction120 shiftZ = DensityFunctions120.cache2d(new ShiftNoise120(shift, true));
        this.continents = DensityFunctions120.cache2d(new ShiftedNoise120(shiftX, shiftZ, noises.create(NoiseParameters120.CONTINENTALNESS)));
        this.erosion = DensityFunctions120.cache2d(new ShiftedNoise120(shiftX, shiftZ, noises.create(NoiseParameters120.EROSION)));
        this.ridges = DensityFunctions120.cache2d(new ShiftedNoise120(shiftX, shiftZ, noises.create(NoiseParameters120.RIDGE)));
        // weirdness is the same function object as ridges, not a separate noise.
        this.weirdness = this.ridges;
        // folded = -3 * (||ridges| - 2/3| - 1/3); for example ridges 0 gives -1, |ridges| 2/3
        // gives 1, and |ridges| 1 gives 0.
        DensityFunction120 folded = DensityFunctions120.cache2d(DensityFunctions120.mul(
                DensityFunctions120.add(
                        DensityFunctions120.abs(DensityFunctions120.add(
                                DensityFunctions120.abs(this.ridges),
                                DensityFunctions120.constant(-0.6666666666666666))),
                        DensityFunctions120.constant(-0.3333333333333333)),
                DensityFunctions120.constant(-3.0)));
        // Wraps each density function so the splines can sample it as a float coordinate.
        VanillaCubicSpline120.Coordinate continentsCoordinate = coordinate(this.continents);
        VanillaCubicSpline120.Coordinate erosionCoordinate = coordinate(this.erosion);
        VanillaCubicSpline120.Coordinate ridgesCoordinate = coordinate(this.ridges);
        VanillaCubicSpline120.Coordinate foldedCoordinate = coordinate(folded);
        this.offset = DensityFunctions120.cache2d(DensityFunctions120.add(
                DensityFunctions120.constant(-0.5037500262260437),
                new SplineDensityFunction120(VanillaTerrainProvider120.overworldOffset(continentsCoordinate, erosionCoordinate, foldedCoordinate))));
        this.factor = DensityFunctions120.cache2d(new SplineDensityFunction120(VanillaTerrainProvider120.overworldFactor(continentsCoordinate, erosionCoordinate, ridgesCoordinate, foldedCoordinate)));
        this.jaggedness = DensityFunctions120.cache2d(new SplineDensityFunction120(VanillaTerrainProvider120.overworldJaggedness(continentsCoordinate, erosionCoordinate, ridgesCoordinate, foldedCoordinate)));
        DensityFunction120 verticalFalloff = DensityFunctions120.yGradient(0, 384, 1.5, -1.5);
        // cacheOnce because depth feeds both the initial density and the jagged density below.
        this.depth = DensityFunctions120.cacheOnce(DensityFunctions120.add(verticalFalloff, this.offset));
        this.surfaceDetail = DensityFunctions120.cache2d(DensityFunctions120.clamp(DensityFunctions120.noise(noises.create(NoiseParameters120.SURFACE), 0.0625, 0.0), -1.0, 1.0));
        DensityFunction120 jaggedNoise = DensityFunctions120.halfNegative(DensityFunctions120.noise(noises.create(NoiseParameters120.JAGGED), 1500.0, 0.0));
        // Jagged noise only adds height where the jaggedness spline is nonzero.
        DensityFunction120 densityWithJaggedness = DensityFunctions120.add(this.depth, DensityFunctions120.mul(this.jaggedness, jaggedNoise));
        // Uses depth without the jagged term, so the surface search below ignores jagged peaks.
        DensityFunction120 untransformedInitial = DensityFunctions120.mul(
                DensityFunctions120.constant(4.0),
                DensityFunctions120.quarterNegative(DensityFunctions120.mul(this.factor, this.depth)));
        this.initialDensityWithoutJaggedness = OverworldDensityTransforms120.initialDensityWithoutJaggedness(untransformedInitial);
        DensityFunction120 shaped = DensityFunctions120.mul(
                DensityFunctions120.constant(4.0),
                DensityFunctions120.quarterNegative(DensityFunctions120.mul(this.factor, densityWithJaggedness)));
        this.nodeDensity = DensityFunctions120.add(shaped, new BlendedNoiseDensity120(seed));
        // Noise chunks are built from nodeDensity directly, not from this interpolated function.
        this.finalDensity = DensityFunctions120.cacheOnce(DensityFunctions120.interpolated(this.nodeDensity, 4, 8));
    }

    public DensityFunction120 continents() { return continents; }
    public DensityFunction120 erosion() { return erosion; }
    public DensityFunction120 ridges() { return ridges; }
    public DensityFunction120 weirdness() { return weirdness; }
    public DensityFunction120 offset() { return offset; }
    public DensityFunction120 depth() { return depth; }
    public DensityFunction120 factor() { return factor; }
    public DensityFunction120 jaggedness() { return jaggedness; }
    public DensityFunction120 surfaceDetail() { return surfaceDetail; }
    public DensityFunction120 finalDensity() { return finalDensity; }
    public DensityFunction120 initialDensityWithoutJaggedness() { return initialDensityWithoutJaggedness; }

    public NoiseChunk120 createNoiseChunk(int chunkX, int chunkZ, int height) {
        // Shifting by 4 turns chunk coordinates into block origins; the box spans 16 by height by
        // 16 from Y 0.
        return new NoiseChunk120(nodeDensity, chunkX << 4, 0, chunkZ << 4, 16, height, 16);
    }

    public CaveNoiseChunk120 createNoiseChunk(int chunkX, int chunkZ, int height, CaveDensityRuntime120 caves) {
        if (caves == null) throw new NullPointerException("caves");
        // Terrain density is computed first and handed to the cave runtime, which returns the
        // value stored at each cell boundary.
        DensityFunction120 routedNodes = new DensityFunction120() {
            @Override
            public double sample(DensityContext120 context) {
                double terrainDensity = nodeDensity.sample(context);
                return caves.samplePreInterpolatedDensityCellBoundary(context.blockX(), context.blockY(), context.blockZ(), terrainDensity);
            }
        };
        // Four noodle inputs, each sampled into its own NoiseChunk120 over the same box as the
        // terrain.
        NoiseChunk120[] noodleInputs = new NoiseChunk120[4];
        for (int i = 0; i < noodleInputs.length; i++) {
            // Copied into a final local so each anonymous sampler keeps its own index.
            final int input = i;
            DensityFunction120 nodes = new DensityFunction120() {
                @Override
                public double sample(DensityContext120 context) {
                    return caves.sampleNoodleInput(input, context.blockX(), context.blockY(), context.blockZ());
                }
            };
            noodleInputs[i] = new NoiseChunk120(nodes, chunkX << 4, 0, chunkZ << 4, 16, height, 16);
        }
        return new CaveNoiseChunk120(
                new NoiseChunk120(routedNodes, chunkX << 4, 0, chunkZ << 4, 16, height, 16),
                noodleInputs,
                height);
    }

    public int preliminarySurfaceLevel(int blockX, int blockZ) {
        return preliminarySurfaceLevel(blockX, blockZ, MAX_Y, new MutableDensityContext120());
    }

    public int preliminarySurfaceLevel(int blockX, int blockZ, int maxYInclusive) {
        return preliminarySurfaceLevel(blockX, blockZ, maxYInclusive, new MutableDensityContext120());
    }

    /**
     * Returns the highest sampled cell Y whose initial density exceeds the threshold, or
     * Integer.MAX_VALUE if none does. Either way, sample ends at (blockX, level, blockZ), or at Y
     * 0 when nothing was found.
     */
    public int preliminarySurfaceLevel(int blockX, int blockZ, int maxYInclusive, MutableDensityContext120 sample) {
        if (maxYInclusive < MIN_Y || maxYInclusive > MAX_Y) {
            throw new IllegalArgumentException("maxYInclusive outside Futura range: " + maxYInclusive);
        }
        if (sample == null) throw new NullPointerException("sample");

        // Snaps down to a multiple of 4, toward negative infinity, so -1 becomes -4 and 7 becomes
        // 4.
        blockX = blockX >> 2 << 2;
        blockZ = blockZ >> 2 << 2;
        // The limit is part of the key, so the same column queried with different limits gets
        // separate entries.
        int hash = blockX * -1640531527 + Integer.rotateLeft(blockZ * -2048144789, 16) + maxYInclusive * 31;
        int slot = (hash ^ (hash >>> 16)) & (SURFACE_CACHE_SIZE - 1);
        // Direct-mapped: a colliding key is simply recomputed and then overwrites the slot.
        if (surfaceValid[slot] && surfaceX[slot] == blockX && surfaceZ[slot] == blockZ && surfaceLimit[slot] == maxYInclusive) {
            int level = surfaceLevel[slot];
            sample.set(blockX, level == Integer.MAX_VALUE ? MIN_Y : level, blockZ);
            return level;
        }

        // For example, a limit of 100 gives 101 / 8 = 12, so the scan starts at 96. A limit of 383
        // gives 384, one above the limit.
        int firstCellBoundary = Math.floorDiv(maxYInclusive + 1, 8) * 8;
        int level = Integer.MAX_VALUE;
        // Boundaries are multiples of 8, so the last sample is always at Y 0.
        for (int cellY = firstCellBoundary; cellY >= MIN_Y; cellY -= 8) {
            if (initialDensityWithoutJaggedness.sample(sample.set(blockX, cellY, blockZ)) > 0.390625) {
                level = cellY;
                break;
            }
        }
        // Misses are cached too, storing Integer.MAX_VALUE.
        surfaceX[slot] = blockX;
        surfaceZ[slot] = blockZ;
        surfaceLimit[slot] = maxYInclusive;
        surfaceLevel[slot] = level;
        surfaceValid[slot] = true;
        return level;
    }

    public static int modernToFuturaY(int modernY) { return modernY + MODERN_TO_FUTURA_Y; }
    public static int futuraToModernY(int futuraY) { return futuraY - MODERN_TO_FUTURA_Y; }
    public static boolean isLogicalY(int futuraY) { return futuraY >= MIN_Y && futuraY <= MAX_Y; }

    /**
     * Narrows each density sample to float for the spline evaluator.
     */
    private static VanillaCubicSpline120.Coordinate coordinate(final DensityFunction120 function) {
        return new VanillaCubicSpline120.Coordinate() {
            @Override
            public float apply(DensityContext120 context) {
                return (float)function.sample(context);
            }
        };
    }
}

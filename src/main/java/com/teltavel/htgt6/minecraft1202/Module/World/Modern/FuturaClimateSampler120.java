package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Samples the six climate values of a position: temperature and humidity from their own flat
 * noises, continentalness, erosion and weirdness from the terrain router, and depth from the
 * router's depth (0 at the surface, growing downwards).
 */
public final class FuturaClimateSampler120 {
    public static final class Point {
        public final float temperature, humidity, continentalness, erosion, depth, weirdness;

        public Point(float temperature, float humidity, float continentalness, float erosion, float depth, float weirdness) {
            this.temperature = temperature; this.humidity = humidity; this.continentalness = continentalness;
            this.erosion = erosion; this.depth = depth; this.weirdness = weirdness;
        }
    }

    private final FuturaMountainDensityRouter120 router;
    private final DensityFunction120 temperature;
    private final DensityFunction120 humidity;
    private final MutableDensityContext120 context = new MutableDensityContext120();

    public FuturaClimateSampler120(long seed) {
        this(seed, new FuturaMountainDensityRouter120(seed));
    }

    public FuturaClimateSampler120(long seed, FuturaMountainDensityRouter120 router) {
        this.router = router;
        VanillaNormalNoiseFactory120 noises = new VanillaNormalNoiseFactory120(seed);
        Noise120 shift = noises.create(NoiseParameters120.OFFSET);
        DensityFunction120 shiftX = new ShiftNoise120(shift, false), shiftZ = new ShiftNoise120(shift, true);
        this.temperature = DensityFunctions120.cache2d(new ShiftedNoise120(shiftX, shiftZ, noises.create(NoiseParameters120.TEMPERATURE)));
        this.humidity = DensityFunctions120.cache2d(new ShiftedNoise120(shiftX, shiftZ, noises.create(NoiseParameters120.VEGETATION)));
    }

    public FuturaMountainDensityRouter120 router() { return router; }

    /** Climate at the surface: depth 0. */
    public synchronized Point sampleSurface(int x, int z) {
        return sample(x, z, 0.0F, context.set(x, FuturaMountainDensityRouter120.SEA_LEVEL, z));
    }

    /** Climate at a Futura Y; depthBias is added to the depth. */
    public synchronized Point sample(int x, int y, int z, float depthBias) {
        DensityContext120 at = context.set(x, y, z);
        return sample(x, z, (float) router.depth().sample(at) + depthBias, at);
    }

    private Point sample(int x, int z, float depth, DensityContext120 at) {
        return new Point((float) temperature.sample(at), (float) humidity.sample(at), (float) router.continents().sample(at),
                (float) router.erosion().sample(at), depth, (float) router.weirdness().sample(at));
    }
}

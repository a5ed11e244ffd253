/*
 * Computes cave density at block positions from twenty noises, all created once from the world
 * seed and never reassigned. Callers give Y in a 0..383 range, which is moved down by 64 to a
 * modern Y before any noise is read. The public samplers check Y, then compute a noodle density
 * and an entrance sample. sampleCaves combines these with 2D spaghetti, layered cheese and pillar
 * noise, slides the result at the top and bottom of the world, then squeezes it and limits it by
 * the noodle density. The cell-boundary and noodle-input methods expose the separate parts, so a
 * grid can interpolate them and finish with combineNoodleInputs and finishInterpolatedDensity.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Cave-density runtime: cheese, spaghetti, entrance, noodle and pillar cave
 * noises combined into a final density, addressed by Futura Y.
 */
public final class CaveDensityRuntime120 {
    public static final int FUTURA_MIN_Y = 0;
    public static final int FUTURA_MAX_Y = 383;
    /**
     * Futura Y 0 is modern Y -64, and Futura Y 383 is modern Y 319.
     */
    public static final int MODERN_TO_FUTURA_OFFSET = 64;

    private final Noise120 spaghettiRoughness;
    private final Noise120 spaghettiRoughnessModulator;
    private final Noise120 spaghetti3dRarity;
    private final Noise120 spaghetti3dThickness;
    private final Noise120 spaghetti3dA;
    private final Noise120 spaghetti3dB;
    private final Noise120 entrance;
    private final Noise120 noodle;
    private final Noise120 noodleThickness;
    private final Noise120 noodleRidgeA;
    private final Noise120 noodleRidgeB;
    private final Noise120 pillar;
    private final Noise120 pillarRareness;
    private final Noise120 pillarThickness;
    private final Noise120 spaghetti2dModulator;
    private final Noise120 spaghetti2d;
    private final Noise120 spaghetti2dElevation;
    private final Noise120 spaghetti2dThickness;
    private final Noise120 caveLayer;
    private final Noise120 caveCheese;

    /**
     * All noises come from one factory that is seeded with worldSeed.
     */
    public CaveDensityRuntime120(long worldSeed) {
        VanillaNormalNoiseFactory120 noises = new VanillaNormalNoiseFactory120(worldSeed);
        spaghettiRoughness = noises.create(NoiseParameters120.SPAGHETTI_ROUGHNESS);
        spaghettiRoughnessModulator = noises.create(NoiseParameters120.SPAGHETTI_ROUGHNESS_MODULATOR);
        spaghetti3dRarity = noises.create(NoiseParameters120.SPAGHETTI_3D_RARITY);
        spaghetti3dThickness = noises.create(NoiseParameters120.SPAGHETTI_3D_THICKNESS);
        spaghetti3dA = noises.create(NoiseParameters120.SPAGHETTI_3D_1);
        spaghetti3dB = noises.create(NoiseParameters120.SPAGHETTI_3D_2);
        entrance = noises.create(NoiseParameters120.CAVE_ENTRANCE);
        noodle = noises.create(NoiseParameters120.NOODLE);
        noodleThickness = noises.create(NoiseParameters120.NOODLE_THICKNESS);
        noodleRidgeA = noises.create(NoiseParameters120.NOODLE_RIDGE_A);
        noodleRidgeB = noises.create(NoiseParameters120.NOODLE_RIDGE_B);
        pillar = noises.create(NoiseParameters120.PILLAR);
        pillarRareness = noises.create(NoiseParameters120.PILLAR_RARENESS);
        pillarThickness = noises.create(NoiseParameters120.PILLAR_THICKNESS);
        spaghetti2dModulator = noises.create(NoiseParameters120.SPAGHETTI_2D_MODULATOR);
        spaghetti2d = noises.create(NoiseParameters120.SPAGHETTI_2D);
        spaghetti2dElevation = noises.create(NoiseParameters120.SPAGHETTI_2D_ELEVATION);
        spaghetti2dThickness = noises.create(NoiseParameters120.SPAGHETTI_2D_THICKNESS);
        caveLayer = noises.create(NoiseParameters120.CAVE_LAYER);
        caveCheese = noises.create(NoiseParameters120.CAVE_CHEESE);
    }

    /**
     * Throws IllegalArgumentException outside 0..383 and returns every component, not just the
     * density. The noodle density and entrance sample are computed here and handed to sampleCaves,
     * so they are not sampled twice.
     */
    public Sample sample(int blockX, int futuraY, int blockZ, double terrainDensity) {
        requireY(futuraY);
        double modernY = futuraY - MODERN_TO_FUTURA_OFFSET;
        double noodleDensity = noodleDensity(blockX, modernY, blockZ);
        EntranceSample entrance = entrance(blockX, modernY, blockZ);
        return sampleCaves(blockX, modernY, blockZ, terrainDensity,
                noodleDensity, entrance);
    }

    /** Returns the cave-affected final density at the given Futura Y. */
    public double sampleRoutedDensity(int blockX, int futuraY, int blockZ, double terrainDensity) {
        requireY(futuraY);
        return sampleRoutedDensityUnchecked(blockX, futuraY, blockZ, terrainDensity);
    }

    /**
     * Samples the slid density before interpolation at a cell boundary, without
     * the noodle contribution; accepts Futura Y up to one past the top.
     */
    public double samplePreInterpolatedDensityCellBoundary(
            int blockX, int futuraY, int blockZ, double terrainDensity) {
        // The upper limit is 384, one past the top, so a cell corner above the highest block can
        // be sampled.
        if (futuraY < 0 || futuraY > FUTURA_MAX_Y + 1) {
            throw new IllegalArgumentException(
                    "Futura cave cell Y must be in 0.." + (FUTURA_MAX_Y + 1) + ": " + futuraY);
        }
        double modernY = futuraY - MODERN_TO_FUTURA_OFFSET;
        EntranceSample entrance = entrance(blockX, modernY, blockZ);
        // Terrain density in the feedback range [-1000000, 1.5625) skips the cave noises entirely
        // and only slides min(terrain, 5 * entrance). For example, terrain 0.5 with combined
        // entrance 0.2 gives min(0.5, 1.0) = 0.5.
        if (terrainDensity >= -1_000_000.0D && terrainDensity < 1.5625D) {
            double feedback = Math.min(terrainDensity, 5.0D * entrance.combined);
            return slideDensity(feedback, modernY);
        }
        // A noodle density of 64 leaves the result unchanged, and only the pre-interpolated
        // density is read.
        return sampleCaves(blockX, modernY, blockZ, terrainDensity, 64.0D, entrance)
                .preInterpolatedDensity;
    }

    /**
     * Uses the same extended 0..384 range, because noodle values are also interpolated between
     * cell corners.
     */
    public double sampleNoodleCellBoundary(int blockX, int futuraY, int blockZ) {
        if (futuraY < 0 || futuraY > FUTURA_MAX_Y + 1) {
            throw new IllegalArgumentException(
                    "Futura noodle cell Y must be in 0.." + (FUTURA_MAX_Y + 1) + ": " + futuraY);
        }
        return noodleDensity(blockX, futuraY - MODERN_TO_FUTURA_OFFSET, blockZ);
    }

    /**
     * There is no requireY check here. Outside modern Y -60..320, input 0 (the toggle) returns -1,
     * so combineNoodleInputs yields 64, and the other inputs return 0. Inputs 0 to 3 are the
     * toggle, the thickness mapped into -0.05..-0.1, and the two ridges sampled at scale 8/3.
     */
    public double sampleNoodleInput(int input, int x, int futuraY, int z) {
        int y = futuraY - MODERN_TO_FUTURA_OFFSET;
        if (y < -60 || y >= 321) {
            return input == 0 ? -1.0D : 0.0D;
        }
        switch (input) {
            case 0: return sample(noodle, x, y, z, 1.0D, 1.0D);
            case 1: return mapped(sample(noodleThickness, x, y, z, 1.0D, 1.0D),
                    -0.05D, -0.1D);
            case 2: return sample(noodleRidgeA, x, y, z,
                    2.6666666666666665D, 2.6666666666666665D);
            case 3: return sample(noodleRidgeB, x, y, z,
                    2.6666666666666665D, 2.6666666666666665D);
            default: throw new IllegalArgumentException("Unknown noodle input: " + input);
        }
    }

    /**
     * Gives the same value as noodleDensity from separately interpolated inputs. For example,
     * thickness -0.07 with ridges 0.1 and -0.2 gives -0.07 + 1.5 * 0.2 = 0.23.
     */
    public static double combineNoodleInputs(
            double toggle, double thickness, double ridgeA, double ridgeB) {
        return toggle < 0.0D ? 64.0D : thickness
                + 1.5D * Math.max(Math.abs(ridgeA), Math.abs(ridgeB));
    }

    /**
     * Scales by 0.64, clamps to [-1, 1], then applies x/2 - x^3/24, so the squeezed value stays
     * within about ±0.4583. For example, density 2 gives 1.28, which clamps to 1, which gives 0.5
     * - 1/24 ≈ 0.4583. The result is then the minimum of that and the noodle density.
     */
    public static double finishInterpolatedDensity(double interpolatedDensity, double interpolatedNoodle) {
        double clamped = clamp(interpolatedDensity * 0.64D, -1.0D, 1.0D);
        double squeezed = clamped / 2.0D - clamped * clamped * clamped / 24.0D;
        return Math.min(squeezed, interpolatedNoodle);
    }

    /**
     * Uses the same routing as sampleCaves, but returns early in the feedback range, so none of
     * the 2D spaghetti, cheese or pillar noises are sampled there.
     */
    private double sampleRoutedDensityUnchecked(int blockX, int futuraY, int blockZ, double terrainDensity) {
        double modernY = futuraY - MODERN_TO_FUTURA_OFFSET;
        double noodleDensity = noodleDensity(blockX, modernY, blockZ);
        EntranceSample entrance = entrance(blockX, modernY, blockZ);
        if (terrainDensity >= -1_000_000.0D && terrainDensity < 1.5625D) {
            return shapeAndNoodle(Math.min(terrainDensity, 5.0D * entrance.combined), modernY, noodleDensity);
        }
        return sampleCaves(blockX, modernY, blockZ, terrainDensity,
                noodleDensity, entrance).routedDensity;
    }

    private Sample sampleCaves(int blockX, double modernY, int blockZ, double terrainDensity,
            double noodleDensity, EntranceSample entranceSample) {
        // Rarity shrinks the coordinates and scales the amplitude by the same factor. With rarity
        // 2, coordinates are halved and the absolute noise value is doubled.
        double modulator2dInput = sample(spaghetti2dModulator, blockX, modernY, blockZ, 2.0D, 1.0D);
        double rarity2d = rarityType2(modulator2dInput);
        double spaghetti2dValue = rarity2d * Math.abs(spaghetti2d.sample(blockX / rarity2d,
                modernY / rarity2d, blockZ / rarity2d));

        double elevationNoise = sample(spaghetti2dElevation, blockX, modernY, blockZ, 1.0D, 0.0D);
        double thicknessNoise = sample(spaghetti2dThickness, blockX, modernY, blockZ, 2.0D, 1.0D);
        double thickness2d = mapped(thicknessNoise, -0.6D, -1.3D);
        // This is large far from the noise-shifted elevation band, so the max below usually lets
        // it dominate and the clamp caps it at 1.
        double verticalDensity = spaghetti2dVerticalDensity(elevationNoise, thicknessNoise, modernY);
        double spaghetti2dDensity = clamp(
                Math.max(spaghetti2dValue + 0.083D * thickness2d, verticalDensity), -1.0D, 1.0D);

        // Squaring keeps the layer term non-negative, and it reaches 4 where the layer noise is at
        // ±1.
        double layerNoise = sample(caveLayer, blockX, modernY, blockZ, 1.0D, 8.0D);
        double layer = 4.0D * layerNoise * layerNoise;
        double cheeseNoise = sample(caveCheese, blockX, modernY, blockZ, 1.0D, 2.0D / 3.0D);
        // The second term is 0.5 for terrain density up to 1.5625, falls linearly after that, and
        // reaches 0 at 2.34375. For example, terrain 2 gives 1.5 - 1.28 = 0.22.
        double cheese = clamp(0.27D + cheeseNoise, -1.0D, 1.0D)
                + clamp(1.5D - 0.64D * terrainDensity, 0.0D, 0.5D);
        double caveBody = layer + cheese;

        double pillarNoise = sample(pillar, blockX, modernY, blockZ, 25.0D, 0.3D);
        // Rarity maps into 0..-2 and thickness into 0..1.1, so the thickness cube makes pillars
        // vanish where the thickness noise is near -1.
        double pillarRarity = mapped(sample(pillarRareness, blockX, modernY, blockZ, 1.0D, 1.0D), 0.0D, -2.0D);
        double pillarThicknessValue = mapped(sample(pillarThickness, blockX, modernY, blockZ, 1.0D, 1.0D), 0.0D, 1.1D);
        double pillarDensity = (pillarNoise * 2.0D + pillarRarity)
                * pillarThicknessValue * pillarThicknessValue * pillarThicknessValue;
        // Values below 0.03 become -1000000, so the max below ignores pillars there.
        double pillarGate = pillarDensity < 0.03D ? -1_000_000.0D : pillarDensity;

        double spaghettiAndRoughness = spaghetti2dDensity + entranceSample.roughness;
        // The cave body, entrance and spaghetti terms can only lower the density, and the pillar
        // term can only raise it.
        double caves = Math.max(Math.min(Math.min(caveBody, entranceSample.combined), spaghettiAndRoughness),
                pillarGate);

        // Inside the terrain feedback range the entrance-limited terrain density
        // replaces the combined cave body.
        double routedCaves = terrainDensity >= -1_000_000.0D && terrainDensity < 1.5625D
                ? Math.min(terrainDensity, 5.0D * entranceSample.combined) : caves;
        // Slide is applied before the squeeze, matching shapeAndNoodle.
        double preInterpolatedDensity = slideDensity(routedCaves, modernY);
        double finalDensity = finishInterpolatedDensity(preInterpolatedDensity, noodleDensity);
        // The spaghetti field takes the lower of the 2D and 3D spaghetti values, and the pillar
        // field holds the ungated pillar density.
        return new Sample(cheese, Math.min(spaghetti2dDensity, entranceSample.spaghetti3d),
                entranceSample.raw, noodleDensity, pillarDensity, preInterpolatedDensity, finalDensity);
    }

    /**
     * Builds the roughness and 3D spaghetti terms that sampleCaves and the feedback path both
     * reuse.
     */
    private EntranceSample entrance(int blockX, double modernY, int blockZ) {
        double roughnessNoise = sample(spaghettiRoughness, blockX, modernY, blockZ, 1.0D, 1.0D);
        double roughnessModulator = mapped(
                sample(spaghettiRoughnessModulator, blockX, modernY, blockZ, 1.0D, 1.0D), 0.0D, -0.1D);
        // The modulator maps into 0..-0.1, so roughness is a small value whose sign flips where
        // |noise| crosses 0.4.
        double roughness = roughnessModulator * (Math.abs(roughnessNoise) - 0.4D);

        double rarityInput = sample(spaghetti3dRarity, blockX, modernY, blockZ, 2.0D, 1.0D);
        // Both 3D spaghetti noises share one rarity, so their coordinates are scaled alike.
        double rarity = rarityType1(rarityInput);
        double spaghetti3dAValue = rarity * Math.abs(spaghetti3dA.sample(
                blockX / rarity, modernY / rarity, blockZ / rarity));
        double spaghetti3dBValue = rarity * Math.abs(spaghetti3dB.sample(
                blockX / rarity, modernY / rarity, blockZ / rarity));
        double thickness3d = mapped(
                sample(spaghetti3dThickness, blockX, modernY, blockZ, 1.0D, 1.0D), -0.065D, -0.088D);
        double spaghetti3dDensity = clamp(
                Math.max(spaghetti3dAValue, spaghetti3dBValue) + thickness3d, -1.0D, 1.0D);

        // The Y gradient adds 0.3 at modern Y -10 and below and nothing from 30 up. For example,
        // at Y 10 it adds 0.15.
        double raw = sample(entrance, blockX, modernY, blockZ, 0.75D, 0.5D) + 0.37D
                + yGradient(modernY, -10.0D, 30.0D, 0.3D, 0.0D);
        // The combined value is min(raw, roughness + spaghetti3d).
        return new EntranceSample(raw, roughness, spaghetti3dDensity,
                Math.min(raw, roughness + spaghetti3dDensity));
    }

    private static double shapeAndNoodle(double density, double modernY, double noodleDensity) {
        return finishInterpolatedDensity(slideDensity(density, modernY), noodleDensity);
    }

    /**
     * The top factor falls from 1 at modern Y 240 to 0 at 256, pulling density toward -0.078125.
     * The bottom factor rises from 0 at -64 to 1 at -40, pulling density toward 0.1171875 below
     * that. Only one of the two pulls changes the value at any Y. For example, at Y -52 the result
     * lies halfway between 0.1171875 and the input.
     */
    private static double slideDensity(double density, double modernY) {
        double top = clampedMap(modernY, 240.0D, 256.0D, 1.0D, 0.0D);
        density = lerp(top, -0.078125D, density);
        double bottom = clampedMap(modernY, -64.0D, -40.0D, 0.0D, 1.0D);
        return lerp(bottom, 0.1171875D, density);
    }

    /**
     * Exposes the slide, squeeze and noodle step with a raw modern Y.
     */
    public static double finalDensityShapeForFixture(double density, double modernY, double noodleDensity) {
        return shapeAndNoodle(density, modernY, noodleDensity);
    }

    /**
     * Returns 64, which finishInterpolatedDensity treats as no noodle, outside modern Y -60..320
     * or where the toggle noise is negative.
     */
    private double noodleDensity(int blockX, double modernY, int blockZ) {
        if (modernY < -60.0D || modernY > 320.0D) {
            return 64.0D;
        }
        double noodleToggle = sample(noodle, blockX, modernY, blockZ, 1.0D, 1.0D);
        if (noodleToggle < 0.0D) {
            return 64.0D;
        }
        double noodleThicknessValue = mapped(
                sample(noodleThickness, blockX, modernY, blockZ, 1.0D, 1.0D), -0.05D, -0.1D);
        double ridgeA = Math.abs(sample(
                noodleRidgeA, blockX, modernY, blockZ, 2.6666666666666665D, 2.6666666666666665D));
        double ridgeB = Math.abs(sample(
                noodleRidgeB, blockX, modernY, blockZ, 2.6666666666666665D, 2.6666666666666665D));
        return noodleThicknessValue + 1.5D * Math.max(ridgeA, ridgeB);
    }

    /**
     * Multiplies x and z by xzScale and y by yScale before sampling.
     */
    private static double sample(Noise120 noise, double x, double y, double z,
            double xzScale, double yScale) {
        return noise.sample(x * xzScale, y * yScale, z * xzScale);
    }

    /**
     * Maps unit noise linearly so that -1 gives min, 1 gives max and 0 gives the midpoint. For
     * example, mapped(0, -0.05, -0.1) = -0.075.
     */
    private static double mapped(double unitNoise, double min, double max) {
        return min + (unitNoise + 1.0D) * 0.5D * (max - min);
    }

    /**
     * Holds fromValue up to fromY and toValue from toY, and is linear between them.
     */
    private static double yGradient(double y, double fromY, double toY,
            double fromValue, double toValue) {
        if (y <= fromY) {
            return fromValue;
        }
        if (y >= toY) {
            return toValue;
        }
        return fromValue + (y - fromY) / (toY - fromY) * (toValue - fromValue);
    }

    /**
     * Same shape as yGradient, but interpolates through lerp.
     */
    private static double clampedMap(double value, double fromLow, double fromHigh,
            double toLow, double toHigh) {
        if (value <= fromLow) {
            return toLow;
        }
        if (value >= fromHigh) {
            return toHigh;
        }
        return lerp((value - fromLow) / (fromHigh - fromLow), toLow, toHigh);
    }

    /**
     * An amount of 0 gives first and 1 gives second.
     */
    private static double lerp(double amount, double first, double second) {
        return first + amount * (second - first);
    }

    /**
     * Steps are 0.75 below -0.5, 1 below 0, 1.5 below 0.5, and 2 otherwise.
     */
    public static double rarityType1(double value) {
        if (value < -0.5D) {
            return 0.75D;
        }
        if (value < 0.0D) {
            return 1.0D;
        }
        return value < 0.5D ? 1.5D : 2.0D;
    }

    /**
     * Steps are 0.5 below -0.75, 0.75 below -0.5, 1 below 0.5, 2 below 0.75, and 3 otherwise.
     */
    public static double rarityType2(double value) {
        if (value < -0.75D) {
            return 0.5D;
        }
        if (value < -0.5D) {
            return 0.75D;
        }
        if (value < 0.5D) {
            return 1.0D;
        }
        return value < 0.75D ? 2.0D : 3.0D;
    }

    /**
     * The gradient runs from 8 at modern Y -64 to -40 at 320, shifted by eight times the elevation
     * noise. For example, at Y 128 with zero noise: |−16| − 0.95 = 15.05, and cubing gives about
     * 3409. Cubing keeps the sign, so the result is negative only within the thickness of the
     * band.
     */
    public static double spaghetti2dVerticalDensity(double elevationNoise,
            double thicknessNoise, double modernY) {
        double elevation = 8.0D * elevationNoise;
        double thickness = mapped(thicknessNoise, -0.6D, -1.3D);
        double vertical = Math.abs(elevation + yGradient(modernY, -64.0D, 320.0D, 8.0D, -40.0D)) + thickness;
        return vertical * vertical * vertical;
    }

    /**
     * modernToFuturaY does no range check, but futuraToModernY rejects Y outside 0..383.
     */
    public static int modernToFuturaY(int modernY) { return modernY + MODERN_TO_FUTURA_OFFSET; }
    public static int futuraToModernY(int futuraY) {
        requireY(futuraY);
        return futuraY - MODERN_TO_FUTURA_OFFSET;
    }

    public static boolean isLogicalY(int futuraY) {
        return futuraY >= FUTURA_MIN_Y && futuraY <= FUTURA_MAX_Y;
    }

    private static void requireY(int futuraY) {
        if (!isLogicalY(futuraY)) {
            throw new IllegalArgumentException(
                    "Futura Y must be in 0.." + FUTURA_MAX_Y + ": " + futuraY);
        }
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Cave density components and the resulting densities at one position. */
    public static final class Sample {
        public final double cheese;
        public final double spaghetti;
        public final double entrance;
        public final double noodle;
        public final double pillar;
        private final double preInterpolatedDensity;
        public final double routedDensity;
        public final double carveDensity;

        private Sample(double cheese, double spaghetti, double entrance, double noodle,
                double pillar, double preInterpolatedDensity, double routedDensity) {
            this.cheese = cheese;
            this.spaghetti = spaghetti;
            this.entrance = entrance;
            this.noodle = noodle;
            this.pillar = pillar;
            this.preInterpolatedDensity = preInterpolatedDensity;
            this.routedDensity = routedDensity;
            this.carveDensity = -routedDensity;
        }

        public boolean shouldCarve() { return routedDensity < 0.0D; }
    }

    /**
     * Holds the raw entrance value, the roughness, the clamped 3D spaghetti, and combined =
     * min(raw, roughness + spaghetti3d).
     */
    private static final class EntranceSample {
        final double raw;
        final double roughness;
        final double spaghetti3d;
        final double combined;

        EntranceSample(double raw, double roughness, double spaghetti3d, double combined) {
            this.raw = raw;
            this.roughness = roughness;
            this.spaghetti3d = spaghetti3d;
            this.combined = combined;
        }
    }
}

/*
 * Lists a first octave and a row of amplitude values for each named worldgen noise, in the same
 * shape that NormalNoise120's constructor takes. There only the first and last nonzero amplitudes
 * set the output scale, so zeros act as gaps or padding. key lowercases with Locale.ROOT, so the
 * names come out the same under any default locale.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** First octave and octave amplitudes of each named worldgen noise. */
public enum NoiseParameters120 {
    OFFSET(-3, 1, 1, 1, 0),
    TEMPERATURE(-10, 1.5, 0, 1, 0, 0, 0),
    VEGETATION(-8, 1, 1, 0, 0, 0, 0),
    CONTINENTALNESS(-9, 1, 1, 2, 2, 2, 1, 1, 1, 1),
    EROSION(-9, 1, 1, 0, 1, 1),
    RIDGE(-7, 1, 2, 1, 0, 0, 0),
    SURFACE(-6, 1, 1, 1),
    JAGGED(-16, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1),
    CAVE_ENTRANCE(-7, 0.4, 0.5, 1),
    CAVE_LAYER(-8, 1),
    CAVE_CHEESE(-8, 0.5, 1, 2, 1, 2, 1, 0, 2, 0),
    SPAGHETTI_ROUGHNESS(-5, 1),
    SPAGHETTI_ROUGHNESS_MODULATOR(-8, 1),
    SPAGHETTI_3D_RARITY(-11, 1),
    SPAGHETTI_3D_THICKNESS(-8, 1),
    SPAGHETTI_3D_1(-7, 1),
    SPAGHETTI_3D_2(-7, 1),
    SPAGHETTI_2D(-7, 1),
    SPAGHETTI_2D_MODULATOR(-11, 1),
    SPAGHETTI_2D_ELEVATION(-8, 1),
    SPAGHETTI_2D_THICKNESS(-11, 1),
    NOODLE(-8, 1),
    NOODLE_THICKNESS(-8, 1),
    NOODLE_RIDGE_A(-7, 1),
    NOODLE_RIDGE_B(-7, 1),
    PILLAR(-7, 1, 1),
    PILLAR_RARENESS(-8, 1),
    PILLAR_THICKNESS(-8, 1),
    ORE_VEININESS(-8, 1),
    ORE_VEIN_A(-7, 1),
    ORE_VEIN_B(-7, 1),
    ORE_GAP(-5, 1),
    SURFACE_SECONDARY(-6, 1, 1, 0, 1),
    BADLANDS_PILLAR(-2, 1, 1, 1, 1),
    BADLANDS_PILLAR_ROOF(-8, 1),
    ICEBERG_PILLAR(-6, 1, 1, 1, 1),
    ICEBERG_PILLAR_ROOF(-3, 1),
    ICEBERG_SURFACE(-6, 1, 1, 1);

    public final int firstOctave;
    /**
     * Kept private and handed out only as a copy, so no caller can change the values every user of
     * the constant shares.
     */
    private final double[] amplitudes;

    /**
     * Varargs: the first number after the octave is the first amplitude; TEMPERATURE has six
     * amplitudes, of which the second, fourth, fifth and sixth are zero.
     */
    NoiseParameters120(int firstOctave, double... amplitudes) {
        this.firstOctave = firstOctave;
        this.amplitudes = amplitudes;
    }

    public double[] amplitudes() { return amplitudes.clone(); }

    /** Namespaced name whose hash seeds the noise, e.g. minecraft:cave_cheese. */
    public String key() { return "minecraft:" + name().toLowerCase(java.util.Locale.ROOT); }
}

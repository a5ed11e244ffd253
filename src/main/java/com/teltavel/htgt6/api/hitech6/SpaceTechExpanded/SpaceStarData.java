/*
 * Immutable metadata for one star: its display type translation key and surface temperature in
 * kelvin. The registry stores it under the normalized star name. The constructor rejects a blank
 * name, a blank type key, and a negative or non-finite temperature. Zero is accepted and read as
 * an unknown temperature. The name and type key are stored exactly as passed, without trimming.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

public final class SpaceStarData {
    public final String starName;
    public final String typeTranslationKey;
    public final double temperatureKelvin;

    public SpaceStarData(String starName, String typeTranslationKey, double temperatureKelvin) {
        // Blankness is judged by the same body-name normalization the registry uses for its star
        // keys.
        if (BinaryStarSystemData.normalizeBodyName(starName).isEmpty()) {
            throw new IllegalArgumentException("Star name is required");
        }
        if (typeTranslationKey == null || typeTranslationKey.trim().isEmpty()) {
            throw new IllegalArgumentException("Star type translation key is required");
        }
        if (Double.isNaN(temperatureKelvin) || Double.isInfinite(temperatureKelvin)
                || temperatureKelvin < 0.0) {
            throw new IllegalArgumentException("Stellar temperature must be finite and nonnegative");
        }
        this.starName = starName;
        this.typeTranslationKey = typeTranslationKey;
        this.temperatureKelvin = temperatureKelvin;
    }

    /**
     * Zero passes validation, so it serves as the value for an unknown temperature.
     */
    public boolean hasKnownTemperature() {
        return temperatureKelvin > 0.0;
    }

    /**
     * Exact, case-sensitive match; a type key with surrounding spaces would not match because the
     * constructor does not trim it.
     */
    public boolean isPulsar() {
        return "sulimited.star.type.pulsar".equals(typeTranslationKey);
    }
}

/*
 * Holds an unchangeable description of a two-star system and answers lookups by body name. The
 * constructor checks that the names are present and distinct, that separation and period are
 * finite and positive, and that the luminosities are finite and nonnegative. It then caches
 * normalized keys, so the lookups ignore case and punctuation.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

import java.util.Locale;

public final class BinaryStarSystemData {
    public final String solarSystemName;
    public final String primaryBodyName;
    public final String companionBodyName;
    public final float visualSeparation;
    public final float orbitalPeriodYears;
    public final float primaryLuminosity;
    public final float companionLuminosity;
    /**
     * Normalized forms of the two body names, computed once so that each lookup only normalizes
     * the query.
     */
    private final String primaryKey;
    private final String companionKey;

    public BinaryStarSystemData(String solarSystemName, String primaryBodyName, String companionBodyName,
                                float visualSeparation, float orbitalPeriodYears) {
        this(solarSystemName, primaryBodyName, companionBodyName, visualSeparation, orbitalPeriodYears, 1.0F, 1.0F);
    }

    public BinaryStarSystemData(String solarSystemName, String primaryBodyName, String companionBodyName,
                                float visualSeparation, float orbitalPeriodYears,
                                float primaryLuminosity, float companionLuminosity) {
        if (emptyIdentifier(solarSystemName) || emptyIdentifier(primaryBodyName)
                || emptyIdentifier(companionBodyName)) {
            throw new IllegalArgumentException("Binary system identifiers are required");
        }
        // Distinctness is judged after normalization, so "Alpha A" and "alpha-a" both become
        // "alphaa" and are rejected as the same star.
        if (normalizeBodyName(primaryBodyName).equals(normalizeBodyName(companionBodyName))) {
            throw new IllegalArgumentException("A binary pair requires two distinct stars");
        }
        if (!finite(visualSeparation) || visualSeparation <= 0.0F
                || !finite(orbitalPeriodYears) || orbitalPeriodYears <= 0.0F) {
            throw new IllegalArgumentException("Binary separation and orbital period must be finite and positive");
        }
        // The sum is checked too because two finite floats can overflow: 3e38 plus 3e38 is
        // infinite, and getCombinedLuminosity would return that.
        if (!finite(primaryLuminosity) || !finite(companionLuminosity)
                || primaryLuminosity < 0.0F || companionLuminosity < 0.0F
                || !finite(primaryLuminosity + companionLuminosity)) {
            throw new IllegalArgumentException("Stellar luminosities and their sum must be finite and nonnegative");
        }
        this.solarSystemName = solarSystemName;
        this.primaryBodyName = primaryBodyName;
        this.companionBodyName = companionBodyName;
        this.visualSeparation = visualSeparation;
        this.orbitalPeriodYears = orbitalPeriodYears;
        this.primaryLuminosity = primaryLuminosity;
        this.companionLuminosity = companionLuminosity;
        this.primaryKey = normalizeBodyName(primaryBodyName);
        this.companionKey = normalizeBodyName(companionBodyName);
    }

    public boolean containsBody(String bodyName) {
        String name = normalizeBodyName(bodyName);
        return primaryKey.equals(name) || companionKey.equals(name);
    }

    public boolean isCompanion(String bodyName) {
        return companionKey.equals(normalizeBodyName(bodyName));
    }

    /**
     * A name that matches neither star yields 0 instead of an exception.
     */
    public float getLuminosity(String bodyName) {
        String name = normalizeBodyName(bodyName);
        if (primaryKey.equals(name)) return primaryLuminosity;
        if (companionKey.equals(name)) return companionLuminosity;
        return 0.0F;
    }

    public float getCombinedLuminosity() {
        return primaryLuminosity + companionLuminosity;
    }

    /**
     * Null becomes the empty string. Otherwise the name is trimmed, lower-cased with the root
     * locale, stripped of one leading "star." and cleared of every character outside a-z and 0-9,
     * so " Star.Alpha-Centauri B" becomes "alphacentaurib".
     */
    static String normalizeBodyName(String name) {
        if (name == null) return "";
        String normalized = name.trim().toLowerCase(Locale.ROOT);
        if (normalized.startsWith("star.")) {
            normalized = normalized.substring("star.".length());
        }
        return normalized.replaceAll("[^a-z0-9]", "");
    }

    /**
     * A name made only of punctuation, or only the bare "star." prefix, counts as empty.
     */
    private static boolean emptyIdentifier(String name) {
        return normalizeBodyName(name).isEmpty();
    }

    private static boolean finite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }
}

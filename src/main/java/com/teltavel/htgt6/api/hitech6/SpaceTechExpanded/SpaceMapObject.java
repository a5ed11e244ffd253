/*
 * Immutable, validated description of one object on the space map. The four constructors chain
 * down to the last one, each filling in defaults. The first derives the map form from the type.
 * The second adds no parent. The third turns an optional black hole name into a centre type. The
 * last trims the id and translation key, rewrites catalog keys (galaxyKey, parentKey) into a
 * "galaxy."-prefixed form and clamps map coordinates into 0..1. A non-null galaxyKey is what makes
 * the registry treat the object as a catalog container, and parentKey nests it inside another
 * catalog.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

public final class SpaceMapObject {
    public final String id;
    public final String galaxyKey;
    public final String parentKey;
    public final String translationKey;
    public final SpaceMapObjectType type;
    public final GalaxyMapForm form;
    public final String blackHoleName;
    public final GalaxyCentreType centreType;
    public final String centreName;
    public final float mapX;
    public final float mapY;
    public final int destinationDimension;

    /**
     * Form follows type: NEBULA gives NEBULA, GALAXY gives SPIRAL and every other type gives
     * OTHER. No centre name and no parent are set.
     */
    public SpaceMapObject(String id, String galaxyKey, String translationKey, SpaceMapObjectType type, float mapX, float mapY, int destinationDimension) {
        this(id, galaxyKey, translationKey, type,
                type == SpaceMapObjectType.NEBULA ? GalaxyMapForm.NEBULA
                        : type == SpaceMapObjectType.GALAXY ? GalaxyMapForm.SPIRAL
                        : GalaxyMapForm.OTHER,
                null, mapX, mapY, destinationDimension);
    }

    public SpaceMapObject(String id, String galaxyKey, String translationKey, SpaceMapObjectType type, GalaxyMapForm form, String blackHoleName, float mapX, float mapY, int destinationDimension) {
        this(id, galaxyKey, translationKey, type, form, blackHoleName, mapX, mapY, destinationDimension, null);
    }

    /**
     * A null or blank blackHoleName yields a NONE centre, and any non-blank name yields a
     * BLACK_HOLE centre. For example, "M31*" gives BLACK_HOLE.
     */
    public SpaceMapObject(String id, String galaxyKey, String translationKey, SpaceMapObjectType type, GalaxyMapForm form, String blackHoleName, float mapX, float mapY, int destinationDimension, String parentKey) {
        this(id, galaxyKey, translationKey, type, form,
                optionalKey(blackHoleName) == null ? GalaxyCentreType.NONE : GalaxyCentreType.BLACK_HOLE,
                blackHoleName, mapX, mapY, destinationDimension, parentKey);
    }

    public SpaceMapObject(String id, String galaxyKey, String translationKey, SpaceMapObjectType type, GalaxyMapForm form, GalaxyCentreType centreType, String centreName, float mapX, float mapY, int destinationDimension, String parentKey) {
        // Blank and whitespace-only values count as missing because optionalKey maps them to null.
        if (optionalKey(id) == null) throw new IllegalArgumentException("Space map id is required");
        if (optionalKey(translationKey) == null) throw new IllegalArgumentException("Translation key is required");
        if (type == null || centreType == null) throw new IllegalArgumentException("Space map and centre types are required");
        // Non-finite values are rejected before clamping, because Math.min and Math.max pass NaN
        // through and the clamp could not bring it into range.
        if (!finite(mapX) || !finite(mapY)) throw new IllegalArgumentException("Map coordinates must be finite");
        this.id = id.trim();
        // Both keys may stay null, meaning no catalog of its own or no parent; a non-null key
        // whose identifier normalizes to nothing throws.
        this.galaxyKey = catalogKey(galaxyKey);
        this.parentKey = catalogKey(parentKey);
        this.translationKey = translationKey.trim();
        this.type = type;
        this.form = form == null ? GalaxyMapForm.OTHER : form;
        this.centreType = centreType;
        this.centreName = optionalKey(centreName);
        // Checked against the normalized fields, so a blank centre name counts as missing. A
        // BLACK_HOLE or GALACTIC_CENTRE centre on an object without a galaxyKey throws.
        if (centreType != GalaxyCentreType.NONE && (this.centreName == null || this.galaxyKey == null)) {
            throw new IllegalArgumentException("A centre requires a name and a catalog");
        }
        // Only BLACK_HOLE centres expose a blackHoleName; a GALACTIC_CENTRE keeps its name in
        // centreName alone.
        blackHoleName = centreType == GalaxyCentreType.BLACK_HOLE ? this.centreName : null;
        // Out-of-range coordinates are clamped, not rejected: 1.3 becomes 1.0 and -0.2 becomes
        // 0.0.
        this.mapX = Math.max(0.0F, Math.min(1.0F, mapX));
        this.mapY = Math.max(0.0F, Math.min(1.0F, mapY));
        this.destinationDimension = destinationDimension;
    }

    /**
     * catalogKey returns either null or a string starting with "galaxy.", so this is true exactly
     * when a galaxy key was supplied.
     */
    public boolean opensGalaxyMap() { return galaxyKey != null && !galaxyKey.isEmpty(); }
    public boolean hasDestination() { return destinationDimension != SpaceTechExpandedRegistry.NO_DESTINATION; }

    public boolean opensCatalog() { return opensGalaxyMap(); }

    /**
     * Returns the trimmed text, or null for null and whitespace-only input.
     */
    private static String optionalKey(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /**
     * Strips a case-insensitive "galaxy." prefix and re-adds it in lowercase: "Galaxy.M12" becomes
     * "galaxy.M12" and "milkyWay" becomes "galaxy.milkyWay". The rest keeps its case.
     */
    private static String catalogKey(String value) {
        String key = optionalKey(value);
        if (key == null) return null;
        if (key.regionMatches(true, 0, "galaxy.", 0, "galaxy.".length())) {
            key = key.substring("galaxy.".length());
        }
        // The key must keep at least one letter or digit after normalization; "galaxy.--" reduces
        // to "" and throws.
        if (SpaceTechExpandedRegistry.normalizeGalaxyKey(key).isEmpty()) {
            throw new IllegalArgumentException("Catalog key requires an identifier");
        }
        return "galaxy." + key;
    }

    private static boolean finite(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }
}

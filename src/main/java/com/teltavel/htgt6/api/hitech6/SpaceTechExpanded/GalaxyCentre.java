/*
 * Unchangeable record of a galaxy's centre: its galaxy key, name, type and finite map coordinates,
 * with blackHoleName set only for BLACK_HOLE centres.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

public final class GalaxyCentre {
    public final String galaxyKey;
    public final String blackHoleName;
    public final String name;
    public final GalaxyCentreType type;
    public final float mapX;
    public final float mapY;

    /**
     * A non-empty blackHoleName makes the centre BLACK_HOLE, while a null or empty one gives NONE.
     */
    public GalaxyCentre(String galaxyKey, String blackHoleName, float mapX, float mapY) {
        this(galaxyKey, blackHoleName, blackHoleName != null && !blackHoleName.isEmpty()
                ? GalaxyCentreType.BLACK_HOLE : GalaxyCentreType.NONE, mapX, mapY);
    }

    public GalaxyCentre(String galaxyKey, String name, GalaxyCentreType type, float mapX, float mapY) {
        if (type == null || Float.isNaN(mapX) || Float.isInfinite(mapX)
                || Float.isNaN(mapY) || Float.isInfinite(mapY)) {
            throw new IllegalArgumentException("Centre type and finite coordinates are required");
        }
        this.galaxyKey = galaxyKey;
        this.name = name;
        this.type = type;
        this.blackHoleName = type == GalaxyCentreType.BLACK_HOLE ? name : null;
        this.mapX = mapX;
        this.mapY = mapY;
    }

    /**
     * A centre counts only when its type is not NONE and its name is non-empty, so a typed centre
     * without a name is treated as absent.
     */
    public boolean isPresent() {
        return type != GalaxyCentreType.NONE && name != null && !name.isEmpty();
    }

    public boolean isBlackHole() {
        return type == GalaxyCentreType.BLACK_HOLE && isPresent();
    }
}

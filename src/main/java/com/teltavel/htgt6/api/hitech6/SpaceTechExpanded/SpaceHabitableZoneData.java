/*
 * Immutable record of a habitable zone that refuses blank names and any scale pair that is not a
 * positive, finite, increasing range.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

/**
 * Habitable zone of a solar system, as a band from innerScale to outerScale times the orbit of its
 * reference body.
 */
public final class SpaceHabitableZoneData {
    public final String solarSystemName;
    public final String referenceBodyName;
    public final float innerScale;
    public final float outerScale;

    public SpaceHabitableZoneData(String solarSystemName, String referenceBodyName, float innerScale, float outerScale) {
        if (solarSystemName == null || solarSystemName.trim().isEmpty()) {
            throw new IllegalArgumentException("Solar system name is required");
        }
        if (referenceBodyName == null || referenceBodyName.trim().isEmpty()) {
            throw new IllegalArgumentException("Reference body name is required");
        }
        // Written as negated comparisons so NaN fails too, since any comparison with NaN is false;
        // an infinite innerScale fails outer > inner. Example: 0.95 and 1.4 pass, while 1.0 and
        // 1.0 throw.
        if (!(innerScale > 0.0F) || !(outerScale > innerScale) || Float.isInfinite(outerScale)) {
            throw new IllegalArgumentException("Habitable zone needs 0 < inner < outer");
        }
        this.solarSystemName = solarSystemName;
        this.referenceBodyName = referenceBodyName;
        this.innerScale = innerScale;
        this.outerScale = outerScale;
    }
}

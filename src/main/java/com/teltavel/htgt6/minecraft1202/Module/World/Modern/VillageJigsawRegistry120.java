/*
 * A registry over the village data at version 0 that walks each style's town_centers start pool in
 * validateAll. The summary methods read loadedElements, so they report whatever has been loaded
 * before the call. unsupportedFeatures builds on featureTypes and filters it through the
 * ancient-city generator.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.LinkedHashSet;
import java.util.Set;

/** The five village styles' pools and templates. */
public final class VillageJigsawRegistry120 extends OfficialJigsawRegistry120 {
    public static final String[] STYLES = {"plains", "desert", "savanna", "snowy", "taiga"};

    public VillageJigsawRegistry120() {
        super("village", 0);
    }

    public static String startPool(String style) {
        // "desert" gives "minecraft:village/desert/town_centers".
        return "minecraft:village/" + style + "/town_centers";
    }

    public void validateAll() {
        for (String style : STYLES) validateGraph(startPool(style));
    }

    /** Loaded single elements that keep the template's air out of the world. */
    public int legacyElementCount() {
        int count = 0;
        for (JigsawPlacementRuntime120.Element element : loadedElements()) {
            if (element.kind == JigsawPlacementRuntime120.ElementKind.SINGLE && element.ignoreTemplateAir) count++;
        }
        return count;
    }

    public Set<String> featureTypes() {
        // LinkedHashSet keeps first-seen order and drops repeated feature names.
        Set<String> features = new LinkedHashSet<>();
        for (JigsawPlacementRuntime120.Element element : loadedElements()) {
            if (element.kind == JigsawPlacementRuntime120.ElementKind.FEATURE) features.add(element.feature);
        }
        return features;
    }

    /** Features the ancient-city/village placement cannot run. */
    public Set<String> unsupportedFeatures() {
        Set<String> unsupported = new LinkedHashSet<>();
        // featureTypes is rebuilt from the loaded elements on each call.
        for (String feature : featureTypes()) {
            if (!FuturaAncientCityGenerator120.supportsOfficialFeature(feature)) unsupported.add(feature);
        }
        return unsupported;
    }
}

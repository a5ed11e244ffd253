/*
 * Gives nebulae and top-level galaxies that open a catalogue a placeholder Star, one per
 * normalized key, so they can act as celestial bodies. It also measures the distance between the
 * root galaxies of two solar systems. getForGalaxy finds the map object and creates or reuses a
 * Border, refreshing its object and icon on each call. getCatalogKey and getMapObject read those
 * values back from a Border. rootGalaxy follows parent keys upward until it reaches a top-level
 * galaxy.
 */
package com.teltavel.htgt6.sulimited.galacticraft;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyMapForm;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObject;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObjectType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechCelestialIcons;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.util.StatCollector;

public final class GalaxyBorderRegistry {
    /**
     * Keyed by the normalized galaxy key and changed only inside the synchronized getForGalaxy.
     */
    private static final Map<String, Border> BORDERS = new HashMap<>();
    private static final double INTERGALACTIC_MAP_SCALE = 100_000D;

    private GalaxyBorderRegistry() {}

    public static synchronized Star getForGalaxy(String galaxyKey) {
        SpaceMapObject object = findObject(galaxyKey);
        // Since && binds tighter than ||, the result is null when the object is missing, when it
        // is neither a nebula nor a galaxy without a parent, or when it does not open a catalogue.
        if (object == null || object.type != SpaceMapObjectType.NEBULA
                && !(object.parentKey == null && object.type == SpaceMapObjectType.GALAXY)
                || !object.opensCatalog()) {
            return null;
        }

        String key = SpaceTechExpandedRegistry.normalizeGalaxyKey(object.galaxyKey);
        Border border = BORDERS.get(key);
        if (border == null) {
            border = new Border(object, key);
            BORDERS.put(key, border);
        }
        // The stored object is replaced even for an existing Border, so the name, catalogue key
        // and icon follow the registry's current object. Icon choice: a nebula gets NEBULA, a
        // spiral galaxy GALAXY, and any other form IRREGULAR_GALAXY.
        border.object = object;
        border.setBodyIcon(object.type == SpaceMapObjectType.NEBULA ? SpaceTechCelestialIcons.NEBULA
                : object.form == GalaxyMapForm.SPIRAL ? SpaceTechCelestialIcons.GALAXY
                : SpaceTechCelestialIcons.IRREGULAR_GALAXY);
        return border;
    }

    public static boolean isBorder(CelestialBody body) {
        return body instanceof Border;
    }

    public static String getCatalogKey(CelestialBody body) {
        return isBorder(body) ? ((Border) body).object.galaxyKey : null;
    }

    public static SpaceMapObject getMapObject(CelestialBody body) {
        return isBorder(body) ? ((Border) body).object : null;
    }

    /**
     * A null key yields null. Otherwise the first object in registry order whose galaxyKey matches
     * under catalogKeysMatch is returned.
     */
    private static SpaceMapObject findObject(String key) {
        if (key == null) return null;
        SpaceTechExpandedRegistry.bootstrapDefaults();
        for (SpaceMapObject object : SpaceTechExpandedRegistry.getObjects()) {
            if (SpaceTechExpandedRegistry.catalogKeysMatch(key, object.galaxyKey)) return object;
        }
        return null;
    }

    private static SpaceMapObject rootGalaxy(SolarSystem system) {
        if (system == null) return null;
        SpaceMapObject object = findObject(system.getUnlocalizedParentGalaxyName());
        Set<String> visited = new HashSet<>();
        // Climbs parent keys until there is no parent, the parent is not found, or an id repeats;
        // a cycle or a chain ending somewhere other than a top-level GALAXY gives null.
        while (object != null && object.parentKey != null && visited.add(object.id)) {
            object = findObject(object.parentKey);
        }
        return object != null && object.parentKey == null && object.type == SpaceMapObjectType.GALAXY ? object : null;
    }

    /**
     * Zero when either root is unknown or both are the same galaxy. Otherwise it is the map
     * distance, floored at 0.1, times 100000. Example: roots at (0,0) and (3,4) give 5 × 100000 =
     * 500000, and two distinct galaxies at the same point give 10000.
     */
    public static double getIntergalacticSeparation(SolarSystem first, SolarSystem second) {
        SpaceMapObject firstGalaxy = rootGalaxy(first);
        SpaceMapObject secondGalaxy = rootGalaxy(second);
        if (firstGalaxy == null || secondGalaxy == null
                || SpaceTechExpandedRegistry.catalogKeysMatch(firstGalaxy.galaxyKey, secondGalaxy.galaxyKey)) {
            return 0D;
        }
        return Math.max(0.1D, Math.hypot(firstGalaxy.mapX - secondGalaxy.mapX,
                firstGalaxy.mapY - secondGalaxy.mapY)) * INTERGALACTIC_MAP_SCALE;
    }

    /**
     * A Star with its own SolarSystem, so a map object can be shown and selected like a body while
     * staying unreachable.
     */
    private static final class Border extends Star {
        private SpaceMapObject object;

        Border(SpaceMapObject object, String key) {
            super("htgt6_galaxy_border_" + key);
            this.object = object;
            // The first seven characters, the length of "galaxy.", are dropped from the key to
            // form the parent galaxy name.
            SolarSystem system = new SolarSystem(getName(), object.galaxyKey.substring("galaxy.".length()));
            // Nebula map coordinates are centred on 0.5 and scaled by 24; for example mapX 0.75
            // becomes 6. Galaxies are always placed at (12, 0).
            system.setMapPosition(object.type == SpaceMapObjectType.NEBULA
                    ? new Vector3((object.mapX - 0.5D) * 24D, (object.mapY - 0.5D) * 24D, 0D)
                    : new Vector3(12D, 0D, 0D));
            system.setMainStar(this);
            setParentSolarSystem(system);
            setRelativeSize(1F);
            setRelativeDistanceFromCenter(new ScalableDistance(12F, 12F));
            setRelativeOrbitTime(1F);
            setUnreachable();
        }

        public int getID() { return -1; }

        @Override
        public String getLocalizedName() {
            // A nebula shows its translated name. A galaxy's translated name is inserted into the
            // translated "sulimited.galaxy.border" format.
            return object.type == SpaceMapObjectType.NEBULA
                    ? StatCollector.func_74838_a(object.translationKey)
                    : StatCollector.func_74837_a("sulimited.galaxy.border",
                            StatCollector.func_74838_a(object.translationKey));
        }
    }
}

/*
 * Adds a one-star solar system for each galaxy map object with a present centre; its main star
 * stands for the centre or black hole. Name-based checks recognise those systems and stars later.
 * registerCentres skips any system name already registered, so repeated calls do not duplicate.
 * The checks depend on the prefixes set here: system names start with "htgt6_galaxy_centre_" and
 * black-hole star names with "black_hole_".
 */
package com.teltavel.htgt6.sulimited.galacticraft;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyCentre;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyCentreType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObject;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObjectType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechCelestialIcons;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import galaxyspace.api.BodiesHelper;

import java.util.Locale;

import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.util.ResourceLocation;

public final class GalaxyCentreStarRegistry {
    private static final String SYSTEM_PREFIX = "htgt6_galaxy_centre_";

    private GalaxyCentreStarRegistry() {}

    public static void registerCentres() {
        SpaceTechExpandedRegistry.bootstrapDefaults();
        for (SpaceMapObject object : SpaceTechExpandedRegistry.getObjects()) {
            // Objects that are not galaxies, whose centre type is NONE, or whose centre is missing
            // or not present get no system.
            if (object.type != SpaceMapObjectType.GALAXY || object.centreType == GalaxyCentreType.NONE) continue;
            GalaxyCentre centre = SpaceTechExpandedRegistry.getGalaxyCentre(object.galaxyKey);
            if (centre == null || !centre.isPresent()) continue;
            // Lower-cased before the duplicate check; example: id "A1" gives
            // "htgt6_galaxy_centre_a1".
            String systemName = (SYSTEM_PREFIX + object.id).toLowerCase(Locale.ROOT);
            if (GalaxyRegistry.getRegisteredSolarSystems().containsKey(systemName)) continue;
            String parentName = object.galaxyKey;
            // A leading "galaxy." is removed regardless of case; keys without it are used as the
            // parent name unchanged.
            if (parentName != null && parentName.regionMatches(true, 0, "galaxy.", 0, "galaxy.".length())) {
                parentName = parentName.substring("galaxy.".length());
            }
            // This prefix is what isBlackHole later tests, so it must stay in step with that
            // check.
            String bodyName = (centre.isBlackHole() ? "black_hole_" : "galaxy_centre_") + object.id;
            SolarSystem system = BodiesHelper.registerSolarSystem("htgt6", systemName,
                    parentName, new Vector3(centre.mapX, centre.mapY, 0D), bodyName, 1.35F);
            // A CentreStar is made the system's main star, at tier Integer.MAX_VALUE and
            // unreachable, before the system is registered.
            Star anchor = new CentreStar(bodyName, centre.name, centre.isBlackHole());
            anchor.setRelativeSize(1.35F);
            anchor.setParentSolarSystem(system); system.setMainStar(anchor); anchor.setTierRequired(Integer.MAX_VALUE); anchor.setUnreachable();
            GalaxyRegistry.registerSolarSystem(system);
            BodiesHelper.registerBodyWithClass(anchor, new BodiesHelper.BodiesData(
                    centre.isBlackHole() ? "sulimited.galaxy.type.black_hole" : "sulimited.galaxy.centre", 0F, 0, 0F, 0F, 0L, false, false));
        }
    }

    public static boolean isGalaxyCentreSystem(SolarSystem system) {
        return system != null && system.getName().startsWith(SYSTEM_PREFIX);
    }

    public static boolean isBlackHole(Star star) {
        // Decided by name alone: any star whose name starts with "black_hole_" counts, whatever
        // its class.
        return star != null && star.getName().startsWith("black_hole_");
    }

    public static boolean isGalaxyCentre(Star star) {
        return star != null && isGalaxyCentreSystem(star.getParentSolarSystem());
    }

    /**
     * Returns centre.name as its display name without translating it, and picks its icon from the
     * black-hole flag.
     */
    private static final class CentreStar extends Star {
        private final String displayName;
        private final boolean blackHole;

        private CentreStar(String name, String displayName, boolean blackHole) {
            super(name);
            this.displayName = displayName;
            this.blackHole = blackHole;
        }

        @Override
        public String getLocalizedName() { return displayName; }

        @Override
        public ResourceLocation getBodyIcon() {
            return blackHole ? SpaceTechCelestialIcons.blackHoleIcon() : SpaceTechCelestialIcons.centreIcon();
        }
    }
}

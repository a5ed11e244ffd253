/*
 * Finds the Galacticraft solar system named "systemAmunRa" and, only when its parent galaxy is
 * "galaxy.Micro" (case-insensitive), registers its stars, planets and moons with GalaxySpace body
 * classes and records binary-star, star, habitable-zone and travel-tier data in
 * SpaceTechExpandedRegistry. register() works out one travel tier from the system's bodies and
 * stores the space-tech data. It then walks each planet and that planet's moons, fixing each
 * body's tier or making it unreachable before giving it a body class. A static flag, set only
 * after a full pass, makes later calls return at once.
 */
package com.teltavel.htgt6.sulimited.galacticraft;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.BinaryStarSystemData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceHabitableZoneData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceStarData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import galaxyspace.api.BodiesHelper;

import java.util.Locale;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Moon;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;

public final class AmunRaGalaxySpaceBridge {
    private static final String RA_SYSTEM = "systemAmunRa";
    private static final String RA_STAR = "starRa";
    private static final String AMON_STAR = "starAmun";

    /**
     * Written only at the end of a completed register() and read there, always under the class
     * lock that the synchronized method holds.
     */
    private static boolean registered;

    private AmunRaGalaxySpaceBridge() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }

        SolarSystem ra = findRaSystem();
        // Returning here leaves registered false, so a later call can try again once the system
        // exists in the expected galaxy.
        if (ra == null || !"galaxy.Micro".equalsIgnoreCase(ra.getUnlocalizedParentGalaxyName())) {
            return;
        }

        // The tier is read before the loop below rewrites tiers, because that loop applies this
        // value to the destination bodies.
        int travelTier = findConfiguredTravelTier(ra);
        registerSpaceTechData(travelTier);

        if (ra.getMainStar() != null) {
            BodiesHelper.registerBodyWithClass(
                    ra.getMainStar(),
                    new BodiesHelper.BodiesData(BodiesHelper.red + " " + BodiesHelper.giant, 0F, 0, 4800F, 0F, 0L, false, false));
        }

        // Amun is looked up as a secondary star in SpaceTechExpandedRegistry, not taken from the
        // solar system; if it is not found, it simply gets no body class.
        Star amon = SpaceTechExpandedRegistry.getSecondaryStar(AMON_STAR);
        if (amon != null) {
            BodiesHelper.registerBodyWithClass(
                    amon,
                    new BodiesHelper.BodiesData(BodiesHelper.lightblue + " " + BodiesHelper.giant, 0F, 0, 12000F, 0F, 0L, false, false));
        }

        // Each body's tier is normalized before it is registered, and a planet is handled before
        // its moons.
        for (Planet planet : GalaxyRegistry.getPlanetsForSolarSystem(ra)) {
            normalizeTravelTier(planet, travelTier);
            BodiesHelper.registerBodyWithClass(planet, planetData(planet));

            for (Moon moon : GalaxyRegistry.getMoonsForPlanet(planet)) {
                normalizeTravelTier(moon, travelTier);
                BodiesHelper.registerBodyWithClass(moon, moonData(moon));
            }
        }

        // Set only after every planet and moon has been processed, so an exception partway through
        // leaves the flag false.
        registered = true;
        System.out.println("[SU-Limited] Registered the AmunRa Ra system in GalaxySpace Micro Galaxy.");
    }

    private static void registerSpaceTechData(int travelTier) {
        SpaceTechExpandedRegistry.registerBinaryStarSystem(new BinaryStarSystemData(RA_SYSTEM, RA_STAR, AMON_STAR,
                52.5F, 0.9F, 0.8F, 1.2F));
        SpaceTechExpandedRegistry.registerStarData(new SpaceStarData(RA_STAR,
                "sulimited.star.type.red_giant", 4800D));
        SpaceTechExpandedRegistry.registerStarData(new SpaceStarData(AMON_STAR,
                "sulimited.star.type.blue_giant", 12000D));
        SpaceTechExpandedRegistry.registerHabitableZone(new SpaceHabitableZoneData(RA_SYSTEM, "baal", 0.9F, 1.1F));
        SpaceTechExpandedRegistry.registerSystemTravelTier(RA_SYSTEM, travelTier);
    }

    /**
     * Returns the tier of the first reachable body with a positive requirement, in registry order,
     * checking each planet before its moons; otherwise 3. Example: a planet that is unreachable
     * with tier 4 and its reachable moon with tier 2 give 2.
     */
    private static int findConfiguredTravelTier(SolarSystem ra) {
        for (Planet planet : GalaxyRegistry.getPlanetsForSolarSystem(ra)) {
            if (planet.getReachable() && planet.getTierRequirement() > 0) {
                return planet.getTierRequirement();
            }
            for (Moon moon : GalaxyRegistry.getMoonsForPlanet(planet)) {
                if (moon.getReachable() && moon.getTierRequirement() > 0) {
                    return moon.getTierRequirement();
                }
            }
        }
        return 3;
    }

    /**
     * Only the six listed names, matched exactly after lower-casing, keep a tier. Every other body
     * gets Integer.MAX_VALUE and is marked unreachable. Example: "Baal" becomes "baal", which is
     * not listed, so Baal cannot be travelled to.
     */
    private static void normalizeTravelTier(CelestialBody body, int requiredTier) {
        String name = body.getName().toLowerCase(Locale.ROOT);
        boolean destination = name.equals("horus") || name.equals("neper")
                || name.equals("asteroidbeltmehen") || name.equals("maahes")
                || name.equals("seth") || name.equals("anubis");
        if (destination) {
            body.setTierRequired(requiredTier);
        } else {
            body.setTierRequired(Integer.MAX_VALUE);
            body.setUnreachable();
        }
    }

    private static SolarSystem findRaSystem() {
        for (SolarSystem solarSystem : GalaxyRegistry.getRegisteredSolarSystems().values()) {
            if (RA_SYSTEM.equalsIgnoreCase(solarSystem.getName())) {
                return solarSystem;
            }
        }
        return null;
    }

    /**
     * The lower-cased name is tested with contains, and the first check that matches wins.
     * Example: "Horus" gives desert with 0 and 410F. Any unmatched planet falls through to terra
     * with 1 and 288F.
     */
    private static BodiesHelper.BodiesData planetData(Planet planet) {
        String name = planet.getName().toLowerCase(Locale.ROOT);
        if (name.contains("baal") || name.contains("sekhmet")) {
            return data(BodiesHelper.gasgiant, 0, 0F, false);
        }
        if (name.contains("mehen")) {
            return data(BodiesHelper.asteroid, 0, 0F, false);
        }
        if (name.contains("horus")) {
            return data(BodiesHelper.desert, 0, 410F, false);
        }
        if (name.contains("anubis")) {
            return data(BodiesHelper.selena, 0, 0F, false);
        }
        return data(BodiesHelper.terra, 1, 288F, false);
    }

    /**
     * Same first-match rule as planetData. A moon matching none of the three names gets selena
     * with 0 and 0F.
     */
    private static BodiesHelper.BodiesData moonData(Moon moon) {
        String name = moon.getName().toLowerCase(Locale.ROOT);
        if (name.contains("seth")) {
            return data(BodiesHelper.iceworld, 0, 180F, false);
        }
        if (name.contains("neper")) {
            return data(BodiesHelper.terra, 1, 288F, true);
        }
        if (name.contains("maahes")) {
            return data(BodiesHelper.terra, 3, 310F, false);
        }
        return data(BodiesHelper.selena, 0, 0F, false);
    }

    /**
     * Only the type, pressure, temperature and breathable flag vary; 0.058F, 0F, 24_000L and the
     * final false are shared by every planet and moon built here.
     */
    private static BodiesHelper.BodiesData data(String type, int pressure, float temperature, boolean breathable) {
        return new BodiesHelper.BodiesData(type, 0.058F, pressure, temperature, 0F, 24_000L, breathable, false);
    }
}

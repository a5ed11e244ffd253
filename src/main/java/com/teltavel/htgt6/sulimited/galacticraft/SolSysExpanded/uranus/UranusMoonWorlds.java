/*
 * Builds the Umbriel, Titania and Oberon moons around GalaxySpace's Uranus, ties each to its
 * dimension id and world provider class, and registers them with Galacticraft's GalaxyRegistry.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.uranus;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;

import galaxyspace.systems.SolarSystem.SolarSystemBodies;

import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Moon;

/** Uranus's landable outer moons; Ariel is one of the minor worlds. */
public final class UranusMoonWorlds {
    public static Moon umbriel, titania, oberon;

    private UranusMoonWorlds() {}

    /**
     * Dimension ids arrive in this order. The three fields stay null until this runs, and so do
     * the values the world providers' getCelestialBody methods return. Registration waits until
     * all three moons are built and reached.
     */
    public static void init(int umbrielDimension, int titaniaDimension, int oberonDimension) {
        umbriel = SolSysExpanded.moon("umbriel", SolarSystemBodies.planetUranus, 9.0F, 4.14F, 0.3F);
        SolSysExpanded.reach(umbriel, umbrielDimension, 7, WorldProviderUmbriel.class, "umbriel");
        titania = SolSysExpanded.moon("titania", SolarSystemBodies.planetUranus, 12.0F, 8.71F, 0.4F);
        SolSysExpanded.reach(titania, titaniaDimension, 7, WorldProviderTitania.class, "titania");
        oberon = SolSysExpanded.moon("oberon", SolarSystemBodies.planetUranus, 15.0F, 13.46F, 0.4F);
        SolSysExpanded.reach(oberon, oberonDimension, 7, WorldProviderOberon.class, "oberon");
        for (Moon moon : new Moon[] {umbriel, titania, oberon}) GalaxyRegistry.registerMoon(moon);
    }
}

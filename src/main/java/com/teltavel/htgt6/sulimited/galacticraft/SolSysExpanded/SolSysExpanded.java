/*
 * Adds bodies to Galacticraft's existing Sol system. init creates Neptune as a planet and four
 * moons through moon(), gives each a world with reach(), and registers them. It looks up Sol, Mars
 * and GalaxySpace's Pluto, so those must already exist when init runs. The Gliese 792 and Sirius
 * code also uses reach.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.charon.WorldProviderCharon;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.mars.WorldProviderDeimos;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.mars.WorldProviderPhobos;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune.WorldProviderNeptune;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.proteus.WorldProviderProteus;

import galaxyspace.systems.SolarSystem.SolarSystemBodies;

import micdoodle8.mods.galacticraft.api.GalacticraftRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Moon;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldProvider;

/** The outer Sol bodies SU-Limited adds: Neptune with Proteus, Pluto's Charon, and Mars's Phobos and Deimos. */
public final class SolSysExpanded {
    public static Planet neptune;
    public static Moon charon, proteus, phobos, deimos;

    private SolSysExpanded() {}

    public static void init(int charonDimension, int proteusDimension, int neptuneDimension, int phobosDimension, int deimosDimension) {
        neptune = new Planet("neptune").setParentSolarSystem(GalaxyRegistry.getRegisteredSolarSystems().get("sol"));
        neptune.setRelativeDistanceFromCenter(new CelestialBody.ScalableDistance(3.0F, 3.0F));
        neptune.setRelativeOrbitTime(164.8F);
        neptune.setRelativeSize(1.2F);
        // Tier 8 goes to Neptune and Charon, 7 to Proteus, and 3 to the Mars moons.
        reach(neptune, neptuneDimension, 8, WorldProviderNeptune.class, "neptune");
        GalaxyRegistry.registerPlanet(neptune);

        proteus = moon("proteus", neptune, 8.0F, 1.12F, 0.3F);
        reach(proteus, proteusDimension, 7, WorldProviderProteus.class, "proteus");
        // Pluto comes from GalaxySpace's SolarSystemBodies, and Mars from Galacticraft's planet
        // registry by name.
        charon = moon("charon", SolarSystemBodies.planetPluto, 10.0F, 6.39F, 0.5F);
        reach(charon, charonDimension, 8, WorldProviderCharon.class, "charon");
        Planet mars = GalaxyRegistry.getRegisteredPlanets().get("mars");
        phobos = moon("phobos", mars, 6.0F, 0.32F, 0.2F);
        reach(phobos, phobosDimension, 3, WorldProviderPhobos.class, "phobos");
        deimos = moon("deimos", mars, 9.0F, 1.26F, 0.15F);
        reach(deimos, deimosDimension, 3, WorldProviderDeimos.class, "deimos");
        // Moons are registered only after reach has set their tier, icon and dimension.
        for (Moon moon : new Moon[] {proteus, charon, phobos, deimos}) GalaxyRegistry.registerMoon(moon);
    }

    /** A moon of the parent, placed on the map at the given distance with its orbit time and size. */
    public static Moon moon(String name, Planet parent, float distance, float orbitTime, float size) {
        // The same value is used for both scalable-distance arguments, for example 6.0 for Phobos.
        Moon moon = new Moon(name).setParentPlanet(parent);
        moon.setRelativeDistanceFromCenter(new CelestialBody.ScalableDistance(distance, distance));
        moon.setRelativeOrbitTime(orbitTime);
        moon.setRelativeSize(size);
        return moon;
    }

    /** Gives the body its dimension, the tier needed to land, its icon, and registers its provider with Galacticraft. */
    public static void reach(CelestialBody body, int dimension, int tier, Class<? extends WorldProvider> provider, String icon) {
        body.setTierRequired(tier);
        // The icon path is textures/gui/celestialbodies/ plus the icon name plus .png in the htgt6
        // domain, for example neptune.png.
        body.setBodyIcon(new ResourceLocation("htgt6", "textures/gui/celestialbodies/" + icon + ".png"));
        // The same id and provider class are passed to registerProvider on the next line.
        body.setDimensionInfo(dimension, provider);
        GalacticraftRegistry.registerProvider(dimension, provider, false, 0);
    }
}

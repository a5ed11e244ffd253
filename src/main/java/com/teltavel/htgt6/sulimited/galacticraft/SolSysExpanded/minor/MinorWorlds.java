/*
 * Creates the Galacticraft bodies for Ariel and four dwarf planets, records each world's
 * properties in a Definition, and links each body to its dimension and world provider through
 * SolSysExpanded.reach. Each Definition captures its core block and biome when init builds it, so
 * MinorWorldBlocks.register has to run first. The world providers and chunk managers then read
 * these static Definitions.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;
import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;

import galaxyspace.systems.SolarSystem.SolarSystemBodies;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Moon;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;

import net.minecraft.block.Block;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.BiomeGenBase;

/** The small outer worlds: Uranus's moon Ariel and the dwarf planets Haumea, Makemake, Eris and DeeDee. */
public final class MinorWorlds {
    public static Moon ariel;
    public static Planet haumea, makemake, eris, deeDee;
    /**
     * These stay null until init has run, and the providers and chunk managers read them from
     * here.
     */
    public static Definition arielWorld, haumeaWorld, makemakeWorld, erisWorld, deeDeeWorld;

    /** What a minor world's provider answers, and the rock its chunk provider lays. */
    public static final class Definition {
        public final CelestialBody body;
        public final String name;
        public final long dayLength;
        public final float gravity, thermal;
        public final double solarMultiplier;
        public final int tier;
        public final Block core;
        public final BiomeGenBase biome;

        /**
         * The constructor is package-private, so Definitions are built only in this package. Its
         * arguments put solarMultiplier before thermal, in a different order from the field
         * declarations.
         */
        Definition(CelestialBody body, String name, long dayLength, float gravity, double solarMultiplier, float thermal, int tier, Block core, BiomeGenBase biome) {
            this.body = body; this.name = name; this.dayLength = dayLength; this.gravity = gravity;
            this.solarMultiplier = solarMultiplier; this.thermal = thermal; this.tier = tier; this.core = core; this.biome = biome;
        }
    }

    private MinorWorlds() {}

    /**
     * Each dimension id goes to the matching body's reach call, taken in the order Ariel, Haumea,
     * Makemake, Eris, DeeDee.
     */
    public static void init(int arielDimension, int haumeaDimension, int makemakeDimension, int erisDimension, int deeDeeDimension) {
        // Ariel orbits Uranus and is built by the shared moon helper. It is registered with
        // registerMoon only after its reach call.
        ariel = SolSysExpanded.moon("ariel", SolarSystemBodies.planetUranus, 6.0F, 2.52F, 0.3F);
        // The day length equals the orbit time passed to moon(), counted in 24000-tick days: 2.52
        // × 24000 = 60480.
        arielWorld = new Definition(ariel, "Ariel", 60480L, 0.027F, 0.0037D, -4.8F, 7, MinorWorldBlocks.arielCore, BiomeGenSpaceUltimate.ariel);
        register(ariel, arielDimension, arielWorld, WorldProviderAriel.class);
        GalaxyRegistry.registerMoon(ariel);
        // The dwarf planets go through dwarf(), which already registers each one as a planet, so
        // no separate registration follows.
        haumea = dwarf("haumea", 4.3F, 283.8F);
        haumeaWorld = new Definition(haumea, "Haumea", 3914L, 0.045F, 0.0007D, -5.6F, 8, MinorWorldBlocks.haumeaCore, BiomeGenSpaceUltimate.haumea);
        register(haumea, haumeaDimension, haumeaWorld, WorldProviderHaumea.class);
        makemake = dwarf("makemake", 4.5F, 306.2F);
        makemakeWorld = new Definition(makemake, "Makemake", 22560L, 0.051F, 0.0006D, -5.7F, 8, MinorWorldBlocks.makemakeCore, BiomeGenSpaceUltimate.makemake);
        register(makemake, makemakeDimension, makemakeWorld, WorldProviderMakemake.class);
        eris = dwarf("eris", 6.8F, 559.0F);
        erisWorld = new Definition(eris, "Eris", 25920L, 0.084F, 0.0002D, -5.9F, 8, MinorWorldBlocks.erisCore, BiomeGenSpaceUltimate.eris);
        register(eris, erisDimension, erisWorld, WorldProviderEris.class);
        deeDee = dwarf("deeDee", 9.0F, 1100.0F);
        deeDeeWorld = new Definition(deeDee, "DeeDee", 12000L, 0.03F, 0.0001D, -6.0F, 8, MinorWorldBlocks.deeDeeCore, BiomeGenSpaceUltimate.deeDee);
        register(deeDee, deeDeeDimension, deeDeeWorld, WorldProviderDeeDee.class);
    }

    /**
     * Builds a dwarf planet in the solar system registered as "sol", sets its distance, orbit time
     * and size, and registers it before returning it.
     */
    private static Planet dwarf(String name, float distance, float orbitTime) {
        Planet planet = new Planet(name).setParentSolarSystem(GalaxyRegistry.getRegisteredSolarSystems().get("sol"));
        // The one distance value serves as both ends of the scalable distance, for example 4.3 and
        // 4.3 for Haumea.
        planet.setRelativeDistanceFromCenter(new CelestialBody.ScalableDistance(distance, distance));
        planet.setRelativeOrbitTime(orbitTime);
        // Every dwarf gets the same relative size, 0.3.
        planet.setRelativeSize(0.3F);
        GalaxyRegistry.registerPlanet(planet);
        return planet;
    }

    private static void register(CelestialBody body, int dimension, Definition definition, Class<? extends WorldProvider> provider) {
        // The lowercased display name is the key given to reach. "DeeDee" gives "deedee", even
        // though the body itself was created as "deeDee".
        SolSysExpanded.reach(body, dimension, definition.tier, provider, definition.name.toLowerCase());
    }
}

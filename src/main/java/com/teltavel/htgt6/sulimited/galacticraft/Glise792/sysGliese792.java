/*
 * Registers the Gliese 792 system in a fixed order. The planets' blocks come first, then the solar
 * system and its star, then both planets through planet(), then GalaxySpace body data and
 * SpaceTechExpanded star and habitable-zone data. planet() attaches each body to gliese792, so the
 * system must be set before it is called; the public fields stay null until init runs.
 */
package com.teltavel.htgt6.sulimited.galacticraft.Glise792;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceHabitableZoneData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceStarData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792b.blocks.B_database;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.blocks.blocksGliese792C;
import com.teltavel.htgt6.sulimited.config.SULimitedConfig;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792b.WorldProviderGlieseb;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.WorldProviderGliesec;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;

import cpw.mods.fml.common.event.FMLInitializationEvent;

import galaxyspace.api.BodiesHelper;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldProvider;

/**
 * The red dwarf Gliese 792 with its magma world b and its ocean world c, which lies in the
 * star's habitable zone.
 */
public final class sysGliese792 {
    public static final String SYSTEM = "gliese792";
    /** Rocket tier needed to land on b or c. */
    public static final int TIER = 8;
    public static SolarSystem gliese792;
    public static Star starGliese792;
    public static Planet planetGlieseB, planetGlieseC;

    private sysGliese792() {}

    public static void init(FMLInitializationEvent event) {
        // The blocks are registered first, so the providers' surfaceBlock fields are filled before
        // the planets that use them exist.
        B_database.register();
        blocksGliese792C.register();
        gliese792 = BodiesHelper.registerSolarSystem("htgt6", SYSTEM, BodiesHelper.Galaxies.MILKYWAY.getName(),
                new Vector3(-1.1D, 1.6D, 0.0D), "Gliese792_star", 0.8F);
        starGliese792 = gliese792.getMainStar();
        starGliese792.setBodyIcon(new ResourceLocation("htgt6", "textures/gui/celestialbodies/index/StarIndex.png"));
        // Integer.MAX_VALUE is the highest tier an int can hold, so no rocket tier is above the
        // star's requirement.
        starGliese792.setTierRequired(Integer.MAX_VALUE);
        starGliese792.setUnreachable();
        GalaxyRegistry.registerSolarSystem(gliese792);

        // b sits at relative distance 0.6, inside c at 1.0, and each planet takes its own
        // dimension id from SULimitedConfig.
        planetGlieseB = planet("gliese792b", 0.6F, 0.4F, 0.9F, "RockyPlanetIndex.png", SULimitedConfig.gliese792BDimensionId, WorldProviderGlieseb.class);
        planetGlieseC = planet("gliese792c", 1.0F, 1.1F, 1.1F, "OceanPlanetIndex.png", SULimitedConfig.gliese792CDimensionId, WorldProviderGliesec.class);
        BodiesHelper.registerBodyWithClass(starGliese792, new BodiesHelper.BodiesData(BodiesHelper.red + " " + BodiesHelper.dwarf, 0F, 0, 3500F, 0F, 0L, false, false));
        BodiesHelper.registerBodyWithClass(planetGlieseB, new BodiesHelper.BodiesData(BodiesHelper.desert, 1.2F, 1, 1100F, 0F, 96000L, false, false));
        BodiesHelper.registerBodyWithClass(planetGlieseC, new BodiesHelper.BodiesData(BodiesHelper.terra, 1.05F, 1, 285F, 2F, 38000L, false, false));
        // The key Gliese792_star is the same star name passed to registerSolarSystem above.
        SpaceTechExpandedRegistry.registerStarData(new SpaceStarData("Gliese792_star", "sulimited.star.type.red_dwarf", 3500.0D));
        // Ties the habitable zone of this system to the planet named gliese792c.
        SpaceTechExpandedRegistry.registerHabitableZone(new SpaceHabitableZoneData(SYSTEM, "gliese792c", 0.85F, 1.25F));
    }

    private static Planet planet(String name, float distance, float orbitTime, float size, String index, int dimension, Class<? extends WorldProvider> provider) {
        // setParentSolarSystem uses the gliese792 field, so this helper only works after init has
        // registered the system.
        Planet planet = new Planet(name).setParentSolarSystem(gliese792);
        planet.setRelativeDistanceFromCenter(new CelestialBody.ScalableDistance(distance, distance));
        planet.setRelativeOrbitTime(orbitTime);
        planet.setRelativeSize(size);
        // reach sets the tier, dimension, provider and an icon from the body name; the setBodyIcon
        // below then replaces that icon with the index picture.
        SolSysExpanded.reach(planet, dimension, TIER, provider, name);
        planet.setBodyIcon(new ResourceLocation("htgt6", "textures/gui/celestialbodies/index/" + index));
        GalaxyRegistry.registerPlanet(planet);
        return planet;
    }
}

/*
 * Registers Sirius A as the main, unreachable star of a new system. It then creates Sirius B
 * twice: as a Star passed only to SpaceTechExpanded as a secondary star, and as a Planet
 * registered with Galacticraft and given a world through SolSysExpanded.reach. Star data,
 * GalaxySpace body classes and the binary orbit are registered last.
 */
package com.teltavel.htgt6.sulimited.galacticraft.Sirius;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.BinaryStarSystemData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceStarData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;
import com.teltavel.htgt6.sulimited.config.SULimitedConfig;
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

/**
 * The Sirius binary: the main-sequence star Sirius A with its white-dwarf companion Sirius B.
 * Sirius B is a secondary star of the catalogue and, so the map shows it circling A, also a
 * planet of the system; as that planet its crust is a world of its own. Sirius A cannot be landed on.
 */
public final class SiriusSystem {
    public static final String SYSTEM = "sirius";
    /** Rocket tier needed to land on Sirius B. */
    public static final int TIER = 8;
    public static SolarSystem sirius;
    public static Star starSiriusA, starSiriusB;
    public static Planet planetSiriusB;

    private SiriusSystem() {}

    public static void init(FMLInitializationEvent event) {
        sirius = BodiesHelper.registerSolarSystem("htgt6", SYSTEM, BodiesHelper.Galaxies.MILKYWAY.getName(),
                new Vector3(0.9D, -1.3D, 0.0D), "sirius_a", 1.6F);
        starSiriusA = sirius.getMainStar();
        starSiriusA.setBodyIcon(new ResourceLocation("htgt6", "textures/gui/celestialbodies/index/StarIndex.png"));
        // The main star gets the same treatment as Gliese 792's, an int-maximum tier plus
        // setUnreachable.
        starSiriusA.setTierRequired(Integer.MAX_VALUE);
        starSiriusA.setUnreachable();
        GalaxyRegistry.registerSolarSystem(sirius);

        // Only the Planet below is registered with GalaxyRegistry; this Star goes to
        // SpaceTechExpanded alone.
        starSiriusB = new Star("sirius_b");
        starSiriusB.setParentSolarSystem(sirius);
        // This uses half size, the same 0.5 as the planet form, so both forms of Sirius B are
        // sized alike.
        starSiriusB.setRelativeSize(0.5F);
        starSiriusB.setBodyIcon(starSiriusA.getBodyIcon());
        SpaceTechExpandedRegistry.registerSecondaryStar(starSiriusB);

        planetSiriusB = new Planet("siriusB").setParentSolarSystem(sirius);
        planetSiriusB.setRelativeDistanceFromCenter(new CelestialBody.ScalableDistance(1.4F, 1.4F));
        // The 50.1 orbit time matches the 50.1 given to the binary data below.
        planetSiriusB.setRelativeOrbitTime(50.1F);
        planetSiriusB.setRelativeSize(0.5F);
        SolSysExpanded.reach(planetSiriusB, SULimitedConfig.siriusBDimensionId, TIER, WorldProviderSiriusB.class, "sirius_b");
        // This runs after reach, so Sirius A's icon replaces the sirius_b texture that reach set.
        planetSiriusB.setBodyIcon(starSiriusA.getBodyIcon());
        GalaxyRegistry.registerPlanet(planetSiriusB);

        BodiesHelper.registerBodyWithClass(starSiriusA, new BodiesHelper.BodiesData(BodiesHelper.white, 0F, 0, 9845F, 0F, 0L, false, false));
        // The temperatures 25000 for Sirius B and 9845 for Sirius A are given the same here and in
        // the SpaceStarData below.
        BodiesHelper.registerBodyWithClass(starSiriusB, new BodiesHelper.BodiesData(BodiesHelper.white + " " + BodiesHelper.dwarf, 0F, 0, 25000F, 0F, 0L, false, false));
        SpaceTechExpandedRegistry.registerStarData(new SpaceStarData("sirius_a", "sulimited.star.type.main_sequence", 9845.0D));
        SpaceTechExpandedRegistry.registerStarData(new SpaceStarData("sirius_b", "sulimited.star.type.white_dwarf", 25000.0D));
        // The star names here are the ones used above: sirius_a from registerSolarSystem and
        // sirius_b from the secondary Star.
        SpaceTechExpandedRegistry.registerBinaryStarSystem(new BinaryStarSystemData(SYSTEM, "sirius_a", "sirius_b",
                20.0F, 50.1F, 25.4F, 0.056F));
    }
}

/*
 * Creates Saturn's five landable moons with rising orbit distance and time, and links each one to
 * its dimension and world provider at tier 6. The dimension ids arrive in the same inner-to-outer
 * order.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.saturn;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;

import galaxyspace.systems.SolarSystem.SolarSystemBodies;

import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Moon;

/** Saturn's five landable moons, from the innermost out. */
public final class SaturnMoonWorlds {
    public static Moon mimas, tethys, dione, rhea, iapetus;

    private SaturnMoonWorlds() {}

    /**
     * Every reach call uses tier 6, the same bound the Mimas, Dione, Rhea and Iapetus providers
     * test with tier >= 6.
     */
    public static void init(int mimasDimension, int tethysDimension, int dioneDimension, int rheaDimension, int iapetusDimension) {
        mimas = SolSysExpanded.moon("mimas", SolarSystemBodies.planetSaturn, 7.0F, 0.94F, 0.2F);
        SolSysExpanded.reach(mimas, mimasDimension, 6, WorldProviderMimas.class, "mimas");
        tethys = SolSysExpanded.moon("tethys", SolarSystemBodies.planetSaturn, 9.0F, 1.89F, 0.3F);
        SolSysExpanded.reach(tethys, tethysDimension, 6, WorldProviderTethys.class, "tethys");
        dione = SolSysExpanded.moon("dione", SolarSystemBodies.planetSaturn, 11.0F, 2.74F, 0.3F);
        SolSysExpanded.reach(dione, dioneDimension, 6, WorldProviderDione.class, "dione");
        rhea = SolSysExpanded.moon("rhea", SolarSystemBodies.planetSaturn, 13.0F, 4.52F, 0.4F);
        SolSysExpanded.reach(rhea, rheaDimension, 6, WorldProviderRhea.class, "rhea");
        // The orbit time 79.3 sets the day length in WorldProviderIapetus: 79.26 × 24000 = 1902240
        // ticks.
        iapetus = SolSysExpanded.moon("iapetus", SolarSystemBodies.planetSaturn, 18.0F, 79.3F, 0.4F);
        SolSysExpanded.reach(iapetus, iapetusDimension, 6, WorldProviderIapetus.class, "iapetus");
        // All five moons are registered only after every reach call has been made.
        for (Moon moon : new Moon[] {mimas, tethys, dione, rhea, iapetus}) GalaxyRegistry.registerMoon(moon);
    }
}

package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded;

import galaxyspace.core.configs.GSConfigDimensions;
import galaxyspace.systems.SolarSystem.SolarSystemBodies;
import galaxyspace.systems.SolarSystem.satellites.TeleportTypeSS;
import galaxyspace.systems.SolarSystem.satellites.venus.dimension.WorldProviderVenusSS;

import micdoodle8.mods.galacticraft.api.GalacticraftRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Satellite;

/**
 * Assigns GalaxySpace's Venus Space Station the dimension IDs configured in
 * GSConfigDimensions.dimensionIDVenusOrbit / .dimensionIDVenusOrbitStatic,
 * registers its teleport type and world providers, and registers the
 * satellite with GalaxyRegistry. Does nothing when the Venus Space Station
 * is disabled in the GalaxySpace config.
 */
public final class VenusSpaceStationFix {

    private VenusSpaceStationFix() {}

    public static void register() {
        // Returning first means a disabled station registers no dimensions, providers or
        // satellite.
        if (!GSConfigDimensions.enableVenusSS) return;

        Satellite station = SolarSystemBodies.venusSpaceStation;

        // Fail with a clear message here, rather than a NullPointerException from the call below.
        if (station == null) {
            throw new IllegalStateException(
                    "GalaxySpace did not construct venusSpaceStation");
        }

        // These two config IDs are reused for the providers below; keep all three uses in step.
        station.setDimensionInfo(GSConfigDimensions.dimensionIDVenusOrbit,
                GSConfigDimensions.dimensionIDVenusOrbitStatic,
                WorldProviderVenusSS.class);

        GalacticraftRegistry.registerTeleportType(WorldProviderVenusSS.class,
                new TeleportTypeSS());

        GalacticraftRegistry.registerProvider(
                GSConfigDimensions.dimensionIDVenusOrbit,
                WorldProviderVenusSS.class, false, -1043);

        // The static ID is the only one registered with true; the orbit ID gets false.
        GalacticraftRegistry.registerProvider(
                GSConfigDimensions.dimensionIDVenusOrbitStatic,
                WorldProviderVenusSS.class, true, -1042);

        GalaxyRegistry.registerSatellite(station);
    }
}

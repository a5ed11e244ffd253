// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class GalaxyRegistry {
    public static Object getRegisteredSolarSystems() { return null; }
    public static void registerSatellite(micdoodle8.mods.galacticraft.api.galaxies.Satellite a0) { }
    public static void registerSolarSystem(micdoodle8.mods.galacticraft.api.galaxies.SolarSystem a0) { }
    public static java.util.List getPlanetsForSolarSystem(micdoodle8.mods.galacticraft.api.galaxies.SolarSystem a0) { return null; }
    public static java.util.List getMoonsForPlanet(micdoodle8.mods.galacticraft.api.galaxies.Planet a0) { return null; }
    public static Object getRegisteredPlanets() { return null; }
    public static Object getRegisteredMoons() { return null; }
}

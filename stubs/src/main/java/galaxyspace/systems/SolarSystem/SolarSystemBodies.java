// Stand-in for GalaxySpace (galaxyspace.systems.SolarSystem): only what this project calls.
package galaxyspace.systems.SolarSystem;

public class SolarSystemBodies {
    public static micdoodle8.mods.galacticraft.api.galaxies.Satellite venusSpaceStation;
    /**
     * The planets stay null here, unlike GalaxySpace's.
     */
    public static micdoodle8.mods.galacticraft.api.galaxies.Planet planetPluto;
    public static micdoodle8.mods.galacticraft.api.galaxies.Planet planetSaturn;
    public static micdoodle8.mods.galacticraft.api.galaxies.Planet planetUranus;
}

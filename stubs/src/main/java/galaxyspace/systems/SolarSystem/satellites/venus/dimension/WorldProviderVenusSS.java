// Stand-in for GalaxySpace (galaxyspace.systems.SolarSystem.satellites.venus.dimension): only what this project calls.
package galaxyspace.systems.SolarSystem.satellites.venus.dimension;

public abstract class WorldProviderVenusSS extends micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldProviderSpace {
}

// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.planets.asteroids.dimension): only what this project calls.
package micdoodle8.mods.galacticraft.planets.asteroids.dimension;

public abstract class WorldProviderAsteroids extends micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldProviderSpace {
}

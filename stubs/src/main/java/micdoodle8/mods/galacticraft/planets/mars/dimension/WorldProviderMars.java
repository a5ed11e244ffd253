// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.planets.mars.dimension): only what this project calls.
package micdoodle8.mods.galacticraft.planets.mars.dimension;

public abstract class WorldProviderMars extends micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldProviderSpace {
}

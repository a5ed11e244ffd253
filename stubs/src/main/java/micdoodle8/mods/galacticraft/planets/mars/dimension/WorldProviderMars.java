// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.planets.mars.dimension): only what this project calls.
package micdoodle8.mods.galacticraft.planets.mars.dimension;

public class WorldProviderMars {
}

// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.core.dimension): only what this project calls.
package micdoodle8.mods.galacticraft.core.dimension;

public class WorldProviderMoon {
}

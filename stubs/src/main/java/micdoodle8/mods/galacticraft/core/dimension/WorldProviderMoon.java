// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.dimension): only what this project calls.
package micdoodle8.mods.galacticraft.core.dimension;

public abstract class WorldProviderMoon extends micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldProviderSpace {
}

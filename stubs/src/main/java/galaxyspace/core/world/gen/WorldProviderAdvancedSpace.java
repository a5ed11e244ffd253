// Stand-in for GalaxySpace (galaxyspace.core.world.gen): only what this project calls.
package galaxyspace.core.world.gen;

public abstract class WorldProviderAdvancedSpace extends micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldProviderSpace {
}

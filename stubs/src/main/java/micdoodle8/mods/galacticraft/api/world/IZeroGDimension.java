// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.world): only what this project calls.
package micdoodle8.mods.galacticraft.api.world;

public interface IZeroGDimension {
}

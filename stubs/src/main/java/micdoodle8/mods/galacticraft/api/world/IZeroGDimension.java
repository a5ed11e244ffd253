// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.world): only what this project calls.
package micdoodle8.mods.galacticraft.api.world;

public class IZeroGDimension {
}

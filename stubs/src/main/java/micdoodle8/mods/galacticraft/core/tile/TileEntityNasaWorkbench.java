// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.core.tile): only what this project calls.
package micdoodle8.mods.galacticraft.core.tile;

public class TileEntityNasaWorkbench {
}

// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.tile): only what this project calls.
package micdoodle8.mods.galacticraft.core.tile;

public class TileEntityNasaWorkbench {
    /** A player using the workbench opens its screen (there is no screen here); the use counts. */
    public boolean onActivated(net.minecraft.entity.player.EntityPlayer a0) { return true; }
}

// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.blocks): only what this project calls.
package micdoodle8.mods.galacticraft.core.blocks;

public class BlockNasaWorkbench {
    /** A click opens the workbench screen (there is no screen here); the click is used. */
    public boolean func_149727_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4, int a5, float a6, float a7, float a8) { return true; }
}

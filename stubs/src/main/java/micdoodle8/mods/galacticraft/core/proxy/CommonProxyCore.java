// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.proxy): only what this project calls.
package micdoodle8.mods.galacticraft.core.proxy;

public class CommonProxyCore {
    /** The player a server play handler belongs to; none for other handlers. */
    public net.minecraft.entity.player.EntityPlayer getPlayerFromNetHandler(net.minecraft.network.INetHandler a0) {
        return a0 instanceof net.minecraft.network.NetHandlerPlayServer ? ((net.minecraft.network.NetHandlerPlayServer) a0).field_147369_b : null;
    }
}

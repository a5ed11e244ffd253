// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.network): only what this project calls.
package micdoodle8.mods.galacticraft.core.network;

public class IPacket {
    public void handleServerSide(net.minecraft.entity.player.EntityPlayerMP a0) { }
    public void handleClientSide(net.minecraft.client.entity.EntityClientPlayerMP a0) { }
}

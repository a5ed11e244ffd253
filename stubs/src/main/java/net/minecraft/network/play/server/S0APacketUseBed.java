// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** A player lay down: its entity id and the place of the bed's head. */
public class S0APacketUseBed extends net.minecraft.network.Packet {
    private final int entityId, x, y, z;
    public S0APacketUseBed(net.minecraft.entity.player.EntityPlayer a0, int a1, int a2, int a3) { entityId = a0.func_145782_y(); x = a1; y = a2; z = a3; }
    public int entityId() { return entityId; }
    public int x() { return x; }
    public int y() { return y; }
    public int z() { return z; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).handleUseBed(this); }
}

// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** Entities the client no longer has: their ids. */
public class S13PacketDestroyEntities extends net.minecraft.network.Packet {
    private final int[] ids;
    public S13PacketDestroyEntities(int... a0) { ids = a0; }
    public int[] func_149098_c() { return ids; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147238_a(this); }
}

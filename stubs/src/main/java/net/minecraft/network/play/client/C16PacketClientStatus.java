// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/**
 * Lacks the game's byte codec, so it crosses as the object itself.
 */
public class C16PacketClientStatus extends net.minecraft.network.Packet {
    public enum EnumState { PERFORM_RESPAWN, REQUEST_STATS, OPEN_INVENTORY_ACHIEVEMENT }
    private final EnumState state;
    public C16PacketClientStatus(EnumState a0) { state = a0; }
    public EnumState state() { return state; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).func_147342_a(this); }
}

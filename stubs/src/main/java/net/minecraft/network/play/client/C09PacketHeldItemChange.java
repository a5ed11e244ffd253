// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/** The hotbar slot the client's player selected. */
public class C09PacketHeldItemChange extends net.minecraft.network.Packet {
    private final int slot;
    public C09PacketHeldItemChange(int slot) { this.slot = slot; }
    public int slot() { return slot; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).handleHeldItemChange(this); }
}

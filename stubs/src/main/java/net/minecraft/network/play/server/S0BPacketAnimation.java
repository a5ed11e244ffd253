// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** An entity's animation: its entity id and the animation's number (2: the player wakes). */
public class S0BPacketAnimation extends net.minecraft.network.Packet {
    private final int entityId, type;
    public S0BPacketAnimation(net.minecraft.entity.Entity a0, int a1) { entityId = a0.func_145782_y(); type = a1; }
    public int entityId() { return entityId; }
    public int type() { return type; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).handleAnimation(this); }
}

// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** An entity's synchronised values that changed: its id and the values by number. */
public class S1CPacketEntityMetadata extends net.minecraft.network.Packet {
    private final int entityId;
    private final java.util.Map<Integer, Object> values;
    public S1CPacketEntityMetadata(int a0, java.util.Map<Integer, Object> a1) { entityId = a0; values = a1; }
    public int func_149375_d() { return entityId; }
    public java.util.Map<Integer, Object> values() { return values; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147284_a(this); }
}

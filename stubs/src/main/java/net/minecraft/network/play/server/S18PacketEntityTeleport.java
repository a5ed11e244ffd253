// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** An entity moved: its id, new place and rotation. */
public class S18PacketEntityTeleport extends net.minecraft.network.Packet {
    private final int entityId;
    /**
     * Keeps exact doubles and floats, unlike the game, which sends positions as 1/32-block ints
     * and angles as bytes.
     */
    private final double x, y, z;
    private final float yaw, pitch;
    public S18PacketEntityTeleport(net.minecraft.entity.Entity a0) {
        entityId = a0.func_145782_y(); x = a0.field_70165_t; y = a0.field_70163_u; z = a0.field_70161_v; yaw = a0.field_70177_z; pitch = a0.field_70125_A;
    }
    public int func_149451_c() { return entityId; }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public float yaw() { return yaw; }
    public float pitch() { return pitch; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147275_a(this); }
}

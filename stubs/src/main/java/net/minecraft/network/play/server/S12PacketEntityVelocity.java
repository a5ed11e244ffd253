// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** An entity's motion: its id and its motion in 1/8000 blocks a tick. */
public class S12PacketEntityVelocity extends net.minecraft.network.Packet {
    private final int entityId, x, y, z;
    public S12PacketEntityVelocity(net.minecraft.entity.Entity a0) {
        entityId = a0.func_145782_y(); x = (int) (a0.field_70159_w * 8000.0D); y = (int) (a0.field_70181_x * 8000.0D); z = (int) (a0.field_70179_y * 8000.0D);
    }
    public int func_149412_c() { return entityId; }
    public int func_149411_d() { return x; }
    public int func_149410_e() { return y; }
    public int func_149409_f() { return z; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147244_a(this); }
}

// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** The server places the client's player: its position and rotation. */
public class S08PacketPlayerPosLook extends net.minecraft.network.Packet {
    private final double x, y, z;
    private final float yaw, pitch;
    public S08PacketPlayerPosLook(double a0, double a1, double a2, float a3, float a4) { x = a0; y = a1; z = a2; yaw = a3; pitch = a4; }
    public double func_148932_c() { return x; }
    public double func_148928_d() { return y; }
    public double func_148933_e() { return z; }
    public float func_148931_f() { return yaw; }
    public float func_148930_g() { return pitch; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147258_a(this); }
}

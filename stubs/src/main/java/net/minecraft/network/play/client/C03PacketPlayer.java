// Stand-in for Minecraft (net.minecraft.network.play.client): only what this project calls.
package net.minecraft.network.play.client;

/** The client's player's move: where its feet now are, and whether it stands on the ground. */
public class C03PacketPlayer extends net.minecraft.network.Packet {
    private final double x, y, z;
    private final boolean onGround;
    public C03PacketPlayer(double a0, double a1, double a2, boolean a3) { x = a0; y = a1; z = a2; onGround = a3; }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public boolean func_149465_i() { return onGround; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.network.NetHandlerPlayServer) a0).func_147347_a(this); }
}

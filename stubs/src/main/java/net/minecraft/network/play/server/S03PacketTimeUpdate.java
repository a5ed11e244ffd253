// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** A world's total time and day time, for the client's world. */
public class S03PacketTimeUpdate extends net.minecraft.network.Packet {
    private final long totalTime, dayTime;
    public S03PacketTimeUpdate(long a0, long a1) { totalTime = a0; dayTime = a1; }
    public long totalTime() { return totalTime; }
    public long dayTime() { return dayTime; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).handleTimeUpdate(this); }
}

// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** A player's new stat values: each stat with its value. */
public class S37PacketStatistics extends net.minecraft.network.Packet {
    private final java.util.Map<net.minecraft.stats.StatBase, Integer> stats;
    public S37PacketStatistics(java.util.Map<net.minecraft.stats.StatBase, Integer> a0) { stats = a0; }
    public java.util.Map<net.minecraft.stats.StatBase, Integer> stats() { return stats; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).handleStatistics(this); }
}

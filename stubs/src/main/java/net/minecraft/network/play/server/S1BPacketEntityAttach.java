// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** An entity now rides another (or, with -1, nothing): the rider's and the mount's ids. */
public class S1BPacketEntityAttach extends net.minecraft.network.Packet {
    private final int entityId, vehicleId;
    public S1BPacketEntityAttach(int a0, net.minecraft.entity.Entity a1, net.minecraft.entity.Entity a2) { entityId = a1.func_145782_y(); vehicleId = a2 == null ? -1 : a2.func_145782_y(); }
    public int func_149403_d() { return entityId; }
    public int func_149402_e() { return vehicleId; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147243_a(this); }
}

// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/**
 * An entity appears for the client (this one message stands for the game's object, mob and mod-entity spawn
 * messages): its id, class, saved data (whose "id" names its EntityList entry when it has one) and place. The
 * game's numeric entity types are not rebuilt, so the message names the class.
 */
public class S0FPacketSpawnMob extends net.minecraft.network.Packet {
    private final int entityId;
    private final Class<? extends net.minecraft.entity.Entity> type;
    private final net.minecraft.nbt.NBTTagCompound data;
    private final double x, y, z;
    private final float yaw, pitch;
    public S0FPacketSpawnMob(net.minecraft.entity.Entity a0, net.minecraft.nbt.NBTTagCompound a1) {
        entityId = a0.func_145782_y(); type = a0.getClass(); data = a1;
        x = a0.field_70165_t; y = a0.field_70163_u; z = a0.field_70161_v; yaw = a0.field_70177_z; pitch = a0.field_70125_A;
    }
    public int func_149024_d() { return entityId; }
    public Class<? extends net.minecraft.entity.Entity> type() { return type; }
    public net.minecraft.nbt.NBTTagCompound data() { return data; }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public float yaw() { return yaw; }
    public float pitch() { return pitch; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147281_a(this); }
}

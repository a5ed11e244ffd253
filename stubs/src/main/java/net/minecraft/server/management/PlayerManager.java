// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

public class PlayerManager {
    private final net.minecraft.world.WorldServer worldServer;
    public PlayerManager(net.minecraft.world.WorldServer worldServer) { this.worldServer = worldServer; }
    public net.minecraft.world.WorldServer func_72688_a() { return worldServer; }
    /** Whether the player watches the chunk: players watch the chunks within view distance of them. */ public boolean func_72694_a(net.minecraft.entity.player.EntityPlayerMP a0, int a1, int a2) { int px = (int) Math.floor(a0.field_70165_t) >> 4, pz = (int) Math.floor(a0.field_70161_v) >> 4; return a0.field_70170_p == worldServer && Math.abs(px - a1) <= 10 && Math.abs(pz - a2) <= 10; }
    /** Whether any player of the world watches the chunk. */ public boolean func_152621_a(int a0, int a1) { for (Object o : worldServer.field_73010_i) if (o instanceof net.minecraft.entity.player.EntityPlayerMP && func_72694_a((net.minecraft.entity.player.EntityPlayerMP) o, a0, a1)) return true; return false; }
}

// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

public class PlayerManager {
    private final net.minecraft.world.WorldServer worldServer;
    public PlayerManager(net.minecraft.world.WorldServer worldServer) { this.worldServer = worldServer; }
    public net.minecraft.world.WorldServer func_72688_a() { return worldServer; }
    /** Whether the player watches the chunk: players watch the chunks within view distance of them. */ public boolean func_72694_a(net.minecraft.entity.player.EntityPlayerMP a0, int a1, int a2) { int px = (int) Math.floor(a0.field_70165_t) >> 4, pz = (int) Math.floor(a0.field_70161_v) >> 4; return a0.field_70170_p == worldServer && Math.abs(px - a1) <= 10 && Math.abs(pz - a2) <= 10; }
    /** The loaded chunks each player has been told of, by chunk key. */
    private final java.util.Map<net.minecraft.entity.player.EntityPlayerMP, java.util.Set<Long>> sent = new java.util.HashMap<>();
    /** Each tick: a player starts watching every loaded chunk within view distance that it did not watch yet (ChunkWatchEvent.Watch); players who left are forgotten. */
    public void func_72693_b() {
        sent.keySet().retainAll(worldServer.field_73010_i);
        for (Object o : new java.util.ArrayList<Object>(worldServer.field_73010_i)) {
            if (!(o instanceof net.minecraft.entity.player.EntityPlayerMP)) continue;
            net.minecraft.entity.player.EntityPlayerMP p = (net.minecraft.entity.player.EntityPlayerMP) o;
            java.util.Set<Long> seen = sent.computeIfAbsent(p, k -> new java.util.HashSet<>());
            int px = (int) Math.floor(p.field_70165_t) >> 4, pz = (int) Math.floor(p.field_70161_v) >> 4;
            seen.removeIf(k -> !func_72694_a(p, (int) (long) k, (int) (k >> 32)));
            for (int x = px - 10; x <= px + 10; x++) for (int z = pz - 10; z <= pz + 10; z++)
                if (worldServer.func_72863_F().func_73149_a(x, z) && seen.add(net.minecraft.world.ChunkCoordIntPair.func_77272_a(x, z)))
                    net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ChunkWatchEvent.Watch(new net.minecraft.world.ChunkCoordIntPair(x, z), p));
        }
    }
    /** Whether any player of the world watches the chunk. */ public boolean func_152621_a(int a0, int a1) { for (Object o : worldServer.field_73010_i) if (o instanceof net.minecraft.entity.player.EntityPlayerMP && func_72694_a((net.minecraft.entity.player.EntityPlayerMP) o, a0, a1)) return true; return false; }
}

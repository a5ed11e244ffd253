// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

public class PlayerManager {
    private final net.minecraft.world.WorldServer worldServer;
    /** How many chunks around itself a player watches. */
    private static final int VIEW_DISTANCE = 10;
    public PlayerManager(net.minecraft.world.WorldServer worldServer) { this.worldServer = worldServer; }
    public net.minecraft.world.WorldServer func_72688_a() { return worldServer; }
    /** Whether the player watches the chunk: players watch the chunks within view distance of them. */ public boolean func_72694_a(net.minecraft.entity.player.EntityPlayerMP a0, int a1, int a2) { int px = (int) Math.floor(a0.field_70165_t) >> 4, pz = (int) Math.floor(a0.field_70161_v) >> 4; return a0.field_70170_p == worldServer && Math.abs(px - a1) <= VIEW_DISTANCE && Math.abs(pz - a2) <= VIEW_DISTANCE; }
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
            for (int x = px - VIEW_DISTANCE; x <= px + VIEW_DISTANCE; x++) for (int z = pz - VIEW_DISTANCE; z <= pz + VIEW_DISTANCE; z++)
                if (worldServer.func_72863_F().func_73149_a(x, z) && seen.add(net.minecraft.world.ChunkCoordIntPair.func_77272_a(x, z)))
                    net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ChunkWatchEvent.Watch(new net.minecraft.world.ChunkCoordIntPair(x, z), p));
        }
    }
    /** Whether any player of the world watches the chunk. */ public boolean func_152621_a(int a0, int a1) { for (Object o : worldServer.field_73010_i) if (o instanceof net.minecraft.entity.player.EntityPlayerMP && func_72694_a((net.minecraft.entity.player.EntityPlayerMP) o, a0, a1)) return true; return false; }

    /** One chunk's watchers and its changed blocks (up to 64), sent to them as one or many block changes. */
    public class PlayerInstance {
        private final java.util.List<net.minecraft.entity.player.EntityPlayerMP> field_73263_b = new java.util.ArrayList<>();
        private final net.minecraft.world.ChunkCoordIntPair field_73264_c;
        private short[] field_151254_d = new short[64];
        private int field_73262_e;
        private int field_73260_f;
        public PlayerInstance(int a0, int a1) { field_73264_c = new net.minecraft.world.ChunkCoordIntPair(a0, a1); }
        public void func_73255_a(net.minecraft.entity.player.EntityPlayerMP a0) { if (!field_73263_b.contains(a0)) field_73263_b.add(a0); }
        public void func_151253_a(int a0, int a1, int a2) {
            field_73260_f |= 1 << (a1 >> 4);
            short pos = (short) (a0 << 12 | a2 << 8 | a1 & 255);
            for (int i = 0; i < field_73262_e; i++) if (field_151254_d[i] == pos) return;
            if (field_73262_e < 64) field_151254_d[field_73262_e++] = pos;
        }
        public void func_73254_a() {
            if (field_73262_e == 0) return;
            int x = field_73264_c.field_77276_a * 16, z = field_73264_c.field_77275_b * 16;
            net.minecraft.network.Packet packet = field_73262_e == 1
                    ? new net.minecraft.network.play.server.S23PacketBlockChange(x + (field_151254_d[0] >> 12 & 15), field_151254_d[0] & 255, z + (field_151254_d[0] >> 8 & 15), worldServer)
                    : new net.minecraft.network.play.server.S22PacketMultiBlockChange(field_73262_e, field_151254_d, worldServer.func_72964_e(field_73264_c.field_77276_a, field_73264_c.field_77275_b));
            for (net.minecraft.entity.player.EntityPlayerMP p : field_73263_b) if (p.field_71135_a != null) p.field_71135_a.func_147359_a(packet);
            field_73262_e = 0;
            field_73260_f = 0;
        }
    }
}

// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

public class PlayerManager {
    private final net.minecraft.world.WorldServer worldServer;
    /** How many chunks around itself a player watches. */
    private static final int VIEW_DISTANCE = 10;
    public PlayerManager(net.minecraft.world.WorldServer worldServer) { this.worldServer = worldServer; }
    public net.minecraft.world.WorldServer func_72688_a() { return worldServer; }
    /** Whether the player watches the chunk: players watch the chunks within view distance of them. */ public boolean func_72694_a(net.minecraft.entity.player.EntityPlayerMP a0, int a1, int a2) { int px = (int) Math.floor(a0.field_70165_t) >> 4, pz = (int) Math.floor(a0.field_70161_v) >> 4; return a0.field_70170_p == worldServer && Math.abs(px - a1) <= VIEW_DISTANCE && Math.abs(pz - a2) <= VIEW_DISTANCE; }
    /** The chunks each player watches, by chunk key. */
    private final java.util.Map<net.minecraft.entity.player.EntityPlayerMP, java.util.Set<Long>> sent = new java.util.HashMap<>();
    /** The watched chunks' watchers, by chunk key. */
    private final java.util.Map<Long, PlayerInstance> field_72700_c = new java.util.HashMap<>();
    /** The chunks with block changes to send. */
    private final java.util.List<PlayerInstance> field_72697_d = new java.util.ArrayList<>();
    /**
     * Each tick: a player starts watching every chunk within view distance that it did not watch yet, which loads it, and
     * stops watching those it left (its client drops them); players who left the world are forgotten. A watched chunk waits
     * in the player's list of chunks to send (the player sends it once populated). Then the chunks' block changes are sent.
     */
    public void func_72693_b() {
        for (java.util.Iterator<java.util.Map.Entry<net.minecraft.entity.player.EntityPlayerMP, java.util.Set<Long>>> it = sent.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry<net.minecraft.entity.player.EntityPlayerMP, java.util.Set<Long>> e = it.next();
            if (worldServer.field_73010_i.contains(e.getKey())) continue;
            for (long k : e.getValue()) { PlayerInstance i = field_72700_c.get(k); if (i != null) i.leave(e.getKey(), false); }
            it.remove();
        }
        for (Object o : new java.util.ArrayList<Object>(worldServer.field_73010_i)) {
            if (!(o instanceof net.minecraft.entity.player.EntityPlayerMP)) continue;
            net.minecraft.entity.player.EntityPlayerMP p = (net.minecraft.entity.player.EntityPlayerMP) o;
            java.util.Set<Long> seen = sent.computeIfAbsent(p, k -> new java.util.HashSet<>());
            int px = (int) Math.floor(p.field_70165_t) >> 4, pz = (int) Math.floor(p.field_70161_v) >> 4;
            seen.removeIf(k -> {
                if (func_72694_a(p, (int) (long) k, (int) (k >> 32))) return false;
                PlayerInstance i = field_72700_c.get(k);
                if (i != null) i.leave(p, true);
                return true;
            });
            // Nearest first, ring by ring.
            for (int d = 0; d <= VIEW_DISTANCE; d++) for (int x = px - d; x <= px + d; x++) for (int z = pz - d; z <= pz + d; z++)
                if ((Math.abs(x - px) == d || Math.abs(z - pz) == d) && seen.add(net.minecraft.world.ChunkCoordIntPair.func_77272_a(x, z))) {
                    final int cx = x, cz = z;
                    field_72700_c.computeIfAbsent(net.minecraft.world.ChunkCoordIntPair.func_77272_a(x, z), k -> new PlayerInstance(cx, cz)).func_73255_a(p);
                }
        }
        java.util.List<PlayerInstance> changed = new java.util.ArrayList<>(field_72697_d);
        field_72697_d.clear();
        for (PlayerInstance i : changed) i.func_73254_a();
    }
    /** A block changed: the chunk's watchers will be told. */
    public void func_151250_a(int a0, int a1, int a2) {
        PlayerInstance i = field_72700_c.get(net.minecraft.world.ChunkCoordIntPair.func_77272_a(a0 >> 4, a2 >> 4));
        if (i != null) i.func_151253_a(a0 & 15, a1, a2 & 15);
    }
    /** Whether any player of the world watches the chunk. */ public boolean func_152621_a(int a0, int a1) { for (Object o : worldServer.field_73010_i) if (o instanceof net.minecraft.entity.player.EntityPlayerMP && func_72694_a((net.minecraft.entity.player.EntityPlayerMP) o, a0, a1)) return true; return false; }

    /** One chunk's watchers and its changed blocks (up to 64), sent to them as one or many block changes. */
    public class PlayerInstance {
        private final java.util.List<net.minecraft.entity.player.EntityPlayerMP> field_73263_b = new java.util.ArrayList<>();
        private final net.minecraft.world.ChunkCoordIntPair field_73264_c;
        private short[] field_151254_d = new short[64];
        private int field_73262_e;
        private int field_73260_f;
        /** Watched chunks are loaded (generated as needed), and one queued to unload stays. */
        public PlayerInstance(int a0, int a1) { field_73264_c = new net.minecraft.world.ChunkCoordIntPair(a0, a1); worldServer.func_72863_F().func_73158_c(a0, a1); }
        /** A player starts watching: the chunk waits in the player's list of chunks to send. */
        public void func_73255_a(net.minecraft.entity.player.EntityPlayerMP a0) {
            if (field_73263_b.contains(a0)) return;
            field_73263_b.add(a0);
            a0.field_71129_f.add(field_73264_c);
        }
        /** A player stops watching (its client drops the column when it still has this world); the last one takes these watchers away and queues the chunk to unload. */
        void leave(net.minecraft.entity.player.EntityPlayerMP a0, boolean drop) {
            if (!field_73263_b.remove(a0)) return;
            if (a0.field_70170_p == worldServer) a0.field_71129_f.remove(field_73264_c);
            if (drop && a0.field_71135_a != null) a0.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S21PacketChunkData(new net.minecraft.world.chunk.Chunk(worldServer, field_73264_c.field_77276_a, field_73264_c.field_77275_b), true, 0));
            if (field_73263_b.isEmpty()) {
                field_72700_c.remove(net.minecraft.world.ChunkCoordIntPair.func_77272_a(field_73264_c.field_77276_a, field_73264_c.field_77275_b));
                field_72697_d.remove(this);
                ((net.minecraft.world.gen.ChunkProviderServer) worldServer.func_72863_F()).func_73241_b(field_73264_c.field_77276_a, field_73264_c.field_77275_b);
            }
        }
        public void func_151253_a(int a0, int a1, int a2) {
            if (field_73262_e == 0) field_72697_d.add(this);
            field_73260_f |= 1 << (a1 >> 4);
            short pos = (short) (a0 << 12 | a2 << 8 | a1 & 255);
            for (int i = 0; i < field_73262_e; i++) if (field_151254_d[i] == pos) return;
            if (field_73262_e < 64) field_151254_d[field_73262_e++] = pos;
        }
        /** Sends the changed blocks: one, several, or from 64 on the changed sections whole; then the tile entities there. */
        public void func_73254_a() {
            if (field_73262_e == 0) return;
            int x = field_73264_c.field_77276_a * 16, z = field_73264_c.field_77275_b * 16;
            net.minecraft.world.chunk.Chunk chunk = worldServer.func_72964_e(field_73264_c.field_77276_a, field_73264_c.field_77275_b);
            net.minecraft.network.Packet packet = field_73262_e == 1
                    ? new net.minecraft.network.play.server.S23PacketBlockChange(x + (field_151254_d[0] >> 12 & 15), field_151254_d[0] & 255, z + (field_151254_d[0] >> 8 & 15), worldServer)
                    : field_73262_e >= 64 ? new net.minecraft.network.play.server.S21PacketChunkData(chunk, false, field_73260_f)
                    : new net.minecraft.network.play.server.S22PacketMultiBlockChange(field_73262_e, field_151254_d, chunk);
            java.util.List<net.minecraft.tileentity.TileEntity> tiles = new java.util.ArrayList<>();
            if (field_73262_e >= 64) {
                for (Object t : chunk.field_150816_i.values()) if ((field_73260_f & 1 << (((net.minecraft.tileentity.TileEntity) t).field_145848_d >> 4)) != 0) tiles.add((net.minecraft.tileentity.TileEntity) t);
            } else for (int i = 0; i < field_73262_e; i++) {
                net.minecraft.tileentity.TileEntity t = chunk.func_150806_e(field_151254_d[i] >> 12 & 15, field_151254_d[i] & 255, field_151254_d[i] >> 8 & 15);
                if (t != null) tiles.add(t);
            }
            for (net.minecraft.entity.player.EntityPlayerMP p : new java.util.ArrayList<>(field_73263_b)) {
                if (p.field_71135_a == null || p.field_71129_f.contains(field_73264_c)) continue;
                p.field_71135_a.func_147359_a(packet);
                for (net.minecraft.tileentity.TileEntity t : tiles) p.sendTile(t);
            }
            field_73262_e = 0;
            field_73260_f = 0;
        }
    }
}

// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** A server world of one dimension: its provider comes from the dimension registry, its chunks from a ChunkProviderServer. */
public class WorldServer extends net.minecraft.world.World {
    private final net.minecraft.server.MinecraftServer server;
    private net.minecraft.server.management.PlayerManager playerManager;
    public WorldServer(net.minecraft.server.MinecraftServer a0, net.minecraft.world.storage.ISaveHandler a1, String a2, int a3, WorldSettings a4, net.minecraft.profiler.Profiler a5) {
        super(a1, a2, net.minecraftforge.common.DimensionManager.createProviderFor(a3), a4, a5);
        server = a0;
        // The other dimensions share the overworld's saved data; each keeps its own per-world data in its folder's data/.
        WorldServer overworld = net.minecraftforge.common.DimensionManager.getWorld(0);
        if (a3 != 0 && overworld != null) field_72988_C = overworld.field_72988_C;
        String folder = field_73011_w == null ? null : field_73011_w.getSaveFolder();
        if (a1 != null && folder != null) perWorldStorage = new net.minecraft.world.storage.MapStorage(() -> new java.io.File(a1.func_75765_b(), folder));
        net.minecraftforge.common.DimensionManager.setWorld(a3, this);
    }
    protected net.minecraft.world.chunk.IChunkProvider func_72970_h() {
        net.minecraft.world.chunk.storage.IChunkLoader loader = field_73019_z == null ? null : field_73019_z.func_75763_a(field_73011_w);
        return new net.minecraft.world.gen.ChunkProviderServer(this, loader, field_73011_w.func_76555_c());
    }
    public net.minecraft.server.MinecraftServer func_73046_m() { return server; }
    /** Every dimension answers the overworld's game rules. */
    public GameRules func_82736_K() { WorldServer overworld = net.minecraftforge.common.DimensionManager.getWorld(0); return overworld == null || overworld == this ? super.func_82736_K() : overworld.func_82736_K(); }
    /** A block to update: the players watching its chunk are told of it too. */
    public void func_147471_g(int a0, int a1, int a2) { super.func_147471_g(a0, a1, a2); func_73040_p().func_151250_a(a0, a1, a2); }
    /** A block event runs here and, when the block takes it, also on the clients of the players watching its chunk. */
    public void func_147452_c(int a0, int a1, int a2, net.minecraft.block.Block a3, int a4, int a5) {
        if (!a3.func_149696_a(this, a0, a1, a2, a4, a5)) return;
        for (Object o : field_73010_i) if (o instanceof net.minecraft.entity.player.EntityPlayerMP p && p.field_71135_a != null && func_73040_p().func_72694_a(p, a0 >> 4, a2 >> 4))
            p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S24PacketBlockAction(a0, a1, a2, a3, a4, a5));
    }
    private final java.util.TreeSet field_73065_O = new java.util.TreeSet();
    private final java.util.Set field_73064_N = new java.util.HashSet();
    private final java.util.List field_94579_S = new java.util.ArrayList();
    public void func_147464_a(int a0, int a1, int a2, net.minecraft.block.Block a3, int a4) {
        NextTickListEntry e = new NextTickListEntry(a0, a1, a2, a3).func_77176_a(func_82737_E() + a4);
        if (field_73064_N.add(e)) field_73065_O.add(e);
    }
    /** Runs up to 1000 due block updates (every queued one up to that count when a0 is set); true while more wait. */
    public boolean func_72955_a(boolean a0) {
        int n = Math.min(field_73065_O.size(), 1000);
        field_72984_F.func_76320_a("cleaning");
        for (int i = 0; i < n; i++) {
            NextTickListEntry e = (NextTickListEntry) field_73065_O.first();
            if (!a0 && e.field_77180_e > func_82737_E()) break;
            field_73065_O.remove(e); field_73064_N.remove(e); field_94579_S.add(e);
        }
        field_72984_F.func_76319_b();
        field_72984_F.func_76320_a("ticking");
        for (Object o : field_94579_S) {
            NextTickListEntry e = (NextTickListEntry) o;
            net.minecraft.block.Block b = func_147439_a(e.field_77183_a, e.field_77181_b, e.field_77182_c);
            if (b == e.func_151351_a()) b.func_149674_a(this, e.field_77183_a, e.field_77181_b, e.field_77182_c, field_73012_v);
        }
        field_94579_S.clear();
        field_72984_F.func_76319_b();
        return !field_73065_O.isEmpty();
    }
    /** Lightning, ice, snow and rain filling (each where the provider allows it in the chunk), then three random block ticks per section, in each active chunk. */
    protected void func_147456_g() {
        super.func_147456_g();
        for (Object o : field_72993_I) {
            ChunkCoordIntPair c = (ChunkCoordIntPair) o;
            int bx = c.field_77276_a * 16, bz = c.field_77275_b * 16;
            net.minecraft.world.chunk.Chunk chunk = func_72964_e(c.field_77276_a, c.field_77275_b);
            if (field_73011_w.canDoLightning(chunk) && func_72896_J() && func_72911_I() && field_73012_v.nextInt(100000) == 0) {
                int x = bx + field_73012_v.nextInt(16), z = bz + field_73012_v.nextInt(16), y = func_72874_g(x, z);
                if (func_72937_j(x, y, z)) func_72942_c(new net.minecraft.entity.effect.EntityLightningBolt(this, x, y, z));
            }
            if (field_73011_w.canDoRainSnowIce(chunk) && field_73012_v.nextInt(16) == 0) {
                int x = bx + field_73012_v.nextInt(16), z = bz + field_73012_v.nextInt(16), y = func_72874_g(x, z);
                if (func_72884_u(x, y - 1, z)) func_147449_b(x, y - 1, z, net.minecraft.init.Blocks.field_150432_aD);
                if (func_72896_J() && func_147478_e(x, y, z, true)) func_147449_b(x, y, z, net.minecraft.init.Blocks.field_150431_aC);
                net.minecraft.world.biome.BiomeGenBase biome = func_72807_a(x, z);
                if (func_72896_J() && biome != null && biome.func_76738_d()) func_147439_a(x, y - 1, z).func_149639_l(this, x, y - 1, z);
            }
            for (net.minecraft.world.chunk.storage.ExtendedBlockStorage s : chunk.func_76587_i()) {
                if (s == null || !s.func_76667_b()) continue;
                for (int i = 0; i < 3; i++) {
                    int x = field_73012_v.nextInt(16), y = field_73012_v.nextInt(16), z = field_73012_v.nextInt(16);
                    net.minecraft.block.Block b = s.func_150819_a(x, y, z);
                    if (b.func_149653_t()) b.func_149674_a(this, bx + x, s.func_76662_d() + y, bz + z, field_73012_v);
                }
            }
        }
    }
    private final SpawnerAnimals spawner = new SpawnerAnimals();
    private boolean rained, thundered;
    /** The world tick (when every player sleeps, morning comes), its players' clients told the time every 20 ticks and the weather when its rain or thunder began or ended, then (while the doMobSpawning rule holds) natural spawning, the due block updates, the players' watched chunks, the active chunks, the tracked entities, and the chunks queued to unload. */
    public void func_72835_b() {
        super.func_72835_b();
        if (func_73056_e()) { func_72877_b(func_72820_D() + 24000L - func_72820_D() % 24000L); func_73053_d(); }
        boolean time = func_82737_E() % 20L == 0L, weather = rained != func_72896_J() || thundered != func_72911_I();
        rained = func_72896_J();
        thundered = func_72911_I();
        for (Object o : field_73010_i) if (o instanceof net.minecraft.entity.player.EntityPlayerMP p) tellClient(p, time, weather);
        if (func_82736_K().func_82766_b("doMobSpawning")) spawner.func_77192_a(this, field_73013_u != EnumDifficulty.PEACEFUL, true, func_82737_E() % 400L == 0L);
        func_72955_a(false);
        func_73040_p().func_72693_b();
        func_147456_g();
        func_73039_n().func_72788_a();
        func_72863_F().func_73156_b();
    }
    /** Tells the player's client this world's total time and day time, and whether it rains (state 2, or 1) with the rain's and the thunder's strength (states 7, 8). */
    public void tellClient(net.minecraft.entity.player.EntityPlayerMP p, boolean time, boolean weather) {
        if (p.field_71135_a == null) return;
        if (time) p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S03PacketTimeUpdate(func_82737_E(), func_72820_D()));
        if (!weather) return;
        p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S2BPacketChangeGameState(func_72896_J() ? 2 : 1, 0.0F));
        p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S2BPacketChangeGameState(7, func_72867_j(1.0F)));
        p.field_71135_a.func_147359_a(new net.minecraft.network.play.server.S2BPacketChangeGameState(8, func_72911_I() ? 1.0F : 0.0F));
    }
    /** Whether there are players and every one of them sleeps. */
    public boolean func_73056_e() {
        if (field_73010_i.isEmpty()) return false;
        for (Object o : field_73010_i) if (!((net.minecraft.entity.player.EntityPlayer) o).func_71026_bH()) return false;
        return true;
    }
    protected void func_73053_d() {
        for (Object o : field_73010_i) { net.minecraft.entity.player.EntityPlayer p = (net.minecraft.entity.player.EntityPlayer) o; if (p.func_70608_bn()) p.func_70999_a(false, false, true); }
        func_73051_P();
    }
    protected void func_73051_P() { field_72986_A.func_76080_g(0); field_72986_A.func_76084_b(false); field_72986_A.func_76090_f(0); field_72986_A.func_76069_a(false); }
    /** A weighted pick from the creatures the chunk provider lists for this spot, as the PotentialSpawns handlers leave them, or null. */
    public net.minecraft.world.biome.BiomeGenBase.SpawnListEntry func_73057_a(net.minecraft.entity.EnumCreatureType a0, int a1, int a2, int a3) {
        java.util.List list = net.minecraftforge.event.ForgeEventFactory.getPotentialSpawns(this, a0, a1, a2, a3, func_72863_F().func_73155_a(a0, a1, a2, a3));
        int total = 0;
        if (list != null) for (Object o : list) total += ((net.minecraft.world.biome.BiomeGenBase.SpawnListEntry) o).field_76292_a;
        if (total <= 0) return null;
        int pick = field_73012_v.nextInt(total);
        for (Object o : list) { pick -= ((net.minecraft.world.biome.BiomeGenBase.SpawnListEntry) o).field_76292_a; if (pick < 0) return (net.minecraft.world.biome.BiomeGenBase.SpawnListEntry) o; }
        return null;
    }
    private net.minecraft.entity.EntityTracker tracker;
    public net.minecraft.entity.EntityTracker func_73039_n() { if (tracker == null) tracker = new net.minecraft.entity.EntityTracker(this); return tracker; }
    public net.minecraft.server.management.PlayerManager func_73040_p() { if (playerManager == null) playerManager = new net.minecraft.server.management.PlayerManager(this); return playerManager; }
}

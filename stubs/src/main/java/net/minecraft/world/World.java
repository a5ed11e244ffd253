// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Blocks, metadata and tile entities per position (kept in the chunks of its chunk provider, or in chunks of
 * its own when it has none), entities, players, time and weather. Vanilla physics and redstone are not rebuilt:
 * sky light comes from the sky, block light spreads from the light-giving blocks, power from the blocks' own answers.
 */
public class World implements net.minecraft.world.IBlockAccess {
    public boolean field_72995_K;
    public WorldProvider field_73011_w;
    public java.util.Random field_73012_v = new java.util.Random();
    public List field_72996_f = new ArrayList();
    public List field_73010_i = new ArrayList();
    public List field_147482_g = new ArrayList();
    public net.minecraft.world.storage.MapStorage field_72988_C;
    public net.minecraft.world.storage.MapStorage perWorldStorage;
    public net.minecraft.world.storage.WorldInfo field_72986_A;
    public EnumDifficulty field_73013_u = EnumDifficulty.NORMAL;
    public IChunkProvider field_73020_y;
    public int field_73008_k;
    protected net.minecraft.world.storage.ISaveHandler field_73019_z;
    protected List<IWorldAccess> field_73021_x = new ArrayList<>();
    public final net.minecraft.profiler.Profiler field_72984_F;
    /** The chunks near players, ticked this tick. */
    protected java.util.Set field_72993_I = new java.util.HashSet();
    private final java.util.Map<Long, Chunk> ownChunks = new java.util.HashMap<>();
    private IChunkProvider generator;
    private final List<NextTickListEntry> scheduled = new ArrayList<>();
    /** While set, each block change is recorded first (a player's placement, which Forge may undo). */
    public boolean captureBlockSnapshots;
    public ArrayList<net.minecraftforge.common.util.BlockSnapshot> capturedBlockSnapshots = new ArrayList<>();

    public World(net.minecraft.world.storage.ISaveHandler a0, String a1, WorldProvider a2, WorldSettings a3, net.minecraft.profiler.Profiler a4) {
        field_73019_z = a0;
        field_72984_F = a4 != null ? a4 : new net.minecraft.profiler.Profiler();
        field_72986_A = new net.minecraft.world.storage.WorldInfo(a3, a1);
        field_72988_C = new net.minecraft.world.storage.MapStorage(a0);
        perWorldStorage = new net.minecraft.world.storage.MapStorage(a0);
        field_73011_w = a2;
        if (a2 != null) {
            a2.func_76558_a(this);
            field_73020_y = func_72970_h();
        }
    }
    public World() { this(null, "world", null, null, null); }

    /** The chunk provider that keeps this world's chunks; without one the world keeps its own, made by the provider's generator. */
    protected IChunkProvider func_72970_h() { return null; }
    protected int func_152379_p() { return 10; }
    /** Without a chunk provider of its own, a view of the chunks this world keeps. */
    public IChunkProvider func_72863_F() {
        if (field_73020_y != null) return field_73020_y;
        return new IChunkProvider() {
            public boolean func_73149_a(int a0, int a1) { return func_72916_c(a0, a1); }
            public Chunk func_73154_d(int a0, int a1) { return func_72964_e(a0, a1); }
        };
    }
    public net.minecraft.world.storage.ISaveHandler func_72860_G() { return field_73019_z; }
    public net.minecraft.world.storage.WorldInfo func_72912_H() { return field_72986_A; }
    public GameRules func_82736_K() { return field_72986_A.func_82574_x(); }
    public long func_72905_C() { return field_72986_A.func_76063_b(); }
    public long func_82737_E() { return field_72986_A.func_82573_f(); }
    public long func_72820_D() { return field_72986_A.func_76073_f(); }
    public void func_72877_b(long a0) { field_72986_A.func_76068_b(a0); }
    public boolean func_72896_J() { return field_72986_A.func_76059_o(); }
    public boolean func_72911_I() { return field_72986_A.func_76061_m(); }
    public float func_72867_j(float a0) { return func_72896_J() ? 1.0F : 0.0F; }
    public boolean func_72935_r() { return func_72820_D() % 24000L < 12000L; }
    /** The moon's brightness: the project states no phase table, so a plain 1. */
    public float func_130001_d() { return 1.0F; }
    public float func_72819_i(float a0) { return func_72935_r() ? 0.0F : 0.5F; }
    public net.minecraft.world.biome.WorldChunkManager func_72959_q() { return field_73011_w == null ? null : field_73011_w.field_76578_c; }
    public net.minecraft.world.biome.BiomeGenBase func_72807_a(int a0, int a1) { net.minecraft.world.biome.WorldChunkManager m = func_72959_q(); return m == null ? null : m.func_76935_a(a0, a1); }
    public net.minecraft.util.ChunkCoordinates func_72861_E() { return new net.minecraft.util.ChunkCoordinates(field_72986_A.func_76079_c(), field_72986_A.func_76075_d(), field_72986_A.func_76074_e()); }
    public com.google.common.collect.ImmutableSetMultimap<ChunkCoordIntPair, net.minecraftforge.common.ForgeChunkManager.Ticket> getPersistentChunks() { return net.minecraftforge.common.ForgeChunkManager.getPersistentChunksFor(this); }
    public java.util.Random func_72843_D(int a0, int a1, int a2) { field_73012_v.setSeed(a0 * 341873128712L + a1 * 132897987541L + func_72905_C() + a2); return field_73012_v; }
    public WorldSavedData func_72943_a(Class a0, String a1) { return field_72988_C.func_75742_a(a0, a1); }
    public void func_72823_a(String a0, WorldSavedData a1) { field_72988_C.func_75745_a(a0, a1); }
    public int func_72841_b(String a0) { return field_72988_C.func_75743_a(a0); }

    // --- chunks ---
    public boolean func_72916_c(int a0, int a1) { return field_73020_y != null ? field_73020_y.func_73149_a(a0, a1) : ownChunks.containsKey(ChunkCoordIntPair.func_77272_a(a0, a1)); }
    public Chunk func_72964_e(int a0, int a1) {
        if (field_73020_y != null) { Chunk c = field_73020_y.func_73154_d(a0, a1); if (c != null) return c; }
        Chunk c = ownChunks.get(ChunkCoordIntPair.func_77272_a(a0, a1));
        if (c == null) {
            if (generator == null && field_73011_w != null) generator = field_73011_w.func_76555_c();
            c = generator == null ? null : generator.func_73154_d(a0, a1);
            if (c == null) c = new Chunk(this, a0, a1);
            ownChunks.put(ChunkCoordIntPair.func_77272_a(a0, a1), c);
        }
        return c;
    }
    public Chunk func_72938_d(int a0, int a1) { return func_72964_e(a0 >> 4, a1 >> 4); }
    public boolean func_72899_e(int a0, int a1, int a2) { return a1 >= 0 && a1 < 256 && func_72916_c(a0 >> 4, a2 >> 4); }
    public boolean func_72904_c(int a0, int a1, int a2, int a3, int a4, int a5) {
        if (a4 < 0 || a1 >= 256) return false;
        for (int x = a0 >> 4; x <= a3 >> 4; x++) for (int z = a2 >> 4; z <= a5 >> 4; z++) if (!func_72916_c(x, z)) return false;
        return true;
    }
    public int func_72800_K() { return field_73011_w != null ? field_73011_w.getHeight() : 256; }
    public int func_72940_L() { return field_73011_w != null ? field_73011_w.getActualHeight() : 256; }

    // --- blocks ---
    public Block func_147439_a(int a0, int a1, int a2) { return a1 < 0 || a1 >= 256 ? Blocks.field_150350_a : func_72938_d(a0, a2).func_150810_a(a0 & 15, a1, a2 & 15); }
    public int func_72805_g(int a0, int a1, int a2) { return a1 < 0 || a1 >= 256 ? 0 : func_72938_d(a0, a2).func_76628_c(a0 & 15, a1, a2 & 15); }
    public boolean func_147437_c(int a0, int a1, int a2) { return func_147439_a(a0, a1, a2).isAir(this, a0, a1, a2); }
    /** Sets a block and its metadata. Flags: 1 notifies the neighbours, 2 marks the block for update. */
    public boolean func_147465_d(int a0, int a1, int a2, Block a3, int a4, int a5) {
        if (a1 < 0 || a1 >= 256 || a3 == null) return false;
        Chunk chunk = func_72938_d(a0, a2);
        Block old = chunk.func_150810_a(a0 & 15, a1, a2 & 15);
        int oldMeta = chunk.func_76628_c(a0 & 15, a1, a2 & 15);
        int oldLight = old.getLightValue(this, a0, a1, a2), oldOpacity = old.getLightOpacity(this, a0, a1, a2);
        if (captureBlockSnapshots && !field_72995_K) capturedBlockSnapshots.add(new net.minecraftforge.common.util.BlockSnapshot(this, a0, a1, a2, old, oldMeta));
        if (!chunk.func_150807_a(a0 & 15, a1, a2 & 15, a3, a4)) return false;
        if (old != a3) {
            if (!field_72995_K) old.func_149749_a(this, a0, a1, a2, old, oldMeta);
            chunk.func_150805_f(a0 & 15, a1, a2 & 15);
            if (!field_72995_K) a3.func_149726_b(this, a0, a1, a2);
        } else if (oldMeta != a4) chunk.func_150805_f(a0 & 15, a1, a2 & 15); // Forge renews a tile entity whose metadata changes
        // As the game's chunk does, a block with a tile entity gets its tile entity when it is set.
        if (a3.hasTileEntity(a4)) func_147438_o(a0, a1, a2);
        relightAfterSet(a0, a1, a2, oldLight, oldOpacity);
        if ((a5 & 2) != 0) func_147471_g(a0, a1, a2);
        if ((a5 & 1) != 0 && !field_72995_K) func_147444_c(a0, a1, a2, old);
        return true;
    }
    public boolean func_147449_b(int a0, int a1, int a2, Block a3) { return func_147465_d(a0, a1, a2, a3, 0, 3); }
    public boolean func_147468_f(int a0, int a1, int a2) { return func_147465_d(a0, a1, a2, Blocks.field_150350_a, 0, 3); }
    public boolean func_72921_c(int a0, int a1, int a2, int a3, int a4) {
        if (a1 < 0 || a1 >= 256) return false;
        if (!func_72938_d(a0, a2).func_76589_b(a0 & 15, a1, a2 & 15, a3)) return false;
        if ((a4 & 2) != 0) func_147471_g(a0, a1, a2);
        if ((a4 & 1) != 0 && !field_72995_K) func_147444_c(a0, a1, a2, func_147439_a(a0, a1, a2));
        return true;
    }
    /** Removes a block, dropping it as items when a3 is true. */
    public boolean func_147480_a(int a0, int a1, int a2, boolean a3) {
        Block b = func_147439_a(a0, a1, a2);
        if (b.func_149688_o() == net.minecraft.block.material.Material.field_151579_a) return false;
        int meta = func_72805_g(a0, a1, a2);
        if (a3) b.func_149697_b(this, a0, a1, a2, meta, 0);
        return func_147465_d(a0, a1, a2, Blocks.field_150350_a, 0, 3);
    }
    public void func_147444_c(int a0, int a1, int a2, Block a3) { func_147459_d(a0, a1, a2, a3); }
    public void func_147459_d(int a0, int a1, int a2, Block a3) {
        func_147460_e(a0 - 1, a1, a2, a3); func_147460_e(a0 + 1, a1, a2, a3);
        func_147460_e(a0, a1 - 1, a2, a3); func_147460_e(a0, a1 + 1, a2, a3);
        func_147460_e(a0, a1, a2 - 1, a3); func_147460_e(a0, a1, a2 + 1, a3);
    }
    public void func_147460_e(int a0, int a1, int a2, Block a3) { if (!field_72995_K && a1 >= 0 && a1 < func_72800_K()) func_147439_a(a0, a1, a2).func_149695_a(this, a0, a1, a2, a3); }
    public void func_147453_f(int a0, int a1, int a2, Block a3) { }
    public void func_147471_g(int a0, int a1, int a2) { for (IWorldAccess w : field_73021_x) w.func_147586_a(a0, a1, a2); }
    public void func_147458_c(int a0, int a1, int a2, int a3, int a4, int a5) { for (IWorldAccess w : field_73021_x) w.func_147585_a(a0, a1, a2, a3, a4, a5); }
    public void func_72954_a(IWorldAccess a0) { field_73021_x.add(a0); }
    public void func_72848_b(IWorldAccess a0) { field_73021_x.remove(a0); }
    public boolean func_72962_a(EntityPlayer a0, int a1, int a2, int a3) { return true; }
    /** A block may go where the block there is replaceable, its side rule allows it and (unless entities are ignored, a4) its collision box there meets no entity that stops placement. */
    public boolean func_147472_a(Block a0, int a1, int a2, int a3, boolean a4, int a5, Entity a6, net.minecraft.item.ItemStack a7) {
        AxisAlignedBB box = a4 ? null : a0.func_149668_a(this, a1, a2, a3);
        return (box == null || func_72855_b(box)) && func_147439_a(a1, a2, a3).isReplaceable(this, a1, a2, a3) && a0.func_149707_d(this, a1, a2, a3, a5);
    }
    public static boolean func_147466_a(IBlockAccess a0, int a1, int a2, int a3) { return a0.func_147439_a(a1, a2, a3).isSideSolid(a0, a1, a2, a3, net.minecraftforge.common.util.ForgeDirection.UP); }
    public boolean isSideSolid(int a0, int a1, int a2, net.minecraftforge.common.util.ForgeDirection a3) { return isSideSolid(a0, a1, a2, a3, false); }
    /** Outside the x/z border or in a chunk not loaded, the default (a4); else the block's answer (no height bound of its own). */
    public boolean isSideSolid(int a0, int a1, int a2, net.minecraftforge.common.util.ForgeDirection a3, boolean a4) { return a0 >= -30000000 && a2 >= -30000000 && a0 < 30000000 && a2 < 30000000 && func_72916_c(a0 >> 4, a2 >> 4) ? func_147439_a(a0, a1, a2).isSideSolid(this, a0, a1, a2, a3) : a4; }
    public int func_72976_f(int a0, int a1) { return func_72938_d(a0, a1).func_76611_b(a0 & 15, a1 & 15); }
    public int func_72874_g(int a0, int a1) { return func_72976_f(a0, a1); }
    /** One above the highest block that blocks movement or is liquid (leaves skipped), or 0. */
    public int func_72825_h(int a0, int a1) {
        for (int y = func_72800_K() - 1; y >= 0; y--) {
            Block b = func_147439_a(a0, y, a1);
            net.minecraft.block.material.Material m = b.func_149688_o();
            if ((m.func_76230_c() || m.func_76224_d()) && !b.isLeaves(this, a0, y, a1)) return y + 1;
        }
        return 0;
    }
    /** Whether the block sees the sky: it is its column's top light-stopping block (height map less one) or above it, where sky light is 15. */
    public boolean func_72937_j(int a0, int a1, int a2) { return a1 >= func_72938_d(a0, a2).field_76634_f[(a2 & 15) << 4 | a0 & 15] - 1; }

    // --- scheduled block updates ---
    public void func_147464_a(int a0, int a1, int a2, Block a3, int a4) { scheduled.add(new NextTickListEntry(a0, a1, a2, a3).func_77176_a(func_82737_E() + a4)); }
    /**
     * Advances the clock one tick (the day time only while the doDaylightCycle rule holds), works out the sky's darkening
     * and runs the block updates that are due.
     */
    public void func_72835_b() {
        field_72986_A.func_82572_b(func_82737_E() + 1L);
        if (func_82736_K().func_82766_b("doDaylightCycle")) field_72986_A.func_76068_b(func_72820_D() + 1L);
        field_73008_k = skyDarkening();
        func_72979_l();
        long now = func_82737_E();
        for (int i = 0; i < scheduled.size(); i++) {
            NextTickListEntry t = scheduled.get(i);
            if (t.field_77180_e > now) continue;
            Block b = t.func_151351_a();
            scheduled.remove(i); i--;
            if (func_147439_a(t.field_77183_a, t.field_77181_b, t.field_77182_c) == b) b.func_149674_a(this, t.field_77183_a, t.field_77181_b, t.field_77182_c, field_73012_v);
        }
    }
    /**
     * The sky light taken off for the time of day: none by day (0 to 12000), rising evenly over the dusk's 1800 ticks to 11
     * for the night, falling again over the dawn's last 1800; rain adds 3, up to 11. A world without sky has none.
     */
    private int skyDarkening() {
        if (field_73011_w != null && field_73011_w.field_76576_e) return 0;
        long t = func_72820_D() % 24000L;
        if (t < 0) t += 24000L;
        float night = t < 12000L ? 0.0F : t < 13800L ? (t - 12000L) / 1800.0F : t < 22200L ? 1.0F : (24000L - t) / 1800.0F;
        return Math.min(11, Math.round(night * 11.0F) + (func_72896_J() ? 3 : 0));
    }
    /**
     * Counts down the thunder and rain timers, flipping the weather when one runs out; an expired timer gets a new duration
     * from the world's random (thunder 3600 to 15599 ticks while thundering, rain 12000 to 23999 while raining, either
     * 12000 to 179999 otherwise). A world without sky has none.
     */
    protected void func_72979_l() {
        net.minecraft.world.storage.WorldInfo i = field_72986_A;
        if (field_73011_w != null && field_73011_w.field_76576_e) { i.func_76084_b(false); i.func_76069_a(false); return; }
        int t = i.func_76071_n();
        if (t <= 0) i.func_76090_f(i.func_76061_m() ? 3600 + field_73012_v.nextInt(12000) : 12000 + field_73012_v.nextInt(168000));
        else { i.func_76090_f(--t); if (t <= 0) i.func_76069_a(!i.func_76061_m()); }
        int r = i.func_76083_p();
        if (r <= 0) i.func_76080_g(i.func_76059_o() ? 12000 + field_73012_v.nextInt(12000) : 12000 + field_73012_v.nextInt(168000));
        else { i.func_76080_g(--r); if (r <= 0) i.func_76084_b(!i.func_76059_o()); }
    }
    /** Collects the chunks within seven chunks of each player as this tick's active chunks. */
    protected void func_147456_g() {
        field_72993_I.clear();
        for (Object o : field_73010_i) {
            EntityPlayer p = (EntityPlayer) o;
            int cx = (int) Math.floor(p.field_70165_t / 16.0D), cz = (int) Math.floor(p.field_70161_v / 16.0D);
            for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++) field_72993_I.add(new ChunkCoordIntPair(cx + dx, cz + dz));
        }
    }
    /** Ticks the loaded tile entities and entities; drops the invalid tile entities, and the dead entities leave the world (func_72900_e). */
    public void func_72939_s() {
        for (Object o : new ArrayList<Object>(field_147482_g)) {
            TileEntity t = (TileEntity) o;
            if (t.func_145837_r()) field_147482_g.remove(t);
            else if (t.canUpdate()) t.func_145845_h();
        }
        for (Object o : new ArrayList<Object>(field_72996_f)) {
            Entity e = (Entity) o;
            if (!e.field_70128_L) func_72870_g(e);
            if (e.field_70128_L) func_72900_e(e);
        }
    }

    // --- tile entities ---
    public TileEntity func_147438_o(int a0, int a1, int a2) {
        if (a1 < 0 || a1 >= 256) return null;
        Chunk c = func_72938_d(a0, a2);
        TileEntity t = c.func_150806_e(a0 & 15, a1, a2 & 15);
        if (t != null && t.func_145837_r()) t = null;
        if (t == null) {
            Block b = c.func_150810_a(a0 & 15, a1, a2 & 15);
            int meta = c.func_76628_c(a0 & 15, a1, a2 & 15);
            if (b.hasTileEntity(meta)) { t = b.createTileEntity(this, meta); if (t != null) func_147455_a(a0, a1, a2, t); }
        }
        return t;
    }
    public void func_147455_a(int a0, int a1, int a2, TileEntity a3) {
        if (a3 == null) return;
        func_72938_d(a0, a2).func_150812_a(a0 & 15, a1, a2 & 15, a3);
        a3.field_145851_c = a0; a3.field_145848_d = a1; a3.field_145849_e = a2;
        if (a3.canUpdate() && !field_147482_g.contains(a3)) field_147482_g.add(a3);
    }
    public void func_147476_b(int a0, int a1, int a2, TileEntity a3) { if (func_72899_e(a0, a1, a2)) func_72938_d(a0, a2).func_76630_e(); }
    public void func_147448_a(java.util.Collection a0) { for (Object o : a0) { TileEntity t = (TileEntity) o; func_147455_a(t.field_145851_c, t.field_145848_d, t.field_145849_e, t); } }
    public void func_147475_p(int a0, int a1, int a2) { TileEntity t = func_72938_d(a0, a2).func_150806_e(a0 & 15, a1, a2 & 15); func_72938_d(a0, a2).func_150805_f(a0 & 15, a1, a2 & 15); field_147482_g.remove(t); }
    public void func_147457_a(TileEntity a0) { a0.func_145843_s(); field_147482_g.remove(a0); }

    // --- entities ---
    public boolean func_72838_d(Entity a0) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinWorldEvent(a0, this))) return false;
        a0.field_70170_p = this;
        a0.field_70175_ag = true;
        if (a0 instanceof EntityPlayer && !field_73010_i.contains(a0)) field_73010_i.add(a0);
        if (!field_72996_f.contains(a0)) field_72996_f.add(a0);
        return true;
    }
    /** Loaded entities of the category (each entity says whether it is); for a spawn count, those that stay (persistent) are left out. */
    public int countEntities(net.minecraft.entity.EnumCreatureType a0, boolean a1) {
        int n = 0;
        for (Object o : field_72996_f) if (((Entity) o).isCreatureType(a0, a1)) n++;
        return n;
    }
    /** The entity leaves the world: its rider gets off it and it gets off its mount, then it is dead and out of the lists. */
    public void func_72900_e(Entity a0) {
        if (a0.field_70153_n != null) a0.field_70153_n.func_70078_a(null);
        if (a0.field_70154_o != null) a0.func_70078_a(null);
        a0.func_70106_y(); field_72996_f.remove(a0); field_73010_i.remove(a0);
    }
    /**
     * A rider whose mount is dead gets off it. Updates the entity only while the chunks 32 blocks around it are loaded, or while its own chunk is loaded and a Forge ticket holds it;
     * on a live mount its motion is cleared before its update, and the mount then puts it in place with no fall distance.
     */
    public void func_72870_g(Entity a0) {
        if (a0.field_70154_o != null && a0.field_70154_o.field_70128_L) a0.func_70078_a(null);
        int x = net.minecraft.util.MathHelper.func_76128_c(a0.field_70165_t), z = net.minecraft.util.MathHelper.func_76128_c(a0.field_70161_v);
        if (func_72904_c(x - 32, 0, z - 32, x + 32, 0, z + 32) || func_72904_c(x, 0, z, x, 0, z) && getPersistentChunks().containsKey(new ChunkCoordIntPair(x >> 4, z >> 4))) {
            if (a0.field_70154_o != null) a0.field_70159_w = a0.field_70181_x = a0.field_70179_y = 0.0D;
            a0.func_70071_h_();
            if (a0.field_70154_o != null && !a0.field_70154_o.field_70128_L) { a0.field_70154_o.func_70043_V(); a0.field_70143_R = 0.0F; }
        }
    }
    public void func_72960_a(Entity a0, byte a1) { }
    public Entity func_73045_a(int a0) { for (Object o : field_72996_f) if (((Entity) o).func_145782_y() == a0) return (Entity) o; return null; }
    public List func_72872_a(Class a0, AxisAlignedBB a1) { return func_82733_a(a0, a1, null); }
    public List func_82733_a(Class a0, AxisAlignedBB a1, net.minecraft.command.IEntitySelector a2) {
        List out = new ArrayList();
        for (Object o : field_72996_f) {
            Entity e = (Entity) o;
            if (a0.isInstance(e) && e.field_70121_D.func_72326_a(a1) && (a2 == null || a2.func_82704_a(e))) out.add(e);
        }
        return out;
    }
    public List func_72839_b(Entity a0, AxisAlignedBB a1) { List out = func_72872_a(Entity.class, a1); out.remove(a0); return out; }
    /** Whether any block in the box is of material a1 (false where the box's chunks are not all loaded); pushes a2 along the summed flow (vanilla blocks add none here). */
    public boolean func_72918_a(AxisAlignedBB a0, net.minecraft.block.material.Material a1, Entity a2) {
        if (!boxLoaded(a0)) return false;
        boolean found = false;
        for (int x = (int) Math.floor(a0.field_72340_a); x < Math.ceil(a0.field_72336_d); x++) for (int y = (int) Math.floor(a0.field_72338_b); y < Math.ceil(a0.field_72337_e); y++)
            for (int z = (int) Math.floor(a0.field_72339_c); z < Math.ceil(a0.field_72334_f); z++) if (func_147439_a(x, y, z).func_149688_o() == a1) found = true;
        net.minecraft.util.Vec3 flow = net.minecraft.util.Vec3.func_72443_a(0.0D, 0.0D, 0.0D);
        if (found && flow.func_72433_c() > 0.0D && a2 != null) {
            flow = flow.func_72432_b();
            a2.field_70159_w += flow.field_72450_a * 0.014D; a2.field_70181_x += flow.field_72448_b * 0.014D; a2.field_70179_y += flow.field_72449_c * 0.014D;
        }
        return found;
    }
    public boolean func_72875_a(AxisAlignedBB a0, net.minecraft.block.material.Material a1) {
        if (!boxLoaded(a0)) return false;
        for (int x = (int) Math.floor(a0.field_72340_a); x < Math.ceil(a0.field_72336_d); x++) for (int y = (int) Math.floor(a0.field_72338_b); y < Math.ceil(a0.field_72337_e); y++)
            for (int z = (int) Math.floor(a0.field_72339_c); z < Math.ceil(a0.field_72334_f); z++) if (func_147439_a(x, y, z).func_149688_o() == a1) return true;
        return false;
    }
    /** Whether the chunks of every block that the box reaches are loaded. */
    private boolean boxLoaded(AxisAlignedBB a0) {
        return func_72904_c((int) Math.floor(a0.field_72340_a), (int) Math.floor(a0.field_72338_b), (int) Math.floor(a0.field_72339_c), (int) Math.ceil(a0.field_72336_d) - 1, (int) Math.ceil(a0.field_72337_e) - 1, (int) Math.ceil(a0.field_72334_f) - 1);
    }
    public boolean func_72855_b(AxisAlignedBB a0) { for (Object o : field_72996_f) { Entity e = (Entity) o; if (!e.field_70128_L && e.field_70156_m && e.field_70121_D.func_72326_a(a0)) return false; } return true; }
    /** The collision boxes of the blocks (and of the other entities' own boxes) that meet a box; columns whose chunk is not loaded are skipped. */
    public List func_72945_a(Entity a0, AxisAlignedBB a1) {
        List out = new ArrayList();
        for (int x = (int) Math.floor(a1.field_72340_a); x < Math.floor(a1.field_72336_d + 1.0D); x++)
            for (int z = (int) Math.floor(a1.field_72339_c); z < Math.floor(a1.field_72334_f + 1.0D); z++)
                if (func_72916_c(x >> 4, z >> 4)) for (int y = (int) Math.floor(a1.field_72338_b) - 1; y < Math.floor(a1.field_72337_e + 1.0D); y++)
                    func_147439_a(x, y, z).func_149743_a(this, x, y, z, a1, out, a0);
        return out;
    }
    public boolean func_72830_b(AxisAlignedBB a0, net.minecraft.block.material.Material a1) {
        for (int x = (int) Math.floor(a0.field_72340_a); x < Math.floor(a0.field_72336_d + 1.0D); x++)
            for (int y = (int) Math.floor(a0.field_72338_b); y < Math.floor(a0.field_72337_e + 1.0D); y++)
                for (int z = (int) Math.floor(a0.field_72339_c); z < Math.floor(a0.field_72334_f + 1.0D); z++)
                    if (func_147439_a(x, y, z).func_149688_o() == a1) return true;
        return false;
    }
    public boolean func_72953_d(AxisAlignedBB a0) { return func_72830_b(a0, net.minecraft.block.material.Material.field_151586_h) || func_72830_b(a0, net.minecraft.block.material.Material.field_151587_i); }
    public EntityPlayer func_72977_a(double a0, double a1, double a2, double a3) {
        EntityPlayer best = null; double bestD = Double.MAX_VALUE;
        for (Object o : field_73010_i) {
            EntityPlayer p = (EntityPlayer) o;
            double d = p.func_70092_e(a0, a1, a2);
            if ((a3 < 0.0D || d < a3 * a3) && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }
    public EntityPlayer func_72890_a(Entity a0, double a1) { return func_72977_a(a0.field_70165_t, a0.field_70163_u, a0.field_70161_v, a1); }
    public EntityPlayer func_72856_b(Entity a0, double a1) { return func_72890_a(a0, a1); }
    public net.minecraft.pathfinding.PathEntity func_72844_a(Entity a0, int a1, int a2, int a3, float a4, boolean a5, boolean a6, boolean a7, boolean a8) { return null; }
    public Explosion func_72876_a(Entity a0, double a1, double a2, double a3, float a4, boolean a5) { return func_72885_a(a0, a1, a2, a3, a4, false, a5); }
    /** Creates the explosion (a5: fires, a6: breaks blocks), posts ExplosionEvent.Start and, unless it is cancelled, runs it. */
    public Explosion func_72885_a(Entity a0, double a1, double a2, double a3, float a4, boolean a5, boolean a6) {
        Explosion e = new Explosion(this, a0, a1, a2, a3, a4);
        e.field_77286_a = a5; e.field_82755_b = a6;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ExplosionEvent.Start(this, e))) return e;
        e.func_77278_a();
        e.func_77279_a(true);
        return e;
    }

    // --- rays ---
    public net.minecraft.util.MovingObjectPosition func_72933_a(net.minecraft.util.Vec3 a0, net.minecraft.util.Vec3 a1) { return func_147447_a(a0, a1, false, false, false); }
    /**
     * Walks the blocks along the segment and returns the first hit on a block that can be hit (its func_149678_a with its
     * metadata and a2, whether liquids are asked for); with a3 set, blocks without a collision box are passed over. (a4,
     * the last block passed over when nothing is hit, is not rebuilt.)
     */
    public net.minecraft.util.MovingObjectPosition func_147447_a(net.minecraft.util.Vec3 a0, net.minecraft.util.Vec3 a1, boolean a2, boolean a3, boolean a4) {
        double len = a0.func_72438_d(a1);
        int steps = Math.max(1, (int) Math.ceil(len * 4.0D));
        int lx = Integer.MIN_VALUE, ly = 0, lz = 0;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            int x = (int) Math.floor(a0.field_72450_a + (a1.field_72450_a - a0.field_72450_a) * t), y = (int) Math.floor(a0.field_72448_b + (a1.field_72448_b - a0.field_72448_b) * t), z = (int) Math.floor(a0.field_72449_c + (a1.field_72449_c - a0.field_72449_c) * t);
            if (x == lx && y == ly && z == lz) continue;
            lx = x; ly = y; lz = z;
            Block b = func_147439_a(x, y, z);
            if (b.func_149688_o() == net.minecraft.block.material.Material.field_151579_a) continue;
            if (a3 && b.func_149668_a(this, x, y, z) == null || !b.func_149678_a(func_72805_g(x, y, z), a2)) continue;
            net.minecraft.util.MovingObjectPosition hit = b.func_149731_a(this, x, y, z, a0, a1);
            if (hit != null) return hit;
        }
        return null;
    }

    // --- light and power ---
    public int func_72972_b(EnumSkyBlock a0, int a1, int a2, int a3) { return a2 < 0 || a2 >= 256 ? (a0 == EnumSkyBlock.Sky ? 15 : 0) : func_72938_d(a1, a3).func_76614_a(a0, a1 & 15, a2, a3 & 15); }
    /** Whether still water here would freeze: a cold biome, little block light, a water source. */
    public boolean func_72884_u(int a0, int a1, int a2) {
        net.minecraft.world.biome.BiomeGenBase b = func_72807_a(a0, a2); Block k = func_147439_a(a0, a1, a2);
        return b != null && b.field_76750_F < 0.15D && func_72972_b(EnumSkyBlock.Block, a0, a1, a2) < 10
            && (k == Blocks.field_150355_j || k == Blocks.field_150358_i) && func_72805_g(a0, a1, a2) == 0;
    }
    /** Whether snow could settle here: a cold biome, little block light, air that a snow layer can occupy. */
    public boolean func_147478_e(int a0, int a1, int a2, boolean a3) {
        net.minecraft.world.biome.BiomeGenBase b = func_72807_a(a0, a2);
        return b != null && b.field_76750_F < 0.15D && a1 >= 0 && a1 < func_72800_K() && func_72972_b(EnumSkyBlock.Block, a0, a1, a2) < 10
            && func_147437_c(a0, a1, a2) && Blocks.field_150431_aC.func_149742_c(this, a0, a1, a2);
    }
    public int func_72957_l(int a0, int a1, int a2) { return Math.max(func_72972_b(EnumSkyBlock.Sky, a0, a1, a2) - field_73008_k, func_72972_b(EnumSkyBlock.Block, a0, a1, a2)); }
    public int func_72883_k(int a0, int a1, int a2) { if (a1 < 0) return 0; if (a1 >= 256) a1 = 255; return func_72957_l(a0, a1, a2); }
    /** The light at a position, clamped into the column's height (a3, the neighbour lookup for half blocks, is not rebuilt). */
    public int func_72849_a(int a0, int a1, int a2, boolean a3) { if (a1 < 0) return 0; if (a1 >= 256) a1 = 255; return func_72957_l(a0, a1, a2); }
    public int func_72925_a(EnumSkyBlock a0, int a1, int a2, int a3) { if (a2 < 0) a2 = 0; if (a2 >= 256) a2 = 255; return func_72972_b(a0, a1, a2, a3); }
    /** Relights the spot's light of the kind (block light here) and around it as far as the change reaches. */
    public boolean func_147463_c(EnumSkyBlock a0, int a1, int a2, int a3) { if (a0 == EnumSkyBlock.Block) relightBlock(a1, a2, a3); return true; }
    /** Relights the spot and around it. */
    public void func_147451_t(int a0, int a1, int a2) { relightBlock(a0, a1, a2); }

    // --- block light: kept in the sections' block-light nibbles and spread from light-giving blocks ---
    private final java.util.Map<Long, Chunk> lightChunks = new java.util.HashMap<>();
    private final java.util.Map<Chunk, net.minecraft.world.chunk.storage.ExtendedBlockStorage[]> lightSections = new java.util.IdentityHashMap<>();
    private long lightKey = Long.MIN_VALUE;
    private Chunk lightLast;
    private int lightX, lightZ, lightHeight;
    private int[] darkened = new int[256], lit = new int[256];
    private int darkenedSize, litSize;

    /** After a block is set: unless neither block gives light and the opacity stayed, the spot is relit. */
    private void relightAfterSet(int x, int y, int z, int oldLight, int oldOpacity) {
        Block now = func_147439_a(x, y, z);
        if (oldLight == 0 && oldOpacity == now.getLightOpacity(this, x, y, z) && now.getLightValue(this, x, y, z) == 0) return;
        relightBlock(x, y, z);
    }
    /**
     * Block light is the block's own light or the brightest neighbour's less the block's opacity (at least 1; 15 or more
     * stops it). When the spot's value changes, a brighter spot spreads outward; a darker one first darkens what it lit
     * and then refills that from the light around it and from the light-giving blocks in it. Only loaded chunks take part.
     */
    private void relightBlock(int x, int y, int z) {
        try {
            lightX = x; lightZ = z; lightHeight = func_72800_K();
            darkenedSize = litSize = 0;
            int old = storedLight(x, y, z);
            if (old < 0) return;
            int want = ownLight(x, y, z), opacity = opacityAt(x, y, z);
            for (int s = 0; s < 6 && opacity < 15; s++)
                want = Math.max(want, storedLight(x + net.minecraft.util.Facing.field_71586_b[s], y + net.minecraft.util.Facing.field_71587_c[s], z + net.minecraft.util.Facing.field_71585_d[s]) - opacity);
            if (want != old) {
                if (want > old) { storeLight(x, y, z, want); lit = push(lit, litSize++, pack(x, y, z, 0)); }
                else {
                    storeLight(x, y, z, 0);
                    darkened = push(darkened, darkenedSize++, pack(x, y, z, old));
                    for (int i = 0; i < darkenedSize; i++) {
                        int q = darkened[i], qx = unpackX(q), qy = unpackY(q), qz = unpackZ(q), level = q >>> 23;
                        for (int s = 0; s < 6; s++) {
                            int nx = qx + net.minecraft.util.Facing.field_71586_b[s], ny = qy + net.minecraft.util.Facing.field_71587_c[s], nz = qz + net.minecraft.util.Facing.field_71585_d[s];
                            int l = storedLight(nx, ny, nz);
                            if (l <= 0) continue;
                            if (l < level) { storeLight(nx, ny, nz, 0); darkened = push(darkened, darkenedSize++, pack(nx, ny, nz, l)); }
                            else lit = push(lit, litSize++, pack(nx, ny, nz, 0));
                        }
                    }
                    for (int i = 0; i < darkenedSize; i++) {
                        int q = darkened[i], qx = unpackX(q), qy = unpackY(q), qz = unpackZ(q), own = ownLight(qx, qy, qz);
                        if (own > storedLight(qx, qy, qz)) { storeLight(qx, qy, qz, own); lit = push(lit, litSize++, pack(qx, qy, qz, 0)); }
                    }
                }
                for (int i = 0; i < litSize; i++) {
                    int q = lit[i], qx = unpackX(q), qy = unpackY(q), qz = unpackZ(q), level = storedLight(qx, qy, qz);
                    for (int s = 0; s < 6 && level > 1; s++) {
                        int nx = qx + net.minecraft.util.Facing.field_71586_b[s], ny = qy + net.minecraft.util.Facing.field_71587_c[s], nz = qz + net.minecraft.util.Facing.field_71585_d[s];
                        int l = storedLight(nx, ny, nz);
                        if (l < 0 || l >= level - 1) continue;
                        int spread = level - opacityAt(nx, ny, nz);
                        if (spread > l) { storeLight(nx, ny, nz, spread); lit = push(lit, litSize++, pack(nx, ny, nz, 0)); }
                    }
                }
            }
        } finally {
            lightChunks.clear();
            lightSections.clear();
            lightLast = null;
            lightKey = Long.MIN_VALUE;
        }
    }
    /** The loaded chunk of the column, or null: spreading loads and generates none. */
    private Chunk lightChunk(int x, int z) {
        long key = ChunkCoordIntPair.func_77272_a(x >> 4, z >> 4);
        if (key == lightKey) return lightLast;
        Chunk c = lightChunks.get(key);
        if (c == null && !lightChunks.containsKey(key)) {
            lightChunks.put(key, c = func_72916_c(x >> 4, z >> 4) ? func_72964_e(x >> 4, z >> 4) : null);
            if (c != null) lightSections.put(c, c.func_76587_i());
        }
        lightKey = key;
        return lightLast = c;
    }
    /** The block light kept at the spot, -1 outside the world's height or the loaded chunks. */
    private int storedLight(int x, int y, int z) {
        Chunk c = y < 0 || y >= lightHeight ? null : lightChunk(x, z);
        if (c == null) return -1;
        net.minecraft.world.chunk.storage.ExtendedBlockStorage s = lightSections.get(c)[y >> 4];
        return s == null ? 0 : s.func_76661_k().func_76582_a(x & 15, y & 15, z & 15);
    }
    private void storeLight(int x, int y, int z, int light) {
        Chunk c = lightChunk(x, z);
        net.minecraft.world.chunk.storage.ExtendedBlockStorage[] sections = lightSections.get(c);
        if (sections[y >> 4] == null) {
            if (light == 0) return;
            sections[y >> 4] = new net.minecraft.world.chunk.storage.ExtendedBlockStorage(y >> 4 << 4, field_73011_w == null || !field_73011_w.field_76576_e);
        }
        sections[y >> 4].func_76661_k().func_76581_a(x & 15, y & 15, z & 15, light);
        c.func_76630_e();
    }
    private int ownLight(int x, int y, int z) { return Math.max(0, Math.min(15, lightChunk(x, z).func_150810_a(x & 15, y, z & 15).getLightValue(this, x, y, z))); }
    private int opacityAt(int x, int y, int z) { return Math.max(1, lightChunk(x, z).func_150810_a(x & 15, y, z & 15).getLightOpacity(this, x, y, z)); }
    /** A spot within 63 blocks of the relit one, its y up to 511, with a light level. */
    private int pack(int x, int y, int z, int level) { return (x - lightX + 64) | y << 7 | (z - lightZ + 64) << 16 | level << 23; }
    private int unpackX(int q) { return (q & 127) - 64 + lightX; }
    private int unpackY(int q) { return q >> 7 & 511; }
    private int unpackZ(int q) { return (q >> 16 & 127) - 64 + lightZ; }
    private static int[] push(int[] queue, int at, int value) {
        if (at == queue.length) queue = java.util.Arrays.copyOf(queue, at * 2);
        queue[at] = value;
        return queue;
    }
    public int func_72878_l(int a0, int a1, int a2, int a3) { return func_147439_a(a0, a1, a2).func_149748_c(this, a0, a1, a2, a3); }
    public int func_94572_D(int a0, int a1, int a2) {
        int p = 0;
        for (int s = 0; s < 6; s++) p = Math.max(p, func_72878_l(a0 + net.minecraft.util.Facing.field_71586_b[s], a1 + net.minecraft.util.Facing.field_71587_c[s], a2 + net.minecraft.util.Facing.field_71585_d[s], s));
        return p;
    }
    public int func_72841_c(int a0, int a1, int a2, int a3) { return func_147439_a(a0, a1, a2).func_149709_b(this, a0, a1, a2, a3); }
    public boolean func_94574_k(int a0, int a1, int a2, int a3) { return func_72841_c(a0, a1, a2, a3) > 0; }
    public boolean func_72864_z(int a0, int a1, int a2) {
        for (int s = 0; s < 6; s++) if (func_94574_k(a0 + net.minecraft.util.Facing.field_71586_b[s], a1 + net.minecraft.util.Facing.field_71587_c[s], a2 + net.minecraft.util.Facing.field_71585_d[s], s)) return true;
        return false;
    }

    // --- effects (nothing to show here) ---
    public void func_72869_a(String a0, double a1, double a2, double a3, double a4, double a5, double a6) { }
    public void func_72908_a(double a0, double a1, double a2, String a3, float a4, float a5) { }
    public void func_72980_b(double a0, double a1, double a2, String a3, float a4, float a5, boolean a6) { }
    public void func_72956_a(Entity a0, String a1, float a2, float a3) { }
    public void func_72889_a(EntityPlayer a0, int a1, int a2, int a3, int a4, int a5) { }
    public void func_72926_e(int a0, int a1, int a2, int a3, int a4) { }
    public void func_82739_e(int a0, int a1, int a2, int a3, int a4) { for (IWorldAccess w : field_73021_x) w.func_82746_a(a0, a1, a2, a3, a4); }
    public void func_147452_c(int a0, int a1, int a2, Block a3, int a4, int a5) { a3.func_149696_a(this, a0, a1, a2, a4, a5); }
    public net.minecraft.util.Vec3 func_72833_a(Entity a0, float a1) { return net.minecraft.util.Vec3.func_72443_a(0.0D, 0.0D, 0.0D); }
    /** The share of sample points in the box that see the point unblocked. */ public float func_72842_a(net.minecraft.util.Vec3 a0, AxisAlignedBB a1) {
        int seen = 0, all = 0;
        for (double fx = 0; fx <= 1.0D; fx += 0.5D) for (double fy = 0; fy <= 1.0D; fy += 0.5D) for (double fz = 0; fz <= 1.0D; fz += 0.5D) {
            net.minecraft.util.Vec3 p = net.minecraft.util.Vec3.func_72443_a(a1.field_72340_a + (a1.field_72336_d - a1.field_72340_a) * fx, a1.field_72338_b + (a1.field_72337_e - a1.field_72338_b) * fy, a1.field_72339_c + (a1.field_72334_f - a1.field_72339_c) * fz);
            if (func_72933_a(p, a0) == null) seen++;
            all++;
        }
        return (float) seen / all;
    }
    public List field_73007_j = new ArrayList();
    public boolean func_72942_c(Entity a0) { field_73007_j.add(a0); return true; }
}

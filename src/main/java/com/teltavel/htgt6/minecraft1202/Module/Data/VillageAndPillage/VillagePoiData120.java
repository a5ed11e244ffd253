/*
 * Keeps a saved, per-world registry of village points of interest (job blocks, bed heads and
 * meeting points) keyed by block position, each with an optional owner string. Block changes come
 * in through queueUpdate and are settled later by processPendingUpdates, which re-reads the block
 * via registerIfPoi and then calls register or remove; migrateChunkOnLoad scans a whole chunk
 * once. The entries list is the stored record, while byChunk and byOwner are derived indexes that
 * index, unindex and the NBT read keep in step with it. Claim methods give an owner a free nearby
 * entry in a home slot or a job slot, and release methods free them; meeting points get their
 * owner from refreshMeetingTickets instead.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWanderingTrader120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagePoiType120;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBed;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/**
 * 1.20.2 村庄 POI 注册表：按区块索引职业方块、床和会议点，并记录占用者。
 */
public final class VillagePoiData120 extends WorldSavedData {
    /**
     * Used both as this data's own name and as the key for finding it in per-world storage, so the
     * two stay equal.
     */
    private static final String DATA_NAME = "HTGT6VillagePoi120";


    /** 按记录顺序持久化；索引只是可重建缓存。 */
    private final List<Entry> entries = new ArrayList<Entry>();
    /** 区块倒排。key = (cx << 32) ^ (cz & 0xFFFFFFFFL)。 */
    private final Map<Long, List<Entry>> byChunk = new HashMap<Long, List<Entry>>();
    /** owner 的 job/home 槽位 → 占用的条目；会议点不入此索引。 */
    private final Map<String, Entry> byOwner = new HashMap<String, Entry>();
    /** 已扫描过的区块，随 NBT 持久化。 */
    private final Set<Long> migratedChunks = new HashSet<Long>();
    /** 待 processPendingUpdates 复查的方块坐标。 */
    private final Set<ChunkCoordinates> pendingUpdates = new HashSet<ChunkCoordinates>();

    public VillagePoiData120() { super(DATA_NAME); }
    public VillagePoiData120(String name) { super(name); }

    /**
     * Returns the instance stored under DATA_NAME in the world's per-world storage, creating and
     * storing a new empty one on first call so later calls get the same object.
     */
    public static VillagePoiData120 get(World world) {
        VillagePoiData120 data =
                (VillagePoiData120) world.perWorldStorage.func_75742_a(VillagePoiData120.class, DATA_NAME);
        if (data == null) {
            data = new VillagePoiData120();
            world.perWorldStorage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    /** 只记录坐标，由 {@link #processPendingUpdates} 统一复查。 */
    public void queueUpdate(int x, int y, int z) {
        // A set, so a position queued twice before processing is checked only once.
        pendingUpdates.add(new ChunkCoordinates(x, y, z));
    }

    /** 处理 {@link #queueUpdate} 队列：已加载区块直接重算该位置；
     *  未加载区块撤销扫描标记，待下次加载时重新扫描。 */
    public void processPendingUpdates(World world) {
        // Does nothing for a null world, when field_72995_K is set, or when the queue is empty.
        if (world == null || world.field_72995_K || pendingUpdates.isEmpty()) return;
        List<ChunkCoordinates> snapshot;
        // Copying and clearing before the loop means positions queued while this runs wait for the
        // next call instead of changing the set under iteration.
        snapshot = new ArrayList<ChunkCoordinates>(pendingUpdates);
        pendingUpdates.clear();
        for (ChunkCoordinates coord : snapshot) {
            // Shifting right by 4 turns block coordinates into chunk coordinates, e.g. x = -1
            // gives chunk -1 and x = 35 gives chunk 2.
            if (!world.func_72863_F().func_73149_a(
                    coord.field_71574_a >> 4, coord.field_71573_c >> 4)) {
                // The block cannot be read here, so the chunk's scanned mark is dropped instead;
                // func_76185_a runs only if the mark was actually present.
                if (migratedChunks.remove(chunkKey(
                        coord.field_71574_a >> 4, coord.field_71573_c >> 4)))
                    func_76185_a();
                continue;
            }
            // Loaded chunk: the block is read now, and the entry is added, retyped or removed to
            // match it.
            registerIfPoi(world, coord.field_71574_a, coord.field_71572_b, coord.field_71573_c);
        }
    }

    /** 按当前方块重算单个位置：是 POI 则登记，否则移除。床只登记床头。 */
    public static void registerIfPoi(World world, int x, int y, int z) {
        // Returns on an unloaded chunk instead of reading the block.
        if (world == null || world.field_72995_K
                || !world.func_72863_F().func_73149_a(x >> 4, z >> 4))
            return;
        Block block = world.func_147439_a(x, y, z);
        String type = VillagePoiType120.forBlock(block);
        // A bed foot maps to home but counts as no POI, so only the head carries a home entry and
        // any entry at the foot is removed.
        if ("home".equals(type)
                && !VillagePoiType120.isHomeHead(world, x, y, z)) {
            type = null;
        }
        if (type != null) register(world, x, y, z, type);
        else remove(world, x, y, z);
    }

    /**
     * 注册 POI：类型已知时调用，不再读取方块判定。
     *
     * 重注册语义：只有当新类型与旧类型不同才清除 owner；相同类型重注册保留 owner。
     */
    public static void register(World world, int x, int y, int z, String type) {
        // Types that VillagePoiType120.isPoi rejects never enter the registry.
        if (world == null || world.field_72995_K || !VillagePoiType120.isPoi(type)) return;
        VillagePoiData120 data = get(world);
        // At most one entry per position: registering again either retypes the existing entry or
        // leaves it alone.
        Entry existing = data.at(x, y, z);
        if (existing != null) {
            if (!existing.type.equals(type)) {
                // 类型变化：旧 owner 绑定的位置已经不合法，释放
                if (existing.owner.length() != 0 && !"meeting".equals(existing.type))
                    data.byOwner.remove(ownerKey(existing.owner, existing.type));
                existing.type = type;
                existing.owner = "";
                data.func_76185_a();
            }
            // Same type: nothing changes and func_76185_a is not called, so a chunk rescan leaves
            // matching entries and their owners as they were.
            return;
        }
        // New entries start unowned, so index only files them in byChunk.
        Entry entry = new Entry(x, y, z, type, "");
        data.entries.add(entry);
        data.index(entry);
        data.func_76185_a();
    }

    /**
     * A missing position does nothing; removeEntry also drops the owner ticket if this entry held
     * it.
     */
    public static void remove(World world, int x, int y, int z) {
        if (world == null || world.field_72995_K) return;
        VillagePoiData120 data = get(world);
        Entry entry = data.at(x, y, z);
        if (entry != null) data.removeEntry(entry);
    }

    /**
     * 声明 48 格内最近的未被占用（或已归自己）的 POI。
     * 通过 ChunkProvider 校验区块已加载，绝不顺手加载区块。
     */
    public Entry claimNearest(World world, double x, double y, double z,
            String owner, String requiredType) {
        // A null requiredType accepts any profession type.
        return claimNearest(world, x, y, z, owner, requiredType, false);
    }

    public Entry claimNearestHome(World world, double x, double y, double z,
            String owner) {
        // Passes home as the required type and turns on the bed-only filter and the occupied-bed
        // check.
        return claimNearest(world, x, y, z, owner,
                "home", true);
    }

    private Entry claimNearest(World world, double x, double y, double z,
            String owner, String requiredType, boolean home) {
        // An empty owner string means free, so claiming needs a non-empty owner.
        if (world == null || world.field_72995_K || owner == null || owner.isEmpty()) return null;
        // Squared search radius; an entry must be strictly nearer than 48 blocks (2304 squared) to
        // win.
        double bestDist2 = 48.0 * 48.0;
        Entry best = null;
        int cx = (int) Math.floor(x) >> 4;
        int cz = (int) Math.floor(z) >> 4;
        List<Entry> stale = new ArrayList<Entry>();
        // A 7 by 7 chunk window covers the whole 48-block sphere: from local x 15 in chunk cx, a
        // block centre under 48 away is at most at x 16*cx + 63, still chunk cx + 3.
        for (int dcx = -3; dcx <= 3; dcx++) {
            for (int dcz = -3; dcz <= 3; dcz++) {
                List<Entry> list = byChunk.get(chunkKey(cx + dcx, cz + dcz));
                if (list == null) continue;
                for (Entry entry : new ArrayList<Entry>(list)) {
                    // Entries in unloaded chunks are skipped, not judged stale, since their block
                    // cannot be read.
                    if (!entry.loaded(world)) continue;
                    // Entries whose block no longer matches are collected and removed after the
                    // scan, not during it.
                    if (!entry.valid(world)) { stale.add(entry); continue; }
                    // home 只认床；job 只认职业方块。
                    if (home ? !"home".equals(entry.type)
                             : !VillagePoiType120.isProfession(entry.type)) continue;
                    if (requiredType != null && !requiredType.equals(entry.type)) continue;
                    // 元数据 bit 4 表示床已被占用，只留给原主人。
                    if (home && (world.func_72805_g(entry.x, entry.y, entry.z) & 4) != 0
                            && !owner.equals(entry.owner)) continue;
                    // Only free entries and this owner's own entries count, so the owner's current
                    // entry competes on distance, and a nearer free one replaces it.
                    if (entry.owner.length() == 0 || entry.owner.equals(owner)) {
                        // Distance is to the block centre, e.g. a caller at (10.0, 64.0, 10.0) and
                        // an entry at (12, 64, 10) give 2.5 squared = 6.25.
                        double ex = entry.x + 0.5 - x;
                        double ey = entry.y + 0.5 - y;
                        double ez = entry.z + 0.5 - z;
                        double d2 = ex * ex + ey * ey + ez * ez;
                        if (d2 < bestDist2) { bestDist2 = d2; best = entry; }
                    }
                }
            }
        }
        // 移除已失效的条目。
        for (Entry dead : stale) removeEntry(dead);
        // Nothing is written when the nearest entry already belongs to this owner; otherwise the
        // owner's old ticket in that slot is freed first, so they never hold two job or two home
        // entries.
        if (best != null && !owner.equals(best.owner)) {
            releaseOwner(owner, home ? "home" : "job");
            best.owner = owner;
            // Keyed by the entry's type, which ownerKey folds into the same home or job slot that
            // was just released.
            byOwner.put(ownerKey(owner, best.type), best);
            func_76185_a();
        }
        return best;
    }

    public Entry ownedBy(World world, String owner) {
        return ownedBy(world, owner, false);
    }

    public Entry homeOwnedBy(World world, String owner) {
        return ownedBy(world, owner, true);
    }

    /**
     * The ticket is checked only when its chunk is loaded; an entry in an unloaded chunk is
     * returned without reading its block.
     */
    private Entry ownedBy(World world, String owner, boolean home) {
        Entry entry = byOwner.get(ownerKey(owner,
                home ? "home" : "job"));
        if (entry == null) return null;
        if (entry.loaded(world) && !entry.valid(world)) {
            // A ticket whose block no longer matches is dropped from entries and byOwner, and the
            // caller gets null.
            removeEntry(entry);
            return null;
        }
        return entry;
    }

    public int size() { return entries.size(); }

    public boolean hasEntry(int x, int y, int z) { return at(x, y, z) != null; }

    /** 区块加载时调用，同一区块只扫描一次。 */
    public void migrateChunkOnLoad(World world, Chunk chunk) {
        // Built with chunkKey, like the block-derived keys, so scanned marks and byChunk buckets
        // line up.
        long key = chunkKey(chunk.field_76635_g, chunk.field_76647_h);
        // Set.add returns false for a key already present, so each chunk is scanned once until
        // processPendingUpdates clears its mark.
        if (!migratedChunks.add(key)) return;
        // 先复查该区块已有的条目，移除不再匹配的。
        List<Entry> existing = byChunk.get(key);
        // Existing entries are checked against this chunk object directly, reading their blocks
        // through the chunk rather than the world.
        if (existing != null)
            for (Entry entry : new ArrayList<Entry>(existing))
                if (!entry.valid(chunk)) removeEntry(entry);
        // 扫描非空的段，登记其中的 POI。
        ExtendedBlockStorage[] storages = chunk.func_76587_i();
        for (int s = 0; s < storages.length; s++) {
            ExtendedBlockStorage st = storages[s];
            // Missing or empty sections hold no POI blocks and are skipped.
            if (st == null || st.func_76663_a()) continue;
            // yBase plus the local ly gives the world Y for each of the section's 16 layers.
            int yBase = st.func_76662_d();
            // Visits all 4096 blocks of each non-empty section.
            for (int ly = 0; ly < 16; ly++) for (int lz = 0; lz < 16; lz++) for (int lx = 0; lx < 16; lx++) {
                Block block = st.func_150819_a(lx, ly, lz);
                String type = VillagePoiType120.forBlock(block);
                if (type == null) continue;
                // 床只登记床头。
                if ("home".equals(type)
                        && !BlockBed.func_149975_b(st.func_76665_b(lx, ly, lz)))
                    continue;
                // Local coordinates become world ones by adding the chunk origin, e.g. chunk x -2
                // and lx 5 give -32 + 5 = -27.
                register(world, (chunk.field_76635_g << 4) + lx, yBase + ly,
                        (chunk.field_76647_h << 4) + lz, type);
            }
        }
        // Always called, because migratedChunks, which is saved, has just gained this chunk's key.
        func_76185_a();
    }

    /** 返回半径内已被占用且仍有效的 POI（无则为空列表）。 */
    public List<Entry> occupiedNear(World world, double x, double y, double z, int radius) {
        // A new list on each call, so callers can change it.
        List<Entry> out = new ArrayList<Entry>();
        int cx = (int) Math.floor(x) >> 4;
        int cz = (int) Math.floor(z) >> 4;
        // The block radius is rounded up to whole chunks, e.g. 32 gives (32 + 15) >> 4 = 2 and 1
        // gives 1.
        int r = (radius + 15) >> 4;
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) {
                List<Entry> list = byChunk.get(chunkKey(cx + dx, cz + dz));
                if (list == null) continue;
                for (Entry entry : list)
                    if (entry.owner.length() != 0 && entry.loaded(world) && entry.valid(world)) {
                        double dxp = entry.x - x;
                        double dyp = entry.y - y;
                        double dzp = entry.z - z;
                        // Measured from the block's integer corner without the half-block offset;
                        // an entry exactly at the radius is kept.
                        if (dxp * dxp + dyp * dyp + dzp * dzp <= (double) radius * radius) out.add(entry);
                    }
            }
        return out;
    }

    /** 村庄中心 = 所有占用 POI 的平均坐标；无占用返 null。 */
    public static ChunkCoordinates findVillageCenter(World world, int x, int y, int z, int radius) {
        // Occupancy includes meeting points given an owner by refreshMeetingTickets, as well as
        // job and home tickets.
        VillagePoiData120 data = get(world);
        List<Entry> occ = data.occupiedNear(world, x, y, z, radius);
        if (occ.isEmpty()) return null;
        double sx = 0, sy = 0, sz = 0;
        for (Entry e : occ) { sx += e.x; sy += e.y; sz += e.z; }
        // Each axis is the floored mean, e.g. x values 10 and 13 give 11.5, then 11, while -7 and
        // -8 give -7.5, then -8.
        return new ChunkCoordinates((int) Math.floor(sx / occ.size()),
                (int) Math.floor(sy / occ.size()), (int) Math.floor(sz / occ.size()));
    }

    /** 把每个有效会议点的 owner 设为 48 格内最近的存活村民（流浪商人除外），没有则清空。 */
    public void refreshMeetingTickets(World world) {
        // Records whether any owner changed, so func_76185_a runs at most once.
        boolean anyFlip = false;
        for (Entry entry : entries) {
            if (!"meeting".equals(entry.type)) continue;
            // Meeting points in unloaded chunks or on a mismatched block keep their current owner.
            if (!entry.loaded(world) || !entry.valid(world)) continue;
            String occ = "";
            double bestDist2 = 48.0 * 48.0;
            // Walks every object in field_72996_f once per meeting point, so cost grows with
            // meeting points times entities.
            for (Object v : world.field_72996_f) {
                if (!(v instanceof EntityVillager) || v instanceof EntityWanderingTrader120) continue;
                EntityVillager villager = (EntityVillager) v;
                double d2 = villager.func_70092_e(entry.x, entry.y, entry.z);
                // The strict comparison keeps the first villager found on a tie; a villager
                // failing func_70089_S never wins.
                if (villager.func_70089_S() && d2 < bestDist2) {
                    bestDist2 = d2;
                    // The owner is stored as the string form of func_110124_au, and releaseOwner
                    // clears it only when given that same string.
                    occ = villager.func_110124_au().toString();
                }
            }
            // With no qualifying villager in range, occ stays empty and the point becomes free.
            if (!occ.equals(entry.owner)) {
                entry.owner = occ;
                anyFlip = true;
            }
        }
        if (anyFlip) func_76185_a();
    }

    private Entry findNearest(World world, String requiredType, double x, double y, double z, int radius) {
        Entry best = null;
        double bestDist2 = (double) radius * radius;
        int chunkRadius = (radius + 15) >> 4;
        int cx = (int) Math.floor(x) >> 4;
        int cz = (int) Math.floor(z) >> 4;
        for (int dcx = -chunkRadius; dcx <= chunkRadius; dcx++) {
            for (int dcz = -chunkRadius; dcz <= chunkRadius; dcz++) {
                List<Entry> list = byChunk.get(chunkKey(cx + dcx, cz + dcz));
                if (list == null) continue;
                for (Entry entry : list) {
                    if (!requiredType.equals(entry.type) || !entry.loaded(world) || !entry.valid(world)) continue;
                    double dx = entry.x + 0.5 - x;
                    double dy = entry.y + 0.5 - y;
                    double dz = entry.z + 0.5 - z;
                    double d2 = dx * dx + dy * dy + dz * dz;
                    if (d2 < bestDist2) { bestDist2 = d2; best = entry; }
                }
            }
        }
        return best;
    }

    public void releaseOwner(String owner) {
        // The |= operator does not short-circuit, so the home slot is released even when the job
        // release already changed something.
        boolean changed = releaseOwner(owner, "job");
        changed |= releaseOwner(owner, "home");
        // 会议点的 owner 也一并清空。
        for (Entry entry : entries)
            if ("meeting".equals(entry.type)
                    && owner.equals(entry.owner)) {
                entry.owner = "";
                changed = true;
            }
        if (changed) func_76185_a();
    }

    /** 仅释放床位。 */
    public void releaseHome(String owner) {
        // func_76185_a runs only when a home ticket was actually held.
        if (releaseOwner(owner, "home")) func_76185_a();
    }

    /** 仅释放工作位，不影响床位。 */
    public void releaseJob(String owner) {
        if (releaseOwner(owner, "job")) func_76185_a();
    }

    private boolean releaseOwner(String owner, String type) {
        // Removes the ticket and clears the entry's owner together, keeping byOwner and
        // Entry.owner in agreement; false when nothing was held in that slot.
        Entry entry = byOwner.remove(ownerKey(owner, type));
        if (entry == null) return false;
        entry.owner = "";
        return true;
    }

    /** 测试只验证 SavedData 兼容数据和索引；不构造 Forge Block 单例。 */
    static void assertRoundTripFixture() {
        VillagePoiData120 source = new VillagePoiData120();
        // One owner on a job type and a home type, which the read must file into two separate
        // slots.
        source.entries.add(new Entry(12, 64, -7, "librarian", "fixture-owner"));
        source.entries.add(new Entry(13, 64, -7, "home", "fixture-owner"));
        source.migratedChunks.add(chunkKey(-4, 9));
        NBTTagCompound nbt = new NBTTagCompound();
        source.func_76187_b(nbt);

        VillagePoiData120 loaded = new VillagePoiData120();
        loaded.func_76184_a(nbt);
        if (loaded.entries.size() != 2
                || !"fixture-owner".equals(loaded.entries.get(0).owner)
                || !"home".equals(loaded.entries.get(1).type)
                || loaded.byOwner.get(ownerKey("fixture-owner", "job"))
                        != loaded.entries.get(0)
                || loaded.byOwner.get(ownerKey("fixture-owner", "home"))
                        != loaded.entries.get(1)
                || loaded.at(12, 64, -7) != loaded.entries.get(0)
                || !loaded.migratedChunks.contains(chunkKey(-4, 9)))
            throw new IllegalStateException(
                    "POI persistent round-trip lost type or owner");
        loaded.releaseHome("fixture-owner");
        if (loaded.byOwner.get(ownerKey("fixture-owner", "job"))
                        != loaded.entries.get(0)
                || loaded.byOwner.containsKey(
                        ownerKey("fixture-owner", "home")))
            throw new IllegalStateException("releasing HOME also released JOB_SITE");
        loaded.releaseJob("fixture-owner");
        if (loaded.byOwner.containsKey(ownerKey("fixture-owner", "job")))
            throw new IllegalStateException("JOB_SITE ticket was not released independently");

        // Reuses the tag written earlier, still holding both original entries, and appends an
        // exact copy of the first plus a copy moved to X 14.
        NBTTagList duplicateEntries = nbt.func_150295_c("Entries", 10);
        duplicateEntries.func_74742_a((NBTTagCompound) duplicateEntries
                .func_150305_b(0).func_74737_b());
        NBTTagCompound conflictingOwner =
                (NBTTagCompound) duplicateEntries.func_150305_b(0).func_74737_b();
        conflictingOwner.func_74768_a("X", 14);
        duplicateEntries.func_74742_a(conflictingOwner);
        // Expected: the exact copy is skipped as a duplicate position, while the X 14 copy is kept
        // but loses its owner because that job slot is taken, leaving 3 entries.
        loaded.func_76184_a(nbt);
        if (loaded.size() != 3
                || !loaded.at(14, 64, -7).owner.isEmpty())
            throw new IllegalStateException(
                    "duplicate positions/owner tickets survived POI load repair");
        // unindex removes a byOwner key only when it points at this very entry, so dropping the
        // unowned copy must leave the X 12 ticket in place.
        loaded.removeEntry(loaded.at(14, 64, -7));
        if (loaded.byOwner.get(ownerKey("fixture-owner", "job"))
                != loaded.at(12, 64, -7))
            throw new IllegalStateException(
                    "removing an unowned duplicate released another owner's ticket");

        // Y values above 255 must survive, because X, Y and Z are stored as ints and the read
        // rejects only negative Y.
        loaded.entries.add(new Entry(16, 300, -7,
                "home", "high-owner"));
        loaded.entries.add(new Entry(17, 383, -7, "librarian", "high-owner"));
        NBTTagCompound highY = new NBTTagCompound();
        loaded.func_76187_b(highY);
        loaded.func_76184_a(highY);
        if (loaded.at(16, 300, -7) == null
                || loaded.at(17, 383, -7) == null)
            throw new IllegalStateException(
                    "high Futura POI coordinates were truncated during loading");
    }

    /**
     * Position is fixed for the entry's life, which is why byChunk can file it once by chunk; only
     * type and owner change.
     */
    public static final class Entry {
        public final int x, y, z;
        public String type;   // 非 final：register 可改类型
        public String owner;  // 空 = 空闲（非 final，claim/release 直接改）

        public Entry(int x, int y, int z, String type, String owner) {
            this.x = x; this.y = y; this.z = z; this.type = type; this.owner = owner;
        }
        /** 校验坐标方块仍匹配类型 */
        boolean valid(World world) {
            // Reads the block through the world; each caller in this class checks loaded before
            // calling it.
            Block block = world.func_147439_a(x, y, z);
            return type.equals(VillagePoiType120.forBlock(block))
                    && (!"home".equals(type)
                    || VillagePoiType120.isHomeHead(world, x, y, z));
        }
        boolean valid(Chunk chunk) {
            // Uses chunk-local x and z via & 15, e.g. x = -27 gives 5, with world Y unchanged.
            return type.equals(VillagePoiType120.forBlock(
                    chunk.func_150810_a(x & 15, y, z & 15)))
                    && (!"home".equals(type)
                    || BlockBed.func_149975_b(
                            chunk.func_76628_c(x & 15, y, z & 15)));
        }
        public boolean loaded(World world) {
            return world.func_72863_F().func_73149_a(x >> 4, z >> 4);
        }
    }

    // ---- 内部 ----

    private Entry at(int x, int y, int z) {
        // Only the entry's own chunk list is searched, so cost depends on entries per chunk, not
        // on the total.
        List<Entry> list = byChunk.get(chunkKey(x >> 4, z >> 4));
        if (list == null) return null;
        for (Entry e : list) if (e.x == x && e.y == y && e.z == z) return e;
        return null;
    }

    private void index(Entry entry) {
        long key = chunkKey(entry.x >> 4, entry.z >> 4);
        List<Entry> list = byChunk.get(key);
        // Creates the chunk bucket on first use; unindex deletes it again once it is empty.
        if (list == null) { list = new ArrayList<Entry>(); byChunk.put(key, list); }
        list.add(entry);
        // 会议点不进入 owner 索引。
        if (entry.owner.length() != 0
                && !"meeting".equals(entry.type))
            byOwner.put(ownerKey(entry.owner, entry.type), entry);
    }

    private void unindex(Entry entry) {
        List<Entry> list = byChunk.get(chunkKey(entry.x >> 4, entry.z >> 4));
        if (list != null) {
            list.remove(entry);
            // Empty buckets are removed, so byChunk holds only chunks that have entries.
            if (list.isEmpty()) byChunk.remove(chunkKey(entry.x >> 4, entry.z >> 4));
        }
        if (entry.owner.length() != 0
                && !"meeting".equals(entry.type)
                && byOwner.get(ownerKey(entry.owner, entry.type)) == entry)
            byOwner.remove(ownerKey(entry.owner, entry.type));
    }

    private void removeEntry(Entry entry) {
        // Only an entry actually in the list is unindexed and marked, so removing the same entry
        // twice does nothing the second time.
        if (entries.remove(entry)) {
            unindex(entry);
            func_76185_a();
        }
    }

    private static long chunkKey(int cx, int cz) {
        // cx fills the upper 32 bits and cz the lower; masking cz keeps a negative value from
        // sign-extending over cx, e.g. (-4, 9) gives 0xFFFFFFFC00000009.
        return ((long) cx << 32) ^ ((long) cz & 0xFFFFFFFFL);
    }

    /** 床与工作位分别占用 owner 的一个槽位。 */
    private static String ownerKey(String owner, String type) {
        // Any type other than home goes to the job slot, e.g. owner abc with librarian gives
        // abc|job.
        return owner + ("home".equals(type) ? "|home" : "|job");
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Clears every structure, pendingUpdates included, so a read replaces the whole state
        // instead of merging into it.
        entries.clear(); byChunk.clear(); byOwner.clear(); migratedChunks.clear();
        pendingUpdates.clear();
        // Tag type 10 asks for a list of compounds; entries are rebuilt in stored order, so on a
        // conflict the earlier entry wins.
        NBTTagList list = tag.func_150295_c("Entries", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            String type = t.func_74779_i("Type");
            // Unknown types are dropped without func_76185_a and are absent from the next write.
            if (!VillagePoiType120.isPoi(type)) continue;
            Entry entry = new Entry(t.func_74762_e("X"), t.func_74762_e("Y"), t.func_74762_e("Z"),
                    type, t.func_74779_i("Owner"));
            // 跳过负 Y 和重复坐标；同一 owner 槽位已被占用时清空该条目的 owner。
            if (entry.y >= 0 && at(entry.x, entry.y, entry.z) == null) {
                if (entry.owner.length() != 0
                        && !"meeting".equals(type)
                        && byOwner.containsKey(ownerKey(entry.owner, type))) {
                    entry.owner = "";
                    // Each change made while reading marks the data changed, so the corrected form
                    // gets written.
                    func_76185_a();
                }
                entries.add(entry);
                index(entry);
            } else func_76185_a();
        }
        NBTTagList indexedChunks = tag.func_150295_c("IndexedChunks", 10);
        for (int i = 0; i < indexedChunks.func_74745_c(); i++)
            migratedChunks.add(indexedChunks.func_150305_b(i).func_74763_f("Key"));
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        // Writes entries in list order, which the read uses to decide which of two conflicting
        // tickets survives.
        NBTTagList list = new NBTTagList();
        for (Entry e : entries) {
            NBTTagCompound t = new NBTTagCompound();
            t.func_74768_a("X", e.x); t.func_74768_a("Y", e.y); t.func_74768_a("Z", e.z);
            t.func_74778_a("Type", e.type); t.func_74778_a("Owner", e.owner);
            list.func_74742_a(t);
        }
        tag.func_74782_a("Entries", list);
        NBTTagList indexedChunks = new NBTTagList();
        // Only scanned-chunk keys are saved next to entries; byChunk and byOwner are rebuilt on
        // read.
        for (Long key : migratedChunks) {
            NBTTagCompound t = new NBTTagCompound();
            t.func_74772_a("Key", key);
            indexedChunks.func_74742_a(t);
        }
        tag.func_74782_a("IndexedChunks", indexedChunks);
    }
}

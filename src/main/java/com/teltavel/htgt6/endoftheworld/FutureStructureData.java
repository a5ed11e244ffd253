/*
 * Keeps the world's structure starts in saved world data, one Start per chunk coordinate, and
 * writes them to and rebuilds them from an NBT list. `record` adds a start only if that coordinate
 * has none yet. It returns the existing start otherwise, so the first placement at a chunk is the
 * one kept. Each new start is added to two lookups derived from the starts: the ids of city
 * settlements, and kind-1 starts grouped into 32×32-chunk cells for `bunkerWithin`. Loading clears
 * all three collections and rebuilds them, so the lookups always come from the loaded starts.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Structure registry stored as per-world saved data. */
public final class FutureStructureData extends WorldSavedData {
    private static final String NAME = "HTGT6FutureStructures";
    /**
     * Starts keyed by the packed coordinates from `key`.
     */
    private final Map<Long, Start> starts = new HashMap<Long, Start>();
    /**
     * Settlement ids of starts whose settlement type is CITY.
     */
    private final Set<Long> cityIds = new HashSet<Long>();
    /** Bunker starts bucketed by 32x32-chunk cell for the spacing test. */
    private final Map<Long, List<Start>> bunkers = new HashMap<Long, List<Start>>();

    public FutureStructureData() { super(NAME); }
    public FutureStructureData(String name) { super(name); }

    /**
     * Returns the instance stored in the world's per-world storage under NAME. If there is none
     * yet, it creates an empty one and registers it under that name, so later calls get the same
     * object.
     */
    public static FutureStructureData get(World world) {
        FutureStructureData data = (FutureStructureData) world.perWorldStorage
                .func_75742_a(FutureStructureData.class, NAME);
        if (data == null) {
            data = new FutureStructureData();
            world.perWorldStorage.func_75745_a(NAME, data);
        }
        return data;
    }

    /**
     * Same packing as FutureSettlementLayout's key: x in the high 32 bits, z masked to unsigned in
     * the low 32 bits.
     */
    private static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }
    public Start at(int x, int z) { return starts.get(key(x, z)); }

    /** Unmodifiable view of all recorded starts. */
    Collection<Start> savedStarts() {
        return Collections.unmodifiableCollection(starts.values());
    }

    /** True once a start belonging to the given city settlement has been recorded. */
    boolean hasCity(long id) { return cityIds.contains(id); }

    /**
     * Called once for each start, in `record` and after a full load, so the two lookups stay in
     * step with `starts`.
     */
    private void index(Start start) {
        if (start.settlementType == FutureSettlementLayout.CITY) cityIds.add(start.settlementId);
        if (start.kind != 1) return;
        long bucket = key(Math.floorDiv(start.x, 32), Math.floorDiv(start.z, 32));
        List<Start> sites = bunkers.get(bucket);
        if (sites == null) { sites = new ArrayList<Start>(); bunkers.put(bucket, sites); }
        sites.add(start);
    }

    /** True when another bunker start lies within 512 blocks. */
    public boolean bunkerWithin512(int x, int z) { return bunkerWithin(x, z, 512); }

    /** Searches only the 32-chunk cells that the given distance can reach. */
    public boolean bunkerWithin(int x, int z, int distanceBlocks) {
        // Cells are 32 chunks = 512 blocks wide, so `reach` is the number of neighbouring cells to
        // scan and `distanceChunks` rounds up. Example: 512 blocks gives reach 1, so a 3×3 block
        // of cells is scanned, with a 32-chunk limit.
        int rx = Math.floorDiv(x, 32), rz = Math.floorDiv(z, 32);
        int reach = (distanceBlocks + 511) / 512;
        long distanceChunks = (distanceBlocks + 15L) / 16L;

        for (int dx = -reach; dx <= reach; dx++)
            for (int dz = -reach; dz <= reach; dz++) {
                List<Start> sites = bunkers.get(key(rx + dx, rz + dz));
                if (sites == null) continue;
                for (Start site : sites) {
                    long a = (long) x - site.x, b = (long) z - site.z;
                    // The squared distances are compared in long arithmetic, and the test is
                    // strict. A bunker exactly 32 chunks away does not count for 512 blocks.
                    if (a * a + b * b < distanceChunks * distanceChunks) return true;
                }
            }
        return false;
    }

    public Start record(int x, int z, int kind, int variant, int rotation, int[] heights, long seed) {
        // First write wins: a start already at this chunk is returned unchanged, and the new
        // arguments are ignored.
        Start old = at(x, z); if (old != null) return old;
        Start start = new Start(x, z, kind, variant, rotation, heights, seed);
        // The data is flagged for saving only when a new start was added.
        starts.put(key(x, z), start); index(start); func_76185_a(); return start;
    }
    public Start record(int x, int z, FutureSettlementLayout.Placement placement, int[] heights) {
        Start old = at(x, z); if (old != null) return old;
        Start start = new Start(x, z, placement.kind, placement.variant, placement.rotation, heights,
                placement.seed, placement.settlementId, placement.type, placement.centerChunkX,
                placement.centerChunkZ, placement.isCenter);
        starts.put(key(x, z), start); index(start); func_76185_a(); return start;
    }

    @Override public void func_76184_a(NBTTagCompound tag) {
        // Cleared first, so a reload replaces the contents instead of merging them.
        starts.clear(); bunkers.clear(); cityIds.clear();
        NBTTagList list = tag.func_150295_c("Structures", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound n = list.func_150305_b(i); int[] h = n.func_74759_k("Surface");
            // Entries are skipped if their Surface array is not exactly 256 long or their kind is
            // outside 0..5.
            if (h.length != 256) continue;
            int kind = n.func_74762_e("Kind"); if (kind < 0 || kind > 5) continue;
            int x = n.func_74762_e("X"), z = n.func_74762_e("Z");
            // An entry without a SettlementId loads as a standalone start: id 0, type −1, centre
            // at its own chunk, not a centre. An entry without a PlanVersion loads as version 1.
            boolean settlement = n.func_74764_b("SettlementId");
            Start s = new Start(x, z, kind, n.func_74762_e("Variant"), n.func_74762_e("Rotation") & 3,
                    h, n.func_74763_f("Seed"), settlement ? n.func_74763_f("SettlementId") : 0L,
                    settlement ? n.func_74762_e("SettlementType") : -1,
                    settlement ? n.func_74762_e("CenterX") : x, settlement ? n.func_74762_e("CenterZ") : z,
                    settlement && n.func_74767_n("Center"),
                    n.func_74764_b("PlanVersion") ? n.func_74762_e("PlanVersion") : 1);
            // Rotation and residents are masked to 0..3. Missing flags read as false and missing
            // numbers as 0.
            s.placed = n.func_74767_n("Placed"); s.guardPlaced = n.func_74767_n("GuardPlaced");
            s.dronePlaced = n.func_74767_n("DronePlaced"); s.residents = n.func_74762_e("Residents") & 3;
            s.lootFilled = n.func_74762_e("LootFilled");
            starts.put(key(s.x, s.z), s);
        }
        // Indexing happens only after the loop, so if two entries share a chunk, only the one that
        // stays in `starts` is indexed.
        for (Start start : starts.values()) index(start);
    }

    @Override public void func_76187_b(NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        for (Start s : starts.values()) {
            NBTTagCompound n = new NBTTagCompound();
            n.func_74768_a("X", s.x); n.func_74768_a("Z", s.z); n.func_74768_a("Kind", s.kind);
            n.func_74768_a("Variant", s.variant); n.func_74768_a("Rotation", s.rotation);
            n.func_74783_a("Surface", s.heights); n.func_74772_a("Seed", s.seed);
            n.func_74757_a("Placed", s.placed); n.func_74768_a("Residents", s.residents);
            n.func_74768_a("PlanVersion", s.planVersion);
            n.func_74768_a("LootFilled", s.lootFilled);
            n.func_74757_a("GuardPlaced", s.guardPlaced); n.func_74757_a("DronePlaced", s.dronePlaced);
            // Settlement fields are written only for a non-zero id, which matches the way loading
            // treats an absent id as 0.
            if (s.settlementId != 0L) {
                n.func_74772_a("SettlementId", s.settlementId); n.func_74768_a("SettlementType", s.settlementType);
                n.func_74768_a("CenterX", s.centerChunkX); n.func_74768_a("CenterZ", s.centerChunkZ);
                n.func_74757_a("Center", s.isCenter);
            }
            list.func_74742_a(n);
        }
        tag.func_74782_a("Structures", list);
    }

    /**
     * One recorded structure at chunk (x, z). The fields fixed at creation are final. The
     * placement progress fields are mutable and are saved with the start.
     */
    public static final class Start {
        public final int x, z, kind, variant, rotation;
        public final int[] heights;
        public final long seed, settlementId;
        public final int settlementType, centerChunkX, centerChunkZ;
        public final boolean isCenter;
        public final int planVersion;
        public boolean placed, guardPlaced, dronePlaced; public int residents, lootFilled;
        /**
         * Standalone start with no settlement, at plan version 3.
         */
        Start(int x, int z, int kind, int variant, int rotation, int[] heights, long seed) {
            this(x, z, kind, variant, rotation, heights, seed, 0L, -1, x, z, false);
        }
        /**
         * Settlement start at plan version 3, the default for new records; loading passes the
         * stored version instead.
         */
        Start(int x, int z, int kind, int variant, int rotation, int[] heights, long seed,
              long settlementId, int settlementType, int centerChunkX, int centerChunkZ, boolean isCenter) {
            this(x, z, kind, variant, rotation, heights, seed, settlementId, settlementType,
                    centerChunkX, centerChunkZ, isCenter, 3);
        }
        Start(int x, int z, int kind, int variant, int rotation, int[] heights, long seed,
              long settlementId, int settlementType, int centerChunkX, int centerChunkZ,
              boolean isCenter, int planVersion) {
            this.x=x; this.z=z; this.kind=kind; this.variant=variant; this.rotation=rotation;
            // The heights array is cloned, so later changes to the caller's array do not reach the
            // saved start.
            this.heights=heights.clone(); this.seed=seed; this.settlementId=settlementId;
            this.settlementType=settlementType; this.centerChunkX=centerChunkX;
            this.centerChunkZ=centerChunkZ; this.isCenter=isCenter;
            // The plan version is clamped to 1..3, so an out-of-range stored value still yields a
            // usable plan.
            this.planVersion = Math.max(1, Math.min(3, planVersion));
        }
        /**
         * Builds the plan from the stored fields on each call. The same start therefore always
         * yields the same inputs.
         */
        public FutureStructurePlan plan() {
            return FutureStructurePlan.build(kind, variant, rotation, heights, seed, planVersion);
        }
    }
}

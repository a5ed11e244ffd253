/*
 * Saves, per world, one record for each mansion start chunk: whether its placement was resolved
 * and valid, its base height, an anchor offset, and which child chunks still await building and
 * which are done. Records live in a map keyed by packed start chunk coordinates. resolve and
 * addPending create records on demand, complete moves a child from pending to completed, and
 * pending returns a snapshot to iterate. addPending and complete save only on an actual change
 * while resolve always saves, and the NBT reader and writer store each record with its two
 * coordinate sets as lists of compounds.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Exploration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Persistent per-mansion construction plans and adaptive resolution state. */
public final class WoodlandMansionData112 extends WorldSavedData {
    private static final String NAME = "HTGT6WoodlandMansions112";

    private final Map<Long, Start> starts = new HashMap<Long, Start>();

    public WoodlandMansionData112() { super(NAME); }
    public WoodlandMansionData112(String name) { super(name); }

    /**
     * Same load-or-register pattern as other saved data: one shared instance per world under NAME.
     */
    public static WoodlandMansionData112 get(World world) {
        WoodlandMansionData112 data = (WoodlandMansionData112)
                world.perWorldStorage.func_75742_a(WoodlandMansionData112.class, NAME);
        if (data == null) {
            data = new WoodlandMansionData112();
            world.perWorldStorage.func_75745_a(NAME, data);
        }
        return data;
    }

    /**
     * Returns null when no record exists for that start chunk.
     */
    public Start getStart(int chunkX, int chunkZ) { return starts.get(key(chunkX, chunkZ)); }

    /**
     * Creates the record if needed and overwrites resolved, valid and baseY on every call; an
     * invalid result drops pending children but keeps the completed set, so chunks already built
     * stay recorded.
     */
    public Start resolve(int startX, int startZ, int baseY, boolean valid) {
        long key = key(startX, startZ);
        Start start = starts.get(key);
        if (start == null) {
            start = new Start(startX, startZ);
            starts.put(key, start);
        }
        start.resolved = true;
        start.valid = valid;
        start.baseY = baseY;
        if (!valid) start.pending.clear();
        func_76185_a();
        return start;
    }

    public void addPending(int startX, int startZ, int childX, int childZ) {
        long key = key(startX, startZ);
        Start start = starts.get(key);
        if (start == null) {
            start = new Start(startX, startZ);
            starts.put(key, start);
        }
        // A child already completed is never re-queued, and a duplicate pending add saves nothing
        // because HashSet.add returns false.
        if (!start.completed.contains(key(childX, childZ)) && start.pending.add(key(childX, childZ)))
            func_76185_a();
    }

    public boolean isPending(Start start, int chunkX, int chunkZ) {
        return start.pending.contains(key(chunkX, chunkZ));
    }

    public boolean isComplete(Start start, int chunkX, int chunkZ) {
        return start.completed.contains(key(chunkX, chunkZ));
    }

    public void complete(Start start, int chunkX, int chunkZ) {
        long key = key(chunkX, chunkZ);
        // The non-short-circuit | runs both add and remove, so a child leaves pending even when it
        // was already completed, and the data is saved if either set changed.
        if (start.completed.add(key) | start.pending.remove(key)) func_76185_a();
    }

    /**
     * A copy lets callers iterate while calling complete, which removes from the live set.
     */
    public List<Long> pending(Start start) { return new ArrayList<Long>(start.pending); }

    @Override public void func_76184_a(NBTTagCompound tag) {
        starts.clear();
        NBTTagList list = tag.func_150295_c("Starts", 10);
        for (int index = 0; index < list.func_74745_c(); index++) {
            NBTTagCompound value = list.func_150305_b(index);
            Start start = new Start(value.func_74762_e("X"), value.func_74762_e("Z"));
            start.resolved = value.func_74767_n("Resolved");
            start.valid = value.func_74767_n("Valid");
            start.baseY = value.func_74762_e("BaseY");
            // When the Anchor entry is absent, loaded records get 8, while records created in code
            // start at 7.
            start.anchorOffset = value.func_150297_b("Anchor", 99) ? value.func_74762_e("Anchor") : 8;
            readLongSet(value.func_150295_c("Pending", 10), start.pending);
            readLongSet(value.func_150295_c("Completed", 10), start.completed);
            // The map key is rebuilt from the stored X and Z, so lookups match what key produces
            // at runtime.
            starts.put(key(start.chunkX, start.chunkZ), start);
        }
    }

    @Override public void func_76187_b(NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        for (Start start : starts.values()) {
            NBTTagCompound value = new NBTTagCompound();
            value.func_74768_a("X", start.chunkX);
            value.func_74768_a("Z", start.chunkZ);
            value.func_74757_a("Resolved", start.resolved);
            value.func_74757_a("Valid", start.valid);
            value.func_74768_a("BaseY", start.baseY);
            value.func_74768_a("Anchor", start.anchorOffset);
            value.func_74782_a("Pending", writeLongSet(start.pending));
            value.func_74782_a("Completed", writeLongSet(start.completed));
            list.func_74742_a(value);
        }
        tag.func_74782_a("Starts", list);
    }

    private static NBTTagList writeLongSet(Set<Long> values) {
        NBTTagList list = new NBTTagList();
        for (Long value : values) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74772_a("K", value.longValue());
            list.func_74742_a(tag);
        }
        return list;
    }

    /**
     * Adds into the given set without clearing it, so it expects the freshly created sets of a new
     * Start.
     */
    private static void readLongSet(NBTTagList list, Set<Long> out) {
        for (int index = 0; index < list.func_74745_c(); index++)
            out.add(Long.valueOf(list.func_150305_b(index).func_74763_f("K")));
    }

    /**
     * Packs z into the high 32 bits and x into the low 32; the mask stops a negative x from
     * sign-extending over z. Example: key(-1, 2) is 0x00000002FFFFFFFF, keyX gives -1 and keyZ
     * gives 2.
     */
    public static long key(int x, int z) { return ((long) z << 32) | (x & 0xffffffffL); }
    public static int keyX(long key) { return (int) key; }
    /**
     * The arithmetic shift keeps the sign, so a negative z such as -3 comes back as -3.
     */
    public static int keyZ(long key) { return (int) (key >> 32); }

    /**
     * Mutable per-start record whose coordinate sets are private, so they change only through the
     * outer class's methods, which handle saving.
     */
    public static final class Start {
        public final int chunkX;
        public final int chunkZ;
        public boolean resolved;
        public boolean valid;
        public int baseY;
        public int anchorOffset = 7;
        private final Set<Long> pending = new HashSet<Long>();
        private final Set<Long> completed = new HashSet<Long>();

        private Start(int chunkX, int chunkZ) { this.chunkX = chunkX; this.chunkZ = chunkZ; }
        public int pendingCount() { return pending.size(); }
        public int completedCount() { return completed.size(); }
    }
}

/*
 * Keeps nether fossil starts and placed-chunk marks as per-world saved data, found or created
 * through get. record stores at most one start per chunk, keyed "x,z", and never replaces one.
 * done and doneSet track which chunks have received their piece of a given start, keyed by start
 * and chunk. Each addition calls func_76185_a, and the two NBT methods convert both collections to
 * and from the Starts and Done lists.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/**
 * Saved per world: nether fossil starts (chunk, height, seed, template, rotation) and, per start,
 * the chunks whose piece of the fossil has already been placed.
 */
public final class NetherFossilData120 extends WorldSavedData {
    /**
     * Storage name used by get and the no-argument constructor.
     */
    private static final String NAME = "HTGT6NetherFossils";
    /**
     * Starts keyed by chunk "x,z", at most one per chunk.
     */
    private final Map<String, Start> starts = new HashMap<String, Start>();
    /**
     * Entries are "startX,startZ>chunkX,chunkZ", so the same chunk can be marked once for each
     * start.
     */
    private final Set<String> done = new HashSet<String>();

    /**
     * One fossil start: chunk x and z, height y, seed, template id and rotation, all fixed once
     * created.
     */
    public static final class Start {
        public final int x, z, y;
        public final long seed;
        public final String template;
        public final int rotation;

        Start(int x, int z, int y, long seed, String template, int rotation) {
            this.x = x; this.z = z; this.y = y; this.seed = seed; this.template = template; this.rotation = rotation;
        }
    }

    public NetherFossilData120() {
        super(NAME);
    }

    /**
     * Stores under the given name instead of NAME.
     */
    public NetherFossilData120(String name) {
        super(name);
    }

    /**
     * Returns the world's existing data for NAME; if there is none, creates an empty instance and
     * hands it to the world under NAME so later calls find it.
     */
    public static NetherFossilData120 get(World world) {
        NetherFossilData120 data = (NetherFossilData120) world.func_72943_a(NetherFossilData120.class, NAME);
        if (data == null) {
            data = new NetherFossilData120();
            world.func_72823_a(NAME, data);
        }
        return data;
    }

    private static String key(int x, int z) { return x + "," + z; }

    /**
     * A start at chunk 3,-2 and chunk 4,-1 give "3,-2>4,-1".
     */
    private static String doneKey(Start start, int cx, int cz) { return key(start.x, start.z) + ">" + key(cx, cz); }

    /**
     * Null when no start was recorded for that chunk.
     */
    public Start start(int chunkX, int chunkZ) { return starts.get(key(chunkX, chunkZ)); }

    /** The first record for a chunk wins; later calls return it unchanged. */
    public Start record(int chunkX, int chunkZ, int y, long seed, String template, int rotation) {
        Start existing = starts.get(key(chunkX, chunkZ));
        if (existing != null) return existing;
        Start start = new Start(chunkX, chunkZ, y, seed, template, rotation);
        starts.put(key(chunkX, chunkZ), start);
        // Only a new start reaches this call; a repeat call returned early above without changing
        // anything.
        func_76185_a();
        return start;
    }

    public boolean done(Start start, int chunkX, int chunkZ) { return done.contains(doneKey(start, chunkX, chunkZ)); }

    public void doneSet(Start start, int chunkX, int chunkZ) {
        // Set.add returns false for a key already present, so a repeated mark does not call
        // func_76185_a again.
        if (done.add(doneKey(start, chunkX, chunkZ))) func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Cleared first so reading replaces what is in memory rather than merging with it.
        starts.clear();
        done.clear();
        // 10 is the NBT compound type id; each entry is rebuilt as a Start and keyed by its own x
        // and z.
        NBTTagList list = tag.func_150295_c("Starts", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound entry = list.func_150305_b(i);
            Start start = new Start(entry.func_74762_e("X"), entry.func_74762_e("Z"), entry.func_74762_e("Y"),
                    entry.func_74763_f("Seed"), entry.func_74779_i("Template"), entry.func_74762_e("Rotation"));
            starts.put(key(start.x, start.z), start);
        }
        // 8 is the NBT string type id; each done key is read back exactly as it was written.
        NBTTagList placed = tag.func_150295_c("Done", 8);
        for (int i = 0; i < placed.func_74745_c(); i++) done.add(placed.func_150307_f(i));
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        // HashMap order is not fixed, so the saved order can vary; reading keys each start by x
        // and z, so order does not matter.
        for (Start start : starts.values()) {
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_74768_a("X", start.x);
            entry.func_74768_a("Z", start.z);
            entry.func_74768_a("Y", start.y);
            entry.func_74772_a("Seed", start.seed);
            entry.func_74778_a("Template", start.template);
            entry.func_74768_a("Rotation", start.rotation);
            list.func_74742_a(entry);
        }
        tag.func_74782_a("Starts", list);
        NBTTagList placed = new NBTTagList();
        for (String entry : done) placed.func_74742_a(new NBTTagString(entry));
        tag.func_74782_a("Done", placed);
    }
}

/*
 * Keeps a per-world record of pillager outpost start chunks, the chunks each start has already
 * been applied to ("slices"), and which guard spawns have happened, and stores all of it through
 * the world's saved-data mechanism. Callers fetch the one shared instance with get, look up or
 * create a Start per chunk, and mark slice and guard progress as generation proceeds. Each record
 * or claim method flags the data for saving when it changes something. Writing sorts starts,
 * strings and height samples so the saved NBT has a stable order, and reading clears everything
 * first so a load replaces state rather than merging into it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.JigsawPlacementRuntime120;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

public final class PillagerOutpostData120 extends WorldSavedData {

    private static final String NAME = "HTGT6PillagerOutposts";

    /**
     * Keyed by the "x,z" string from chunkKey, so at most one Start exists per chunk.
     */
    private final Map<String, Start> starts = new HashMap<String, Start>();
    /**
     * Entries are "sx,sz>tx,tz" strings linking a start chunk to a target chunk it has been
     * applied to.
     */
    private final Set<String> slices = new HashSet<String>();
    /**
     * Chunk keys whose guards were claimed as a whole; hasGuard treats every slot of such a chunk
     * as present.
     */
    private final Set<String> guards = new HashSet<String>();
    /**
     * Per-slot entries of the form "x,z:slot", added one guard at a time.
     */
    private final Set<String> spawnedGuards = new HashSet<String>();

    public PillagerOutpostData120() {
        super(NAME);
    }

    public PillagerOutpostData120(String name) {
        super(name);
    }

    /**
     * Loads the shared instance by NAME and, when none exists yet, registers a fresh empty one so
     * later calls in the same world get that same object.
     */
    public static PillagerOutpostData120 get(World world) {
        PillagerOutpostData120 data = (PillagerOutpostData120) world.func_72943_a(
                PillagerOutpostData120.class, NAME);
        if (data == null) {
            data = new PillagerOutpostData120();
            world.func_72823_a(NAME, data);
        }
        return data;
    }

    public Start start(int chunkX, int chunkZ) {
        return starts.get(chunkKey(chunkX, chunkZ));
    }

    /**
     * A second call for the same chunk returns the first Start unchanged and ignores the new
     * surfaceY and seed.
     */
    public Start recordStart(int chunkX, int chunkZ, int surfaceY, long layoutSeed) {
        String key = chunkKey(chunkX, chunkZ);
        Start existing = starts.get(key);
        if (existing != null) {
            return existing;
        }

        Start start = new Start(chunkX, chunkZ, surfaceY, layoutSeed);
        starts.put(key, start);
        func_76185_a();
        return start;
    }

    /**
     * Returns starts whose chunk lies within radius chunks on both axes of the center, or an empty
     * list for a negative radius. Both branches give the list ordered by chunkX then chunkZ: the
     * first sorts it, and the second visits x in the outer loop and z in the inner loop.
     */
    public List<Start> startsNear(int chunkX, int chunkZ, int radius) {
        List<Start> out = new ArrayList<Start>();
        if (radius < 0) {
            return out;
        }

        // Scan whichever is smaller: the recorded starts or the square of chunks around the center.
        long radiusEdge = 2L * radius + 1L;
        // Comparing the square's edge with the square root of the start count compares its area
        // with the count. Radius 2 gives edge 5 (25 chunks), so 10 starts (root about 3.2) are
        // filtered directly, while 100 starts (root 10) lead to 25 map lookups instead.
        if (radiusEdge > Math.sqrt(starts.size())) {
            for (Start start : starts.values()) {
                // Differences are taken in long so centers near the int limits cannot overflow.
                if (Math.abs((long) start.chunkX - chunkX) <= radius
                        && Math.abs((long) start.chunkZ - chunkZ) <= radius) {
                    out.add(start);
                }
            }
            Collections.sort(out);
        } else {
            // Bounds are clamped to the int range before the (int) casts so a square near
            // Integer.MIN_VALUE or MAX_VALUE does not wrap to the opposite side.
            for (long x = Math.max(Integer.MIN_VALUE, (long) chunkX - radius);
                    x <= Math.min(Integer.MAX_VALUE, (long) chunkX + radius); x++) {
                for (long z = Math.max(Integer.MIN_VALUE, (long) chunkZ - radius);
                        z <= Math.min(Integer.MAX_VALUE, (long) chunkZ + radius); z++) {
                    Start start = start((int) x, (int) z);
                    if (start != null) {
                        out.add(start);
                    }
                }
            }
        }
        return out;
    }

    /**
     * Only a newly created start gets version 2; an existing start keeps whatever version it
     * already had.
     */
    public Start recordNewStart(int chunkX, int chunkZ, int surfaceY, long layoutSeed) {
        Start existing = start(chunkX, chunkZ);
        if (existing != null) {
            return existing;
        }
        Start start = recordStart(chunkX, chunkZ, surfaceY, layoutSeed);
        start.version = 2;
        func_76185_a();
        return start;
    }

    /**
     * Builds on recordNewStart, so a new start passes through version 2 and ends at 3, while an
     * existing one is returned untouched.
     */
    public Start recordTerrainStart(int chunkX, int chunkZ, int surfaceY, long layoutSeed) {
        Start existing = start(chunkX, chunkZ);
        if (existing != null) {
            return existing;
        }
        Start start = recordNewStart(chunkX, chunkZ, surfaceY, layoutSeed);
        start.version = 3;
        func_76185_a();
        return start;
    }

    public boolean hasSlice(Start start, int chunkX, int chunkZ) {
        return slices.contains(sliceKey(start.chunkX, start.chunkZ, chunkX, chunkZ));
    }

    public void recordSlice(Start start, int chunkX, int chunkZ) {
        if (slices.add(sliceKey(start.chunkX, start.chunkZ, chunkX, chunkZ))) {
            func_76185_a();
        }
    }

    public boolean claimGuards(int chunkX, int chunkZ) {
        boolean claimed = guards.add(chunkKey(chunkX, chunkZ));
        if (claimed) {
            func_76185_a();
        }
        return claimed;
    }

    /**
     * True when the chunk was claimed whole or when this specific slot was recorded.
     */
    public boolean hasGuard(int chunkX, int chunkZ, int slot) {
        return guards.contains(chunkKey(chunkX, chunkZ))
                || spawnedGuards.contains(chunkKey(chunkX, chunkZ) + ":" + slot);
    }

    public void recordGuard(int chunkX, int chunkZ, int slot) {
        if (spawnedGuards.add(chunkKey(chunkX, chunkZ) + ":" + slot)) {
            func_76185_a();
        }
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Clearing first makes a load replace the in-memory state instead of adding to it.
        starts.clear();
        slices.clear();
        guards.clear();
        spawnedGuards.clear();
        // Tag type 10 asks for a list of compounds; the string lists below use type 8.
        NBTTagList startTags = tag.func_150295_c("Starts", 10);
        for (int index = 0; index < startTags.func_74745_c(); index++) {
            NBTTagCompound value = startTags.func_150305_b(index);
            Start start = new Start(value.func_74762_e("ChunkX"), value.func_74762_e("ChunkZ"),
                    value.func_74762_e("SurfaceY"), value.func_74763_f("LayoutSeed"));
            start.version = value.func_74762_e("PlanVersion");
            start.rejected = value.func_74767_n("Rejected");
            if (value.func_150297_b("Plan", 10)) {
                start.plan = JigsawPlacementRuntime120.load(value.func_74775_l("Plan"));
            }
            int[] samples = value.func_74759_k("Terrain");
            // Terrain holds flat triples (high key half, low key half, height), and the i + 2
            // bound skips a trailing incomplete triple.
            for (int i = 0; i + 2 < samples.length; i += 3) {
                // Rebuilds the 64-bit key. Masking the low half stops sign extension, so (1, -1)
                // gives 0x1FFFFFFFF, and writing splits that back into 1 and -1.
                start.heights.put(((long) samples[i] << 32) ^ (samples[i + 1] & 0xffffffffL),
                        samples[i + 2]);
            }
            starts.put(chunkKey(start.chunkX, start.chunkZ), start);
        }
        readStrings(tag.func_150295_c("Slices", 8), slices);
        readStrings(tag.func_150295_c("Guards", 8), guards);
        readStrings(tag.func_150295_c("SpawnedGuards", 8), spawnedGuards);
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        NBTTagList startTags = new NBTTagList();
        // Starts are sorted here, and writeStrings sorts each set, so the saved output keeps a
        // fixed order regardless of hash order.
        List<Start> ordered = new ArrayList<Start>(starts.values());
        Collections.sort(ordered);
        for (Start start : ordered) {
            NBTTagCompound value = new NBTTagCompound();
            value.func_74768_a("ChunkX", start.chunkX);
            value.func_74768_a("ChunkZ", start.chunkZ);
            value.func_74768_a("SurfaceY", start.surfaceY);
            value.func_74772_a("LayoutSeed", start.layoutSeed);
            value.func_74768_a("PlanVersion", start.version);
            value.func_74757_a("Rejected", start.rejected);
            if (start.plan != null) {
                value.func_74782_a("Plan", JigsawPlacementRuntime120.save(start.plan));
            }
            // Three ints per height entry, in the TreeMap's ascending key order.
            int[] samples = new int[start.heights.size() * 3];
            int index = 0;
            for (java.util.Map.Entry<Long, Integer> entry : start.heights.entrySet()) {
                samples[index++] = (int) (entry.getKey() >> 32);
                samples[index++] = (int) entry.getKey().longValue();
                samples[index++] = entry.getValue();
            }
            value.func_74783_a("Terrain", samples);
            startTags.func_74742_a(value);
        }
        tag.func_74782_a("Starts", startTags);
        tag.func_74782_a("Slices", writeStrings(slices));
        tag.func_74782_a("Guards", writeStrings(guards));
        tag.func_74782_a("SpawnedGuards", writeStrings(spawnedGuards));
    }

    private static String chunkKey(int chunkX, int chunkZ) {
        return chunkX + "," + chunkZ;
    }

    /**
     * The ">" separator keeps source and target apart; for example, start (0,0) applied to (1,-2)
     * gives "0,0>1,-2".
     */
    private static String sliceKey(int sourceX, int sourceZ, int targetX, int targetZ) {
        return sourceX + "," + sourceZ + ">" + targetX + "," + targetZ;
    }

    private static void readStrings(NBTTagList list, Set<String> out) {
        for (int index = 0; index < list.func_74745_c(); index++) {
            out.add(list.func_150307_f(index));
        }
    }

    private static NBTTagList writeStrings(Set<String> values) {
        NBTTagList list = new NBTTagList();
        List<String> ordered = new ArrayList<String>(values);
        Collections.sort(ordered);
        for (String value : ordered) {
            list.func_74742_a(new NBTTagString(value));
        }
        return list;
    }

    /**
     * Mutable record for one outpost start. Coordinates, surface height and seed are fixed at
     * creation, while version, rejection flag, placement plan and sampled heights are filled in by
     * callers and saved with it.
     */
    public static final class Start implements Comparable<Start> {

        public final int chunkX;
        public final int chunkZ;
        public final int surfaceY;
        public final long layoutSeed;
        /**
         * Left at 0 by recordStart, set to 2 or 3 by recordNewStart and recordTerrainStart, and
         * read back from PlanVersion on load.
         */
        public int version;
        public boolean rejected;
        public JigsawPlacementRuntime120.Result plan;
        /**
         * A TreeMap, so iteration, and with it the saved Terrain array, follows ascending key
         * order.
         */
        public final Map<Long, Integer> heights = new TreeMap<Long, Integer>();

        Start(int chunkX, int chunkZ, int surfaceY, long layoutSeed) {
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.surfaceY = surfaceY;
            this.layoutSeed = layoutSeed;
        }

        /**
         * Orders by chunkX then chunkZ; two starts at the same chunk compare equal, matching the
         * one-per-chunk key.
         */
        @Override
        public int compareTo(Start other) {
            int x = Integer.compare(chunkX, other.chunkX);
            return x != 0 ? x : Integer.compare(chunkZ, other.chunkZ);
        }
    }
}

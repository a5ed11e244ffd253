/*
 * Keeps a saved, per-world set of lightning rod positions, grouped into buckets keyed by chunk,
 * and finds the registered rod nearest to a point. get fetches the single instance from the
 * world's per-world storage, or creates it there. add and remove keep the buckets in step with
 * rods being placed and broken. nearest scans only the buckets within 128 blocks and drops entries
 * whose block is no longer a rod. Each change that alters the set flags the data for saving, and
 * the NBT methods flatten the buckets into one Rods list, then rebuild them through add on load.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockLightningRod117;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Persistent per-dimension registry of lightning rod positions, bucketed by chunk. */
public final class LightningRodData117 extends WorldSavedData {
    private static final String NAME = "HTGT6LightningRods117";
    /**
     * Maps a chunk key to the rod positions in that chunk; remove drops a bucket once it becomes
     * empty.
     */
    private final Map<Long, Set<ChunkCoordinates>> chunks = new HashMap<Long, Set<ChunkCoordinates>>();

    public LightningRodData117() { super(NAME); }

    public LightningRodData117(String name) { super(name); }

    /**
     * Packs chunk x into the high 32 bits and chunk z into the low 32. The mask stops a negative
     * cz from sign-extending over the x half, e.g. cx = -1, cz = 2 gives 0xFFFFFFFF00000002.
     */
    private static long key(int cx, int cz) { return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL); }

    public static LightningRodData117 get(World world) {
        // Looks up the instance stored under NAME; when none exists, a new one is created and
        // registered, so later calls and saves share that object.
        LightningRodData117 data = (LightningRodData117) world.perWorldStorage.func_75742_a(
                LightningRodData117.class, NAME);
        if (data == null) {
            data = new LightningRodData117();
            world.perWorldStorage.func_75745_a(NAME, data);
        }
        return data;
    }

    public void add(int x, int y, int z) {
        // The arithmetic shift floors toward negative infinity, so x = -1 lands in chunk -1 and x
        // = 15 in chunk 0.
        long key = key(x >> 4, z >> 4);
        Set<ChunkCoordinates> values = chunks.get(Long.valueOf(key));
        if (values == null) {
            values = new HashSet<ChunkCoordinates>();
            chunks.put(Long.valueOf(key), values);
        }
        // HashSet.add returns false for a position already present, so re-adding a rod does not
        // flag a save.
        if (values.add(new ChunkCoordinates(x, y, z))) func_76185_a();
    }

    public void remove(int x, int y, int z) {
        long key = key(x >> 4, z >> 4);
        Set<ChunkCoordinates> values = chunks.get(Long.valueOf(key));
        if (values != null && values.remove(new ChunkCoordinates(x, y, z))) {
            // Empty sets are not kept, so a later lookup on that chunk sees null.
            if (values.isEmpty()) chunks.remove(Long.valueOf(key));
            func_76185_a();
        }
    }

    public ChunkCoordinates nearest(World world, int x, int y, int z) {
        // Squared-distance limit of 128 * 128: a rod more than 128 blocks away in 3D is never
        // chosen, while one at exactly 128 still can be.
        double best = 16384.0D;
        ChunkCoordinates found = null;
        // Covers every chunk column touching x - 128 .. x + 128, e.g. x = 0 scans chunk columns -8
        // through 8, and likewise for z.
        for (int cx = (x - 128) >> 4; cx <= (x + 128) >> 4; cx++) {
            for (int cz = (z - 128) >> 4; cz <= (z + 128) >> 4; cz++) {
                Set<ChunkCoordinates> values = chunks.get(Long.valueOf(key(cx, cz)));
                if (values == null) continue;
                Iterator<ChunkCoordinates> it = values.iterator();
                while (it.hasNext()) {
                    ChunkCoordinates p = it.next();
                    // Positions that fail the world's existence check are skipped but left
                    // registered, so they are not pruned here.
                    if (!world.func_72899_e(p.field_71574_a, p.field_71572_b, p.field_71573_c)) continue;
                    if (!(world.func_147439_a(p.field_71574_a, p.field_71572_b, p.field_71573_c)
                            instanceof BlockLightningRod117)) {
                        // Removing through the iterator lets stale entries be pruned mid-scan
                        // without a ConcurrentModificationException.
                        it.remove();
                        func_76185_a();
                        continue;
                    }
                    double dx = p.field_71574_a - x;
                    double dy = p.field_71572_b - y;
                    double dz = p.field_71573_c - z;
                    double distance = dx * dx + dy * dy + dz * dz;
                    // A rod qualifies only when its y is exactly one below the height the world
                    // reports for its column, e.g. a height of 70 needs the rod at y 69.
                    if (distance > best || p.field_71572_b
                            != world.func_72874_g(p.field_71574_a, p.field_71573_c) - 1) continue;
                    // Ties on distance go to the smallest x, then y, then z, so the result does
                    // not depend on HashSet iteration order.
                    if (found == null || distance < best || distance == best
                            && (p.field_71574_a < found.field_71574_a
                            || p.field_71574_a == found.field_71574_a
                            && (p.field_71572_b < found.field_71572_b
                            || p.field_71572_b == found.field_71572_b && p.field_71573_c < found.field_71573_c))) {
                        best = distance;
                        found = p;
                    }
                }
            }
        }
        // Returns a new object, so a caller changing it cannot alter the stored set entry.
        return found == null ? null : new ChunkCoordinates(found.field_71574_a, found.field_71572_b, found.field_71573_c);
    }

    @Override
    public void func_76184_a(NBTTagCompound t) {
        // Clearing first makes a load replace the held data rather than merge with it; rebuilding
        // through add also flags the data for saving.
        chunks.clear();
        // Tag type 10 selects compound entries, one X/Y/Z compound per rod.
        NBTTagList list = t.func_150295_c("Rods", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound p = list.func_150305_b(i);
            add(p.func_74762_e("X"), p.func_74762_e("Y"), p.func_74762_e("Z"));
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound t) {
        NBTTagList list = new NBTTagList();
        // Chunk keys are not written; load recomputes them from the coordinates.
        for (Set<ChunkCoordinates> values : chunks.values()) {
            for (ChunkCoordinates p : values) {
                NBTTagCompound entry = new NBTTagCompound();
                entry.func_74768_a("X", p.field_71574_a);
                entry.func_74768_a("Y", p.field_71572_b);
                entry.func_74768_a("Z", p.field_71573_c);
                list.func_74742_a(entry);
            }
        }
        t.func_74782_a("Rods", list);
    }
}

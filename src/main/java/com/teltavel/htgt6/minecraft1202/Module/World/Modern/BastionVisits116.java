/*
 * Stores block bounding boxes per world, cut into slices that each sit inside one chunk column, so
 * testing a point reads only its own chunk's list. recordStructure spreads a box over the chunks
 * it touches, record clips it to one chunk, and add validates and deduplicates it. The NBT methods
 * save bare bounds and rebuild the keys through add.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Persistent chunk/bounding-box index for bastion jigsaw pieces and expansions. */
public final class BastionVisits116 extends WorldSavedData {
    /**
     * Each slice is {minX, minY, minZ, maxX, maxY, maxZ}, inclusive on every side, and is held
     * under the key of its chunk.
     */
    private final Map<Long, List<int[]>> slices = new TreeMap<Long, List<int[]>>();

    public BastionVisits116(String name) {
        super(name);
    }

    /**
     * Masking chunkZ keeps a negative Z from setting the high bits, so chunk (1, -1) packs to
     * 0x00000001FFFFFFFF.
     */
    private static long key(int chunkX, int chunkZ) {
        return (((long) chunkX) << 32) ^ (chunkZ & 0xffffffffL);
    }

    public static BastionVisits116 get(World world) {
        String name = "HTGT6BastionVisits116_" + world.field_73011_w.field_76574_g;
        BastionVisits116 data = (BastionVisits116) world.func_72943_a(BastionVisits116.class, name);
        if (data == null) {
            data = new BastionVisits116(name);
            world.func_72823_a(name, data);
        }
        return data;
    }

    /**
     * For chunk 2 (x 32..47), a box spanning x 40..70 becomes 40..47, and Y is kept whole; if the
     * box misses the chunk, min ends up above max and add drops the slice.
     */
    public void record(int chunkX, int chunkZ, JigsawPlacementRuntime120.Box box) {
        add(new int[]{Math.max(chunkX * 16, box.minX), box.minY, Math.max(chunkZ * 16, box.minZ),
                Math.min(chunkX * 16 + 15, box.maxX), box.maxY, Math.min(chunkZ * 16 + 15, box.maxZ)});
    }

    public void recordStructure(JigsawPlacementRuntime120.Box box) {
        // The subtraction is done in long to avoid overflow, and >> 4 floors, so x = -1 maps to
        // chunk -1.
        if ((long) box.maxX - box.minX > 512 || (long) box.maxZ - box.minZ > 512) throw new IllegalArgumentException("Bastion bounds exceed structure limit");
        for (int chunkX = box.minX >> 4; chunkX <= box.maxX >> 4; ++chunkX)
            for (int chunkZ = box.minZ >> 4; chunkZ <= box.maxZ >> 4; ++chunkZ) record(chunkX, chunkZ, box);
    }

    /**
     * Returns true if any chunk holds exactly the slice that record would make for this box; a box
     * that overlaps a stored slice but differs from it does not match.
     */
    public boolean hasPiece(JigsawPlacementRuntime120.Box box) {
        for (int chunkX = box.minX >> 4; chunkX <= box.maxX >> 4; ++chunkX)
            for (int chunkZ = box.minZ >> 4; chunkZ <= box.maxZ >> 4; ++chunkZ) {
                List<int[]> stored = slices.get(key(chunkX, chunkZ));
                if (stored == null) continue;
                int[] clipped = {Math.max(chunkX * 16, box.minX), box.minY, Math.max(chunkZ * 16, box.minZ),
                        Math.min(chunkX * 16 + 15, box.maxX), box.maxY, Math.min(chunkZ * 16 + 15, box.maxZ)};
                for (int[] bounds : stored) if (Arrays.equals(bounds, clipped)) {
                    return true;
                }
            }
        return false;
    }

    /**
     * On a miss, the 17 by 17 chunks around the point are checked for any slices. Only if some are
     * found is NetherStructures116.expandSavedNear called, and contains is asked again afterwards.
     */
    public boolean visit(World world, int x, int y, int z) {
        if (contains(x, y, z)) return true;
        boolean nearby = false;
        for (int chunkX = (x >> 4) - 8; chunkX <= (x >> 4) + 8 && !nearby; ++chunkX)
            for (int chunkZ = (z >> 4) - 8; chunkZ <= (z >> 4) + 8; ++chunkZ)
                if (slices.containsKey(key(chunkX, chunkZ))) {
                    nearby = true;
                    break;
                }
        if (nearby) NetherStructures116.expandSavedNear(world, x >> 4, z >> 4);
        return contains(x, y, z);
    }

    /**
     * Ignores arrays that are not six long, have a min above its max, or cross a chunk border.
     * Duplicates are skipped, and func_76185_a runs only when a new slice is added.
     */
    private void add(int[] box) {
        if (box.length != 6 || box[0] > box[3] || box[1] > box[4] || box[2] > box[5]
                || (box[0] >> 4) != (box[3] >> 4) || (box[2] >> 4) != (box[5] >> 4)) return;
        long key = key(box[0] >> 4, box[2] >> 4);
        List<int[]> list = slices.get(key);
        if (list == null) slices.put(key, list = new ArrayList<int[]>());
        for (int[] previous : list) if (Arrays.equals(previous, box)) return;
        list.add(box); func_76185_a();
    }

    public boolean contains(int x, int y, int z) {
        List<int[]> list = slices.get(key(x >> 4, z >> 4));
        if (list == null) return false;
        for (int[] b : list) if (x >= b[0] && x <= b[3] && y >= b[1] && y <= b[4] && z >= b[2] && z <= b[5]) return true;
        return false;
    }

    /**
     * Clears the map first so that reloading does not merge with old slices; tag type 10 reads the
     * compound entries.
     */
    @Override public void func_76184_a(NBTTagCompound tag) {
        slices.clear();
        NBTTagList list = tag.func_150295_c("Slices", 10);
        for (int i = 0; i < list.func_74745_c(); ++i) add(list.func_150305_b(i).func_74759_k("Bounds"));
    }

    @Override public void func_76187_b(NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        for (List<int[]> boxes : slices.values()) for (int[] box : boxes) {
            NBTTagCompound entry = new NBTTagCompound(); entry.func_74783_a("Bounds", box); list.func_74742_a(entry);
        }
        tag.func_74782_a("Slices", list);
    }
}

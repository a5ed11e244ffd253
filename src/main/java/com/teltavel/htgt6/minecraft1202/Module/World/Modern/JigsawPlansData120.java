/*
 * Persists two string-keyed maps per dimension as world saved data: placement results for jigsaw
 * plans, and raw block compounds for features. get(World) finds or creates the instance for the
 * world's dimension, and callers then read and write entries through the keyed accessors.
 * func_76184_a and func_76187_b convert both maps to and from NBT lists of compounds, each holding
 * a Key and a value. touchesOldTerrain is a separate static check that looks for existing terrain
 * around a chunk.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.util.WorldSafety;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.IChunkLoader;

public final class JigsawPlansData120 extends WorldSavedData {
    private static final String NAME = "HTGT6JigsawPlans120";

    /**
     * A TreeMap keeps the keys sorted, so func_76187_b writes the entries in the same order
     * whenever the contents are the same.
     */
    private final Map<String, JigsawPlacementRuntime120.Result> plans =
            new TreeMap<String, JigsawPlacementRuntime120.Result>();
    private final Map<String, NBTTagCompound> features = new TreeMap<String, NBTTagCompound>();

    public NBTTagCompound feature(String key) {
        return features.get(key);
    }

    /**
     * Replaces any compound already stored under the key, then calls func_76185_a just as put
     * does, so both maps change through the same path.
     */
    public void feature(String key, NBTTagCompound blocks) {
        features.put(key, blocks);
        func_76185_a();
    }

    public JigsawPlansData120() {
        super(NAME);
    }

    public JigsawPlansData120(String name) {
        super(name);
    }

    /**
     * Dimension 0 keeps the bare name and every other dimension gets a suffix, so dimension -1 is
     * stored under HTGT6JigsawPlans120_dim_-1.
     */
    static String storageName(int dimension) {
        return dimension == 0 ? NAME : NAME + "_dim_" + dimension;
    }

    public static JigsawPlansData120 get(World world) {
        String key = storageName(world.field_73011_w.field_76574_g);
        JigsawPlansData120 data =
                (JigsawPlansData120) world.func_72943_a(JigsawPlansData120.class, key);
        // When nothing is stored under the key, a fresh empty instance is created and handed to
        // the world under that same key, so later calls in this dimension get it back.
        if (data == null) {
            data = new JigsawPlansData120(key);
            world.func_72823_a(key, data);
        }
        return data;
    }

    public JigsawPlacementRuntime120.Result get(String key) {
        return plans.get(key);
    }

    public void put(String key, JigsawPlacementRuntime120.Result plan) {
        plans.put(key, plan);
        func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Both maps are cleared first, so a reload replaces the contents rather than merging them;
        // if a Key repeats in a list, the last entry read wins.
        plans.clear();
        features.clear();
        NBTTagList list = tag.func_150295_c("Plans", 10);
        for (int index = 0; index < list.func_74745_c(); index++) {
            NBTTagCompound entry = list.func_150305_b(index);
            plans.put(entry.func_74779_i("Key"),
                    JigsawPlacementRuntime120.load(entry.func_74775_l("Plan")));
        }
        list = tag.func_150295_c("Features", 10);
        for (int index = 0; index < list.func_74745_c(); index++) {
            NBTTagCompound entry = list.func_150305_b(index);
            features.put(entry.func_74779_i("Key"), entry.func_74775_l("Blocks"));
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        for (Map.Entry<String, JigsawPlacementRuntime120.Result> mapEntry : plans.entrySet()) {
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_74778_a("Key", mapEntry.getKey());
            entry.func_74782_a("Plan", JigsawPlacementRuntime120.save(mapEntry.getValue()));
            list.func_74742_a(entry);
        }
        tag.func_74782_a("Plans", list);
        list = new NBTTagList();
        for (Map.Entry<String, NBTTagCompound> mapEntry : features.entrySet()) {
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_74778_a("Key", mapEntry.getKey());
            entry.func_74782_a("Blocks", mapEntry.getValue());
            list.func_74742_a(entry);
        }
        tag.func_74782_a("Features", list);
    }

    /**
     * 检查周围 13×13 区块内是否有已加载且已填充的区块，或存档区域文件中已存在的区块。
     */
    public static boolean touchesOldTerrain(World world, int cx, int cz) {
        // The loader and the save folder are resolved once, before the loop; a provider with its
        // own save folder is looked up in that subfolder.
        IChunkLoader loader = world.func_72860_G().func_75763_a(world.field_73011_w);
        File folder = world.func_72860_G().func_75765_b();
        if (world.field_73011_w.getSaveFolder() != null)
            folder = new File(folder, world.field_73011_w.getSaveFolder());
        // Covers chunks cx-6 through cx+6 on each axis, which is a 13×13 square.
        for (int x = cx - 6; x <= cx + 6; x++)
            for (int z = cz - 6; z <= cz + 6; z++) {
                Chunk loaded = WorldSafety.getLoadedChunk(world, x, z);
                if (loaded != null && loaded.field_76646_k)
                    return true;
                // The x>>5 shift floors, so chunk 40 maps to region 1 and chunk -1 maps to region
                // -1, matching the r.X.Z.mca file naming.
                File region = new File(new File(folder, "region"),
                        "r." + (x >> 5) + "." + (z >> 5) + ".mca");
                // The per-chunk lookup runs only when that region file exists and the loader is an
                // AnvilChunkLoader; with any other loader, only loaded chunks can count.
                if (region.isFile() && loader instanceof AnvilChunkLoader
                        && ((AnvilChunkLoader) loader)
                        .chunkExists(world, x, z)) return true;
            }
        return false;
    }

}

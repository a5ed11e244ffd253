// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

import net.minecraft.world.WorldSavedData;

/** Named saved data of a world, kept while the world is loaded and in data/NAME.dat (compressed NBT) of its save folder. */
public class MapStorage {
    private final ISaveHandler saveHandler;
    private final java.util.Map<String, WorldSavedData> loaded = new java.util.HashMap<>();
    public MapStorage(ISaveHandler a0) { saveHandler = a0; }
    /** The loaded data of that name, else the one read back from its file (made by the class's name constructor), else null. */
    public WorldSavedData func_75742_a(Class a0, String a1) {
        WorldSavedData data = loaded.get(a1);
        java.io.File file = data != null || saveHandler == null ? null : saveHandler.func_75758_b(a1);
        if (file == null || !file.isFile()) return data;
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            data = (WorldSavedData) a0.getConstructor(String.class).newInstance(a1);
            data.func_76184_a(net.minecraft.nbt.CompressedStreamTools.func_74796_a(in).func_74775_l("data"));
        } catch (Exception e) {
            throw new IllegalStateException("Reading " + file, e);
        }
        loaded.put(a1, data);
        return data;
    }
    public void func_75745_a(String a0, WorldSavedData a1) { loaded.put(a0, a1); }
    /** Writes each changed data to its file. */
    public void func_75744_a() {
        if (saveHandler == null) return;
        for (WorldSavedData data : loaded.values()) {
            if (!data.func_76188_b()) continue;
            java.io.File file = saveHandler.func_75758_b(data.field_76190_i);
            net.minecraft.nbt.NBTTagCompound tag = new net.minecraft.nbt.NBTTagCompound(), root = new net.minecraft.nbt.NBTTagCompound();
            data.func_76187_b(tag);
            root.func_74782_a("data", tag);
            file.getParentFile().mkdirs();
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                net.minecraft.nbt.CompressedStreamTools.func_74799_a(root, out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Writing " + file, e);
            }
            data.func_76186_a(false);
        }
    }
    private final java.util.Map<String, Integer> ids = new java.util.HashMap<>();
    /** The next free number for data named by the key: 0, 1, ... */
    public int func_75743_a(String a0) { return ids.merge(a0, 1, Integer::sum) - 1; }
}

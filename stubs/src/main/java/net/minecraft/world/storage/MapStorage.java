// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

import net.minecraft.world.WorldSavedData;

/** Named saved data of a world, kept while the world is loaded. */
public class MapStorage {
    private final ISaveHandler saveHandler;
    private final java.util.Map<String, WorldSavedData> loaded = new java.util.HashMap<>();
    public MapStorage(ISaveHandler a0) { saveHandler = a0; }
    public WorldSavedData func_75742_a(Class a0, String a1) { return loaded.get(a1); }
    public void func_75745_a(String a0, WorldSavedData a1) { loaded.put(a0, a1); }
    public void func_75744_a() { }
    private final java.util.Map<String, Integer> ids = new java.util.HashMap<>();
    /** The next free number for data named by the key: 0, 1, ... */
    public int func_75743_a(String a0) { return ids.merge(a0, 1, Integer::sum) - 1; }
}

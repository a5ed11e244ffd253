// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

import java.util.*;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;

/** Provider kinds by number, dimensions by number with their kind, and the loaded world of each dimension. */
public class DimensionManager {
    private static final Map<Integer, Class<? extends WorldProvider>> PROVIDERS = new HashMap<>();
    private static final Map<Integer, Boolean> KEEP_LOADED = new HashMap<>();
    private static final Map<Integer, Integer> DIMENSIONS = new LinkedHashMap<>();
    private static final Map<Integer, WorldServer> WORLDS = new LinkedHashMap<>();
    private static final BitSet USED = new BitSet();
    static {
        registerProviderType(0, net.minecraft.world.WorldProviderSurface.class, true);
        registerProviderType(-1, net.minecraft.world.WorldProviderHell.class, true);
        registerProviderType(1, net.minecraft.world.WorldProviderEnd.class, false);
        registerDimension(0, 0);
        registerDimension(-1, -1);
        registerDimension(1, 1);
    }
    public static boolean registerProviderType(int a0, Class<? extends WorldProvider> a1, boolean a2) {
        if (PROVIDERS.containsKey(a0)) return false;
        PROVIDERS.put(a0, a1); KEEP_LOADED.put(a0, a2);
        return true;
    }
    public static void unregisterProviderType(int a0) { PROVIDERS.remove(a0); KEEP_LOADED.remove(a0); }
    public static void registerDimension(int a0, int a1) {
        if (!PROVIDERS.containsKey(a1)) throw new IllegalArgumentException("Failed to register dimension for id " + a0 + ", provider type " + a1 + " does not exist");
        if (DIMENSIONS.containsKey(a0)) throw new IllegalArgumentException("Failed to register dimension for id " + a0 + ", One is already registered");
        DIMENSIONS.put(a0, a1);
        if (a0 >= 0) USED.set(a0);
    }
    public static void unregisterDimension(int a0) { if (!DIMENSIONS.containsKey(a0)) throw new IllegalArgumentException("Failed to unregister dimension for id " + a0 + "; No provider registered"); DIMENSIONS.remove(a0); }
    public static boolean isDimensionRegistered(int a0) { return DIMENSIONS.containsKey(a0); }
    public static int getProviderType(int a0) { Integer t = DIMENSIONS.get(a0); if (t == null) throw new IllegalArgumentException("Could not get provider type for dimension " + a0 + ", does not exist"); return t; }
    public static Integer[] getStaticDimensionIDs() { return DIMENSIONS.keySet().toArray(new Integer[0]); }
    public static int getNextFreeDimId() { int next = 0; while (USED.get(next) || DIMENSIONS.containsKey(next)) next++; return next; }
    /**
     * A dimension that is not registered gives false in this stub; Forge first looks up its
     * provider type and so throws IllegalArgumentException for it.
     */
    public static boolean shouldLoadSpawn(int a0) { Integer t = DIMENSIONS.get(a0); return t != null && Boolean.TRUE.equals(KEEP_LOADED.get(t)); }
    public static WorldProvider createProviderFor(int a0) {
        try {
            WorldProvider p = PROVIDERS.get(getProviderType(a0)).getDeclaredConstructor().newInstance();
            p.field_76574_g = a0;
            return p;
        } catch (ReflectiveOperationException e) { throw new RuntimeException("Failed to create provider for dimension " + a0, e); }
    }
    public static void setWorld(int a0, WorldServer a1) { if (a1 == null) WORLDS.remove(a0); else WORLDS.put(a0, a1); }
    public static WorldServer getWorld(int a0) { return WORLDS.get(a0); }
    public static WorldServer[] getWorlds() { return WORLDS.values().toArray(new WorldServer[0]); }
    /** Loads the dimension's world beside the overworld, sharing its save folder and settings. */
    public static void initDimension(int a0) {
        WorldServer overworld = getWorld(0);
        if (overworld == null) throw new RuntimeException("Cannot Hotload Dim: Overworld is not Loaded!");
        if (!DIMENSIONS.containsKey(a0) || WORLDS.containsKey(a0)) return;
        // This stub builds a plain WorldServer and adds no world listener, where Forge builds a
        // WorldServerMulti tied to the overworld.
        WorldServer world = new WorldServer(overworld.func_73046_m(), overworld.func_72860_G(), overworld.func_72912_H().func_76065_j(), a0, new net.minecraft.world.WorldSettings(overworld.func_72912_H()), null);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.WorldEvent.Load(world));
    }
    /**
     * Without a loaded overworld this stub gives null, where Forge falls back to the running
     * server's save folder.
     */
    public static java.io.File getCurrentSaveRootDirectory() { WorldServer w = getWorld(0); return w == null || w.func_72860_G() == null ? null : w.func_72860_G().func_75765_b(); }
}

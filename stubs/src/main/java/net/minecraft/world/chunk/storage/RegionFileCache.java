// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

public class RegionFileCache {
    private static final java.util.Map<java.io.File, RegionFile> CACHE = new java.util.HashMap<>();
    /** The region file of the chunk in the world folder (region/r.X.Z.mca). */
    public static synchronized RegionFile func_76550_a(java.io.File a0, int a1, int a2) { java.io.File f = new java.io.File(new java.io.File(a0, "region"), "r." + (a1 >> 5) + "." + (a2 >> 5) + ".mca"); return CACHE.computeIfAbsent(f, RegionFile::new); }
}

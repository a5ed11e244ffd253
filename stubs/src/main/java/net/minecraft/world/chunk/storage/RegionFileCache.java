// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

public class RegionFileCache {
    private static final java.util.Map<java.io.File, RegionFile> CACHE = new java.util.HashMap<>();
    /** The region file of the chunk in the world folder (region/r.X.Z.mca), the folder made when missing. */
    public static synchronized RegionFile func_76550_a(java.io.File a0, int a1, int a2) {
        java.io.File dir = new java.io.File(a0, "region"), f = new java.io.File(dir, "r." + (a1 >> 5) + "." + (a2 >> 5) + ".mca");
        dir.mkdirs();
        return CACHE.computeIfAbsent(f, RegionFile::new);
    }
}

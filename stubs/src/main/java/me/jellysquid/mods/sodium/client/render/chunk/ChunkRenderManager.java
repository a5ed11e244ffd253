// Stand-in for Angelica's Sodium renderer (me.jellysquid.mods.sodium.client.render.chunk): only what this project calls.
package me.jellysquid.mods.sodium.client.render.chunk;

/** The loaded section renders: a column loads or unloads all its sections. */
public class ChunkRenderManager {
    private final java.util.Set<Long> sections = new java.util.HashSet<>();
    private int columns;
    private static long key(int x, int y, int z) { return ((long) x << 40) ^ ((long) z << 8) ^ y; }
    public void loadSections(int x, int z) { columns++; for (int y = 0; y < 16; y++) sections.add(key(x, y, z)); }
    public void unloadSections(int x, int z) { columns--; for (int y = 0; y < 16; y++) sections.remove(key(x, y, z)); }
    public int getTotalSections() { return columns * 16; }
}

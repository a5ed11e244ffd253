// Stand-in for Angelica's Sodium renderer (me.jellysquid.mods.sodium.client.render.chunk): only what this project calls.
package me.jellysquid.mods.sodium.client.render.chunk;

/** One chunk column of section renders, bottom to top. */
public class ChunkRenderColumn {
    public final int x, z;
    private final ChunkRenderContainer[] renders;
    public ChunkRenderColumn(int x, int z) { this.x = x; this.z = z; renders = new ChunkRenderContainer[16]; }
    public int height() { return renders.length; }
}

// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

/** The chunk loader of a world folder. Chunks stay in memory only here: nothing is read from or written to region files. */
public class AnvilChunkLoader implements net.minecraft.world.chunk.storage.IChunkLoader {
    public final java.io.File field_75825_d;
    public AnvilChunkLoader(java.io.File a0) { field_75825_d = a0; }
    public boolean chunkExists(net.minecraft.world.World a0, int a1, int a2) { return false; }
    public net.minecraft.world.chunk.Chunk func_75815_a(net.minecraft.world.World a0, int a1, int a2) { return null; }
    public void func_75816_a(net.minecraft.world.World a0, net.minecraft.world.chunk.Chunk a1) { }
}

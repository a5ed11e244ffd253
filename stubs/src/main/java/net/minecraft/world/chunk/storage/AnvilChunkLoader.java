// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

public class AnvilChunkLoader implements net.minecraft.world.chunk.storage.IChunkLoader {
    public Object field_75825_d;
    public Object chunkExists(net.minecraft.world.World a0, int a1, int a2) { return null; }
}

// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

/** Reads and writes chunks of a world. */
public interface IChunkLoader {
    net.minecraft.world.chunk.Chunk func_75815_a(net.minecraft.world.World a0, int a1, int a2) throws java.io.IOException;
    void func_75816_a(net.minecraft.world.World a0, net.minecraft.world.chunk.Chunk a1) throws java.io.IOException;
    default void func_75819_b(net.minecraft.world.World a0, net.minecraft.world.chunk.Chunk a1) { }
    default void func_75818_b() { }
}

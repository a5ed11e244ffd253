// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public interface ISaveHandler {
    java.io.File func_75765_b();
    default net.minecraft.world.chunk.storage.IChunkLoader func_75763_a(net.minecraft.world.WorldProvider a0) { return null; }
}

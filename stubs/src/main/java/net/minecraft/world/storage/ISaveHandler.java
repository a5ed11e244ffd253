// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public interface ISaveHandler {
    java.io.File func_75765_b();
    default net.minecraft.world.chunk.storage.IChunkLoader func_75763_a(net.minecraft.world.WorldProvider a0) { return null; }
    /** The file of the saved data of that name: data/NAME.dat of the folder. */
    default java.io.File func_75758_b(String a0) { return new java.io.File(new java.io.File(func_75765_b(), "data"), a0 + ".dat"); }
}

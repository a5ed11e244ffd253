// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

public class RegionFile {
    public boolean chunkExists(int a0, int a1) { return false; }
    public java.io.DataInputStream func_76704_a(int a0, int a1) { return null; }
}

// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class ChunkCoordIntPair {
    public Object field_77276_a;
    public Object field_77275_b;
    public static long func_77272_a(int a0, int a1) { return 0L; }
    public ChunkCoordIntPair(int a0, int a1) { }
    public ChunkCoordIntPair() { }
}

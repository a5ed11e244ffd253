// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class ChunkCoordIntPair {
    public final int field_77276_a;
    public final int field_77275_b;
    public static long func_77272_a(int a0, int a1) { return (long) a0 & 4294967295L | ((long) a1 & 4294967295L) << 32; }
    public ChunkCoordIntPair(int a0, int a1) { field_77276_a = a0; field_77275_b = a1; }
    public boolean equals(Object o) { return o instanceof ChunkCoordIntPair && ((ChunkCoordIntPair) o).field_77276_a == field_77276_a && ((ChunkCoordIntPair) o).field_77275_b == field_77275_b; }
    public int hashCode() { return 1664525 * field_77276_a + 1013904223 ^ 1664525 * (field_77275_b ^ -559038737) + 1013904223; }
    public String toString() { return "[" + field_77276_a + ", " + field_77275_b + "]"; }
}

// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class ChunkCoordinates {
    public int field_71574_a;
    public int field_71573_c;
    public int field_71572_b;
    public ChunkCoordinates(int x, int y, int z) {
        field_71574_a = x;
        field_71572_b = y;
        field_71573_c = z;
    }
    public ChunkCoordinates() { }
    public float func_71569_e(int a0, int a1, int a2) { float x = field_71574_a - a0, y = field_71572_b - a1, z = field_71573_c - a2; return x * x + y * y + z * z; }
    public boolean equals(Object o) { return o instanceof ChunkCoordinates && ((ChunkCoordinates) o).field_71574_a == field_71574_a && ((ChunkCoordinates) o).field_71572_b == field_71572_b && ((ChunkCoordinates) o).field_71573_c == field_71573_c; }
    /**
     * Gives other hash values than Minecraft's for most coordinates.
     */
    public int hashCode() { return field_71574_a + (field_71573_c << 8) + (field_71572_b << 16); }
}

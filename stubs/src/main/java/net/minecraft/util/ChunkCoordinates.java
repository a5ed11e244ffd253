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
}

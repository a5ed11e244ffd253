// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class ChunkPosition {
    public final int field_151329_a;
    public final int field_151327_b;
    public final int field_151328_c;
    public ChunkPosition(int a0, int a1, int a2) { field_151329_a = a0; field_151327_b = a1; field_151328_c = a2; }
    public boolean equals(Object o) { return o instanceof ChunkPosition && ((ChunkPosition) o).field_151329_a == field_151329_a && ((ChunkPosition) o).field_151327_b == field_151327_b && ((ChunkPosition) o).field_151328_c == field_151328_c; }
    public int hashCode() { return field_151329_a * 8976890 + field_151327_b * 981131 + field_151328_c; }
}

// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

/** The six directions, numbered 0-5 (down, up, north, south, west, east), with their block offsets. */
public enum EnumFacing {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
    private final int x, y, z;
    EnumFacing(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int func_82601_c() { return x; }
    public int func_96559_d() { return y; }
    public int func_82599_e() { return z; }
    public static EnumFacing func_82600_a(int a0) { return values()[Math.abs(a0 % 6)]; }
}

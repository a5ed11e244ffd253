// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class Facing {
    public static final int[] field_71586_b = {0, 0, 0, 0, -1, 1};
    public static final int[] field_71587_c = {-1, 1, 0, 0, 0, 0};
    public static final int[] field_71585_d = {0, 0, -1, 1, 0, 0};
    public static final int[] field_71588_a = {1, 0, 3, 2, 5, 4};
}

// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class Direction {
    /** x and z steps of the four horizontal directions (0 south, 1 west, 2 north, 3 east). */
    public static final int[] field_71583_a = {0, -1, 0, 1};
    public static final int[] field_71581_b = {1, 0, -1, 0};
    /** Block face (0..5) to horizontal direction; -1 for down and up. */
    public static final int[] field_71579_d = {-1, -1, 2, 0, 1, 3};
}

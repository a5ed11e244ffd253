// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class Facing {
    public static Object field_71586_b;
    public static Object field_71587_c;
    public static Object field_71585_d;
    public static Object field_71588_a;
}

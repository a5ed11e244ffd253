// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class Direction {
    public static Object field_71583_a;
    public static Object field_71581_b;
    public static Object field_71579_d;
}

// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

public class StatList {
    public static Object field_75952_v;
    public static Object field_151186_x;
}

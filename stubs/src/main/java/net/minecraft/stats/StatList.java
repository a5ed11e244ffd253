// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

public class StatList {
    private static final java.util.Map<String, StatBase> BY_ID = new java.util.HashMap<>();
    public static StatBase func_151177_a(String id) { return BY_ID.get(id); }
    public static Object field_75952_v;
    public static Object field_151186_x;
}

// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

/**
 * Only these two stats are registered, so other ids give null.
 */
public class StatList {
    private static final java.util.Map<String, StatBase> BY_ID = new java.util.HashMap<>();
    public static StatBase func_151177_a(String id) { return BY_ID.get(id); }
    static void register(StatBase a0) { BY_ID.put(a0.field_75975_e, a0); }
    public static final StatBase field_75952_v = new StatBase("stat.drop", new net.minecraft.util.ChatComponentTranslation("stat.drop")).func_75971_g();
    public static final StatBase field_151186_x = new StatBase("stat.animalsBred", new net.minecraft.util.ChatComponentTranslation("stat.animalsBred")).func_75971_g();
}

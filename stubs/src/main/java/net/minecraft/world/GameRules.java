// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** Named rules holding text values. */
public class GameRules {
    private final java.util.Map<String, String> rules = new java.util.LinkedHashMap<>();
    /** A new world's rules: the vanilla ones this project reads, each at its default. */
    public GameRules() {
        for (String rule : new String[] { "mobGriefing", "doMobSpawning", "doMobLoot", "doTileDrops", "doDaylightCycle" }) rules.put(rule, "true");
        rules.put("keepInventory", "false");
    }
    public boolean func_82765_e(String a0) { return rules.containsKey(a0); }
    public void func_82769_a(String a0, String a1) { rules.put(a0, a1); }
    public String func_82767_a(String a0) { String v = rules.get(a0); return v == null ? "" : v; }
    public void func_82764_b(String a0, String a1) { rules.put(a0, a1); }
    public boolean func_82766_b(String a0) { return Boolean.parseBoolean(rules.get(a0)); }

}

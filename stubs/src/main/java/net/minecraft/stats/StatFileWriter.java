// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

public class StatFileWriter {
    private final java.util.Map<StatBase, Integer> values = new java.util.HashMap<>();
    /** Whether the achievement was awarded. */
    public boolean func_77443_a(net.minecraft.stats.Achievement a0) { return values.getOrDefault(a0, 0) > 0; }
    /** Whether it can be awarded now: it has no parent or its parent was awarded. */
    public boolean func_77442_b(net.minecraft.stats.Achievement a0) { return a0.field_75992_c == null || func_77443_a(a0.field_75992_c); }
    /** Stores a player's new value for a stat; an achievement whose parent is missing is not stored. */
    public void func_150873_a(net.minecraft.entity.player.EntityPlayer a0, StatBase a1, int a2) { if (!(a1 instanceof Achievement) || func_77442_b((Achievement) a1)) values.put(a1, a2); }
    public int func_77444_a(StatBase a0) { return values.getOrDefault(a0, 0); }
}

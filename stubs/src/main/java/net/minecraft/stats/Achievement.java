// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

/**
 * Holds grid column, row, icon and parent; registering also adds it to AchievementList.
 */
public class Achievement extends net.minecraft.stats.StatBase {
    public final int field_75993_a;
    public final int field_75991_b;
    public final Achievement field_75992_c;
    public final net.minecraft.item.ItemStack field_75990_d;
    private boolean special;
    public Achievement(String a0, String a1, int a2, int a3, net.minecraft.item.ItemStack a4, Achievement a5) {
        super(a0, new net.minecraft.util.ChatComponentTranslation("achievement." + a1));
        field_75993_a = a2; field_75991_b = a3; field_75990_d = a4; field_75992_c = a5;
    }
    public Achievement func_75987_b() { special = true; return this; }
    public boolean func_75984_f() { return special; }
    public Achievement func_75971_g() { super.func_75971_g(); AchievementList.field_76007_e.add(this); return this; }
}

// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

/**
 * Registers eight achievements, each in column 0 with no icon or parent, under ids built from
 * field names, unlike Minecraft's.
 */
public class AchievementList {
    public static final java.util.List<Achievement> field_76007_e = new java.util.ArrayList<>();
    public static final Achievement field_76004_f = new Achievement("achievement.field_76004_f", "field_76004_f", 0, 2, null, null).func_75971_g();
    public static final Achievement field_76016_k = new Achievement("achievement.field_76016_k", "field_76016_k", 0, 4, null, null).func_75971_g();
    public static final Achievement field_76019_w = new Achievement("achievement.field_76019_w", "field_76019_w", 0, 6, null, null).func_75971_g();
    public static final Achievement field_76003_C = new Achievement("achievement.field_76003_C", "field_76003_C", 0, 8, null, null).func_75971_g();
    public static final Achievement field_76023_s = new Achievement("achievement.field_76023_s", "field_76023_s", 0, 10, null, null).func_75971_g();
    public static final Achievement field_76026_p = new Achievement("achievement.field_76026_p", "field_76026_p", 0, 12, null, null).func_75971_g();
    public static final Achievement field_76029_x = new Achievement("achievement.field_76029_x", "field_76029_x", 0, 14, null, null).func_75971_g();
    public static final Achievement field_76028_y = new Achievement("achievement.field_76028_y", "field_76028_y", 0, 16, null, null).func_75971_g();
}

// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

public class AchievementList {
    public static Object field_76004_f;
    public static Object field_76016_k;
    public static Object field_76019_w;
    public static Object field_76003_C;
    public static Object field_76023_s;
    public static Object field_76026_p;
    public static Object field_76029_x;
    public static Object field_76028_y;
    public static java.util.List field_76007_e;
}

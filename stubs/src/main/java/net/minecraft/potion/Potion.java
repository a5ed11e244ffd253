// Stand-in for Minecraft (net.minecraft.potion): only what this project calls.
package net.minecraft.potion;

public class Potion {
    public static Object field_76425_a;
    public static Object field_76439_r;
    public static Object field_76426_n;
    public static Object field_76440_q;
    public static Object field_76437_t;
    public static Object field_76428_l;
    public static Object field_76430_j;
    public static Object field_76436_u;
    public static Object field_82731_v;
    public static Object field_76444_x;
    public static Object field_76443_y;
    public static Object field_76441_p;
    public static Object field_76431_k;
    public static Object field_76419_f;
    public Object field_76415_H;
    public static Object field_76424_c;
    public static Object field_76421_d;
    public static Object field_76420_g;
    public static Object field_76429_m;
    public static Object func_76389_a(net.minecraft.potion.PotionEffect a0) { return null; }
}

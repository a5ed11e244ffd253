// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class DamageSource {
    public String field_76373_n;
    public DamageSource(String a0) { field_76373_n = a0; }
    public static net.minecraft.util.DamageSource field_76372_a;
    public static boolean field_76380_i;
    public static Object field_76376_m;
    public static boolean field_76369_e;
    public static boolean field_76379_h;
    public static Object field_76371_c;
    public static Object field_82729_p;
    public static net.minecraft.util.DamageSource field_76377_j;
    public Object func_76355_l() { return null; }
    public Object func_76346_g() { return null; }
    public static Object func_76358_a(Object a0) { return null; }
    public boolean func_76347_k() { return false; }
    public boolean func_94541_c() { return false; }
    public boolean func_76352_a() { return false; }
    public static Object func_76365_a(Object a0) { return null; }
}

// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class MathHelper {
    public static Object func_76143_f(double a0) { return null; }
    public static int func_76128_c(double a0) { return 0; }
    public static double func_76126_a(float a0) { return 0D; }
    public static double func_76134_b(float a0) { return 0D; }
    public static float func_76131_a(float a0, float a1, float a2) { return 0F; }
    public static int func_76125_a(int a0, int a1, int a2) { return 0; }
    public static double func_76133_a(double a0) { return 0D; }
    public static Object func_76123_f(float a0) { return null; }
    public static double func_151237_a(int a0, int a1, int a2) { return 0D; }
}

// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class MathHelper {
    /** A random int from a1 to a2 inclusive (a1 when a2 is not above it). */
    public static int func_76136_a(java.util.Random a0, int a1, int a2) { return a1 >= a2 ? a1 : a0.nextInt(a2 - a1 + 1) + a1; }
    public static int func_76128_c(double a0) { int i = (int) a0; return a0 < i ? i - 1 : i; }
    public static int func_76143_f(double a0) { int i = (int) a0; return a0 > i ? i + 1 : i; }
    public static int func_76123_f(float a0) { int i = (int) a0; return a0 > i ? i + 1 : i; }
    public static float func_76126_a(float a0) { return (float) Math.sin(a0); }
    public static float func_76134_b(float a0) { return (float) Math.cos(a0); }
    public static float func_76133_a(double a0) { return (float) Math.sqrt(a0); }
    public static float func_76131_a(float a0, float a1, float a2) { return a0 < a1 ? a1 : Math.min(a0, a2); }
    public static int func_76125_a(int a0, int a1, int a2) { return a0 < a1 ? a1 : Math.min(a0, a2); }
    public static double func_151237_a(double a0, double a1, double a2) { return a0 < a1 ? a1 : Math.min(a0, a2); }
    /** Wraps an angle in degrees to [-180, 180). */
    public static float func_76142_g(float a0) { a0 %= 360.0F; if (a0 >= 180.0F) a0 -= 360.0F; if (a0 < -180.0F) a0 += 360.0F; return a0; }
}

// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class Vec3 {
    public double field_72450_a;
    public double field_72448_b;
    public double field_72449_c;
    /**
     * Keeps a negative zero as given, where Minecraft's Vec3 turns -0.0 into 0.0.
     */
    protected Vec3(double a0, double a1, double a2) { field_72450_a = a0; field_72448_b = a1; field_72449_c = a2; }
    public static Vec3 func_72443_a(double a0, double a1, double a2) { return new Vec3(a0, a1, a2); }
    public Vec3 func_72441_c(double a0, double a1, double a2) { return new Vec3(field_72450_a + a0, field_72448_b + a1, field_72449_c + a2); }
    public double func_72436_e(Vec3 a0) { double x = a0.field_72450_a - field_72450_a, y = a0.field_72448_b - field_72448_b, z = a0.field_72449_c - field_72449_c; return x * x + y * y + z * z; }
    public double func_72438_d(Vec3 a0) { return Math.sqrt(func_72436_e(a0)); }
    public double func_72433_c() { return Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c); }
    public Vec3 func_72432_b() { double l = func_72433_c(); return l < 1.0E-4D ? new Vec3(0, 0, 0) : new Vec3(field_72450_a / l, field_72448_b / l, field_72449_c / l); }
    public String toString() { return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")"; }
}

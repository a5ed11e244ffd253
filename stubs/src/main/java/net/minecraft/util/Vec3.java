// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class Vec3 {
    public double field_72450_a;
    public double field_72449_c;
    public double field_72448_b;
    public static net.minecraft.util.Vec3 func_72443_a(double a0, double a1, double a2) { return null; }
    public double func_72436_e(net.minecraft.util.Vec3 a0) { return 0D; }
    public double func_72438_d(net.minecraft.util.Vec3 a0) { return 0D; }
}

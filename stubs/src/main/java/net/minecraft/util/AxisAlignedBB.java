// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class AxisAlignedBB {
    public double field_72340_a;
    public double field_72338_b;
    public double field_72339_c;
    public double field_72336_d;
    public double field_72337_e;
    public double field_72334_f;
    protected AxisAlignedBB(double a0, double a1, double a2, double a3, double a4, double a5) { func_72324_b(a0, a1, a2, a3, a4, a5); }
    public static AxisAlignedBB func_72330_a(double a0, double a1, double a2, double a3, double a4, double a5) { return new AxisAlignedBB(a0, a1, a2, a3, a4, a5); }
    public AxisAlignedBB func_72324_b(double a0, double a1, double a2, double a3, double a4, double a5) {
        field_72340_a = a0; field_72338_b = a1; field_72339_c = a2; field_72336_d = a3; field_72337_e = a4; field_72334_f = a5; return this;
    }
    public AxisAlignedBB func_72329_c() { return func_72330_a(field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f); }
    public AxisAlignedBB func_72314_b(double a0, double a1, double a2) { return func_72330_a(field_72340_a - a0, field_72338_b - a1, field_72339_c - a2, field_72336_d + a0, field_72337_e + a1, field_72334_f + a2); }
    public AxisAlignedBB func_72331_e(double a0, double a1, double a2) { return func_72314_b(-a0, -a1, -a2); }
    public AxisAlignedBB func_72325_c(double a0, double a1, double a2) { return func_72330_a(field_72340_a + a0, field_72338_b + a1, field_72339_c + a2, field_72336_d + a0, field_72337_e + a1, field_72334_f + a2); }
    public AxisAlignedBB func_72317_d(double a0, double a1, double a2) { return func_72324_b(field_72340_a + a0, field_72338_b + a1, field_72339_c + a2, field_72336_d + a0, field_72337_e + a1, field_72334_f + a2); }
    /** Stretches the box in the direction of the given vector. */
    public AxisAlignedBB func_72321_a(double a0, double a1, double a2) {
        return func_72330_a(field_72340_a + Math.min(a0, 0), field_72338_b + Math.min(a1, 0), field_72339_c + Math.min(a2, 0), field_72336_d + Math.max(a0, 0), field_72337_e + Math.max(a1, 0), field_72334_f + Math.max(a2, 0));
    }
    public AxisAlignedBB func_111270_a(AxisAlignedBB a0) {
        return func_72330_a(Math.min(field_72340_a, a0.field_72340_a), Math.min(field_72338_b, a0.field_72338_b), Math.min(field_72339_c, a0.field_72339_c), Math.max(field_72336_d, a0.field_72336_d), Math.max(field_72337_e, a0.field_72337_e), Math.max(field_72334_f, a0.field_72334_f));
    }
    public boolean func_72326_a(AxisAlignedBB a0) {
        return a0.field_72336_d > field_72340_a && a0.field_72340_a < field_72336_d && a0.field_72337_e > field_72338_b && a0.field_72338_b < field_72337_e && a0.field_72334_f > field_72339_c && a0.field_72339_c < field_72334_f;
    }
    public boolean func_72318_a(Vec3 a0) {
        return a0.field_72450_a > field_72340_a && a0.field_72450_a < field_72336_d && a0.field_72448_b > field_72338_b && a0.field_72448_b < field_72337_e && a0.field_72449_c > field_72339_c && a0.field_72449_c < field_72334_f;
    }
    /** The first point where the segment from a0 to a1 enters the box, with the side it enters through; null if it misses. */
    public MovingObjectPosition func_72327_a(Vec3 a0, Vec3 a1) {
        double best = Double.MAX_VALUE; int side = -1; Vec3 hit = null;
        // Faces are tried in the order Y, then Z, then X, and a tie in distance keeps the earlier
        // face. An edge or corner hit therefore reports a Y or Z side here. Minecraft tries the X
        // faces first, so it reports the X side in that case.
        double[][] planes = { {1, field_72338_b, 0}, {1, field_72337_e, 1}, {2, field_72339_c, 2}, {2, field_72334_f, 3}, {0, field_72340_a, 4}, {0, field_72336_d, 5} };
        double[] from = { a0.field_72450_a, a0.field_72448_b, a0.field_72449_c }, to = { a1.field_72450_a, a1.field_72448_b, a1.field_72449_c };
        for (double[] p : planes) {
            int axis = (int) p[0];
            double d = to[axis] - from[axis];
            if (d * d < 1.0E-7D) continue;
            double t = (p[1] - from[axis]) / d;
            if (t < 0.0D || t > 1.0D) continue;
            Vec3 v = Vec3.func_72443_a(from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t, from[2] + (to[2] - from[2]) * t);
            boolean in = (axis == 0 || (v.field_72450_a >= field_72340_a && v.field_72450_a <= field_72336_d)) && (axis == 1 || (v.field_72448_b >= field_72338_b && v.field_72448_b <= field_72337_e)) && (axis == 2 || (v.field_72449_c >= field_72339_c && v.field_72449_c <= field_72334_f));
            double dist = a0.func_72436_e(v);
            if (in && dist < best) { best = dist; side = (int) p[2]; hit = v; }
        }
        return hit == null ? null : new MovingObjectPosition(0, 0, 0, side, hit);
    }
    public String toString() { return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> " + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]"; }
}

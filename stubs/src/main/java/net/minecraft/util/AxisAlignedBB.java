// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class AxisAlignedBB {
    public double field_72334_f;
    public Object field_72340_a;
    public Object field_72339_c;
    public Object field_72336_d;
    public int field_72338_b;
    public int field_72337_e;
    public static net.minecraft.util.AxisAlignedBB func_72330_a(double a0, double a1, double a2, double a3, double a4, double a5) { return null; }
    public net.minecraft.util.MovingObjectPosition func_72327_a(net.minecraft.util.Vec3 a0, net.minecraft.util.Vec3 a1) { return null; }
    public net.minecraft.util.AxisAlignedBB func_72325_c(int a0, int a1, int a2) { return null; }
    public boolean func_72326_a(net.minecraft.util.AxisAlignedBB a0) { return false; }
    public net.minecraft.util.AxisAlignedBB func_72329_c() { return null; }
    public net.minecraft.util.AxisAlignedBB func_111270_a(net.minecraft.util.AxisAlignedBB a0) { return null; }
    public boolean func_72318_a(net.minecraft.util.Vec3 a0) { return false; }
    public Object func_72321_a(double a0, double a1, double a2) { return null; }
    public void func_72317_d(double a0, double a1, double a2) { }
    public net.minecraft.util.AxisAlignedBB func_72314_b(double a0, double a1, double a2) { return null; }
}

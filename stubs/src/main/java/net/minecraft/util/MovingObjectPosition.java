// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class MovingObjectPosition {
    public net.minecraft.util.Vec3 field_72307_f;
    public Object field_72310_e;
    public Object field_72313_a;
    public int field_72311_b;
    public int field_72312_c;
    public int field_72309_d;
    public Object field_72308_g;
    public MovingObjectPosition(int a0, int a1, int a2, Object a3, net.minecraft.util.Vec3 a4) { }
    public MovingObjectPosition() { }
}

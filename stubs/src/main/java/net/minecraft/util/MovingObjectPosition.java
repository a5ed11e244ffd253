// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class MovingObjectPosition {
    public net.minecraft.util.Vec3 field_72307_f;
    public int field_72310_e;
    public MovingObjectType field_72313_a;
    public enum MovingObjectType { MISS, BLOCK, ENTITY }
    public int field_72311_b;
    public int field_72312_c;
    public int field_72309_d;
    public net.minecraft.entity.Entity field_72308_g;
    public MovingObjectPosition(net.minecraft.entity.Entity a0) { field_72313_a = MovingObjectType.ENTITY; field_72308_g = a0; field_72307_f = Vec3.func_72443_a(a0.field_70165_t, a0.field_70163_u, a0.field_70161_v); }
    /**
     * Keeps the given vector itself as the hit point; Minecraft stores a copy.
     */
    public MovingObjectPosition(int a0, int a1, int a2, int a3, net.minecraft.util.Vec3 a4) {
        field_72313_a = MovingObjectType.BLOCK; field_72311_b = a0; field_72312_c = a1; field_72309_d = a2; field_72310_e = a3; field_72307_f = a4;
    }
    public MovingObjectPosition() { }
}

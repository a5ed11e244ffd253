// Stand-in for Minecraft (net.minecraft.client.particle): only what this project calls.
package net.minecraft.client.particle;

public class EntityFX {
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public double field_70544_f;
    public Object field_70146_Z;
    public double field_70547_e;
    public int field_70169_q;
    public int field_70165_t;
    public int field_70167_r;
    public int field_70163_u;
    public int field_70166_s;
    public int field_70161_v;
    public double field_70546_d;
    public int field_70556_an;
    public int field_70554_ao;
    public int field_70555_ap;
    public Object field_82339_as;
    public Object field_70552_h;
    public Object field_70553_i;
    public Object field_70551_j;
    public Object field_70145_X;
    public double field_70545_g;
    public void func_70106_y() { }
    public Object func_70070_b(float a0) { return null; }
    public void func_70538_b(float a0, float a1, float a2) { }
    public void func_70107_b(double a0, double a1, double a2) { }
    public void func_70105_a(float a0, float a1) { }
    public void func_110125_a(net.minecraft.util.IIcon a0) { }
}

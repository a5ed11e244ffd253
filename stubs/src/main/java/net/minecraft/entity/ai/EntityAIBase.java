// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public class EntityAIBase {
    public net.minecraft.world.World field_70170_p;
    public boolean field_70173_aa;
    public Object field_70121_D;
    public int field_70165_t;
    public double field_70163_u;
    public int field_70161_v;
    public Object field_70146_Z;
    public boolean field_70122_E;
    public int field_70737_aN;
    public double field_70159_w;
    public double field_70179_y;
    public int field_70181_x;
    public Object field_70125_A;
    public Object field_70153_n;
    public double field_70130_N;
    public int field_70131_O;
    public boolean field_70123_F;
    public void func_75248_a(int a0) { }
    public boolean func_70940_q() { return false; }
    public int func_70092_e(double a0, double a1, double a2) { return 0; }
    public Object func_70661_as() { return null; }
    public void func_85030_a(Object a0, float a1, float a2) { }
    public void func_70062_b(int a0, Object a1) { }
    public Object func_70635_at() { return null; }
    public Object func_70643_av() { return null; }
    public net.minecraft.entity.EntityLivingBase func_70638_az() { return null; }
    public Object func_70671_ap() { return null; }
    public int func_70068_e(Object a0) { return 0; }
    public net.minecraft.item.ItemStack func_70694_bm() { return null; }
    public void func_71038_i() { }
    public boolean func_70631_g_() { return false; }
    public boolean func_70880_s() { return false; }
    public boolean func_70090_H() { return false; }
    public boolean func_70878_b(net.minecraft.entity.passive.EntityAnimal a0) { return false; }
    public void func_70875_t() { }
    public void func_70873_a(int a0) { }
    public double func_70047_e() { return 0; }
    public boolean func_70685_l(net.minecraft.entity.EntityLivingBase a0) { return false; }
    public void func_70624_b(Object a0) { }
    public Object func_145782_y() { return null; }
    public Object func_70605_aq() { return null; }
    public double func_70689_ay() { return 0; }
}

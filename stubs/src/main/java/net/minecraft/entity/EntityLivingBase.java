// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityLivingBase extends net.minecraft.entity.Entity {
    public Object field_70725_aQ;
    public float field_70127_C;
    public Object field_70133_I;
    public int field_71093_bK;
    public void func_70634_a(double x, double y, double z) { }
    public Object field_70160_al;
    public net.minecraft.item.ItemStack func_70694_bm() { return null; }
    public void func_70062_b(int a0, Object a1) { }
    public void func_70606_j(float a0) { }
    public void func_70674_bp() { }
    public Object func_110140_aT() { return null; }
    public Object func_70681_au() { return null; }
    public boolean func_82150_aj() { return false; }
    public float func_110143_aJ() { return 0; }
    public int func_110138_aP() { return 0; }
    public boolean func_70631_g_() { return false; }
    public boolean func_70644_a(net.minecraft.potion.Potion a0) { return false; }
    public void func_85030_a(String a0, float a1, float a2) { }
    public void func_70024_g(double a0, double a1, double a2) { }
    public net.minecraft.item.ItemStack func_71124_b(int a0) { return null; }
    public net.minecraft.entity.EntityLivingBase func_70643_av() { return null; }
    public Object func_142015_aE() { return null; }
    public boolean func_85032_ar() { return false; }
    public boolean func_70685_l(net.minecraft.entity.EntityLivingBase a0) { return false; }
    public void func_71038_i() { }
    public Object func_70096_w() { return null; }
}

// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityAnimal extends net.minecraft.entity.EntityAgeable {
    public Object field_70138_W;
    public boolean field_70123_F;
    public Object field_70178_ae;
    public Object field_70722_aY;
    public double field_70721_aZ;
    public double field_70754_ba;
    public Object func_110166_bE() { return null; }
    public void func_70873_a(int a0) { }
    public int func_70874_b() { return 0; }
    public boolean func_70880_s() { return false; }
    public void func_70106_y() { }
    public void func_146082_f(net.minecraft.entity.player.EntityPlayer a0) { }
    public Object func_94057_bL() { return null; }
    public void func_70060_a(float a0, float a1, float a2) { }
    public Object func_70646_bf() { return null; }
    public boolean func_70878_b(net.minecraft.entity.passive.EntityAnimal a0) { return false; }
    public net.minecraft.entity.player.EntityPlayer func_146083_cb() { return null; }
    public void func_70875_t() { }
    public void func_98053_h(boolean a0) { }
    public boolean func_70058_J() { return false; }
    public Object func_70647_i() { return null; }
    public void func_70659_e(float a0) { }
    public float func_70689_ay() { return 0; }
}

// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityLiving extends net.minecraft.entity.EntityLivingBase {
    public Object field_70761_aq;
    public Object field_70759_as;
    public Object field_70701_bs;
    public Object field_70702_br;
    public boolean func_104002_bU() { return false; }
    public Object func_70605_aq() { return null; }
    public Object func_70635_at() { return null; }
    public void func_70624_b(Object a0) { }
    public void func_70078_a(net.minecraft.entity.passive.EntityAnimal a0) { }
    public void func_110161_a(Object a0) { }
    public void func_70642_aH() { }
    public net.minecraft.entity.EntityLivingBase func_70638_az() { return null; }
    public Object func_70661_as() { return null; }
    public double func_70068_e(net.minecraft.entity.EntityLivingBase a0) { return 0; }
    public Object func_70671_ap() { return null; }



}

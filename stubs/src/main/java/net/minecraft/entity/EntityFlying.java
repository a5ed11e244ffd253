// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityFlying extends net.minecraft.entity.EntityLiving {
    public Object field_70178_ae;
    public Object field_70728_aV;
    public Object field_70180_af;
    public Object field_70146_Z;
    public Object field_70145_X;
    public void func_70105_a(float a0, float a1) { }
    public void func_110163_bv() { }



}

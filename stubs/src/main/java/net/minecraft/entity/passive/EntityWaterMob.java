// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityWaterMob extends net.minecraft.entity.EntityLiving {
    public boolean field_70123_F;
    public Object field_70146_Z;
    public boolean field_70171_ac;
    public Object field_70728_aV;
    public boolean field_70124_G;
    public int field_70708_bq;
    public Object field_70703_bu;
    public Object field_70180_af;
    public void func_70105_a(float a0, float a1) { }
    public boolean func_94056_bM() { return false; }
    public Object func_94057_bL() { return null; }
    public void func_70106_y() { }
    public void func_70050_g(int a0) { }
    public void func_70623_bb() { }

}

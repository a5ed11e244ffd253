// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityCreature extends net.minecraft.entity.EntityLiving {
    public Object field_70728_aV;
    public Object field_70180_af;
    public boolean field_70171_ac;
    public Object field_70146_Z;
    public int field_70708_bq;
    public Object field_70703_bu;
    public Object field_70714_bg;
    public Object field_70715_bh;
    public Object func_70777_m() { return null; }
    public void func_70784_b(net.minecraft.entity.EntityLivingBase a0) { }
    public void func_70604_c(Object a0) { }
    public void func_70652_k(net.minecraft.entity.EntityLivingBase a0) { }
    public void func_70105_a(float a0, float a1) { }
    public void func_70050_g(int a0) { }
    public boolean func_70026_G() { return false; }
    public int func_70086_ai() { return 0; }
    public void func_70623_bb() { }
    public void func_110171_b(int a0, int a1, int a2, int a3) { }
    public boolean func_110175_bO() { return false; }
    public net.minecraft.util.ChunkCoordinates func_110172_bL() { return null; }
    public boolean func_110167_bD() { return false; }
    public void func_110163_bv() { }
    public void func_96120_a(int a0, float a1) { }
    public boolean func_110173_bK() { return false; }
    public Object func_110174_bM() { return null; }
    public void func_110177_bN() { }
    public boolean func_94056_bM() { return false; }

}

// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class Entity {
    public boolean field_70128_L;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public net.minecraft.world.World field_70170_p;
    public double field_70177_z;
    public Object field_70125_A;
    public double field_70159_w;
    public int field_70179_y;
    public Object field_70153_n;
    public boolean field_70122_E;
    public int field_70181_x;
    public int field_70169_q;
    public int field_70167_r;
    public int field_70166_s;
    public Object field_70121_D;
    public int field_70143_R;
    public int field_70173_aa;
    public double field_70142_S;
    public int field_70136_U;
    public net.minecraft.entity.Entity field_70154_o;
    public int field_70137_T;
    public double field_70131_O;
    public boolean field_70175_ag;
    public double field_70130_N;
    public int field_71088_bW;
    public boolean func_70027_ad() { return false; }
    public boolean func_70045_F() { return false; }
    public boolean func_70093_af() { return false; }
    public net.minecraft.nbt.NBTTagCompound getEntityData() { return null; }
    public boolean func_70089_S() { return false; }
    public Object func_110124_au() { return null; }
    public double func_70092_e(double a0, double a1, double a2) { return 0D; }
    public String func_70005_c_() { return getClass().getSimpleName(); }
    public boolean func_70090_H() { return false; }
    public void func_70097_a(net.minecraft.util.DamageSource a0, float a1) { }
    public void func_70099_a(net.minecraft.item.ItemStack a0, float a1) { }
    public boolean isCreatureType(net.minecraft.entity.EnumCreatureType a0, boolean a1) { return false; }
    public void func_70091_d(double a0, double a1, double a2) { }
    public Object func_145782_y() { return null; }
    public void func_70077_a(net.minecraft.entity.effect.EntityLightningBolt a0) { }
    public int func_70047_e() { return 0; }
    public boolean func_70067_L() { return false; }
    public float func_70111_Y() { return 0F; }
    public void func_70015_d(int a0) { }
    public void func_70066_B() { }
    public void func_70012_b(double a0, double a1, double a2, float a3, float a4) { }
}

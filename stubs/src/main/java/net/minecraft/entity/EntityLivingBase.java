// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.BaseAttributeMap;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.item.ItemStack;

public class EntityLivingBase extends net.minecraft.entity.Entity {
    private final ItemStack[] equipment = new ItemStack[5];
    private final java.util.Map<Integer, net.minecraft.potion.PotionEffect> potions = new java.util.HashMap<>();
    private BaseAttributeMap attributes;
    private float health;
    private float aiMoveSpeed;
    private EntityLivingBase revengeTarget;
    private int revengeTimer;
    public int field_70725_aQ;
    protected int field_70718_bc;
    /** Removes the effects that the given item cures. */
    public void curePotionEffects(ItemStack a0) { potions.values().removeIf(e -> e.isCurativeItem(a0)); }
    public int field_70737_aN;
    public float field_70761_aq;
    public float field_70759_as;
    public float field_70701_bs;
    public float field_70702_br;
    public boolean field_70703_bu;
    public int field_70708_bq;
    public float field_70722_aY;
    public float field_70721_aZ;
    public float field_70754_ba;
    public boolean field_70729_aU;

    public EntityLivingBase(net.minecraft.world.World a0) {
        super(a0);
        func_110147_ax();
        health = func_110138_aP();
    }

    protected void func_110147_ax() {
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111267_a);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111266_c);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111263_d);
    }
    public BaseAttributeMap func_110140_aT() { if (attributes == null) attributes = new BaseAttributeMap(); return attributes; }
    public IAttributeInstance func_110148_a(net.minecraft.entity.ai.attributes.IAttribute a0) { return func_110140_aT().func_111151_a(a0); }
    public float func_110143_aJ() { return health; }
    public float func_110138_aP() { IAttributeInstance max = func_110148_a(SharedMonsterAttributes.field_111267_a); return max == null ? 20.0F : (float) max.func_111126_e(); }
    public void func_70606_j(float a0) { health = Math.max(0.0F, Math.min(a0, func_110138_aP())); }
    public void func_70691_i(float a0) { if (health > 0.0F) func_70606_j(health + a0); }
    public java.util.Random func_70681_au() { return field_70146_Z; }
    public ItemStack func_70694_bm() { return equipment[0]; }
    public ItemStack func_71124_b(int a0) { return equipment[a0]; }
    public void func_70062_b(int a0, ItemStack a1) { equipment[a0] = a1; }
    public ItemStack[] func_70035_c() { return equipment; }
    public boolean func_70644_a(net.minecraft.potion.Potion a0) { return potions.containsKey(a0.field_76415_H); }
    public boolean func_82165_m(int a0) { return potions.containsKey(a0); }
    public net.minecraft.potion.PotionEffect func_70660_b(net.minecraft.potion.Potion a0) { return potions.get(a0.field_76415_H); }
    public void func_70690_d(net.minecraft.potion.PotionEffect a0) { if (func_70687_e(a0)) potions.put(a0.func_76456_a(), a0); }
    public boolean func_70687_e(net.minecraft.potion.PotionEffect a0) { return true; }
    public void func_70674_bp() { potions.clear(); }
    public void func_82170_o(int a0) { potions.remove(a0); }
    public java.util.Collection<net.minecraft.potion.PotionEffect> func_70651_bq() { return potions.values(); }
    public boolean func_70631_g_() { return false; }
    public EntityLivingBase func_70643_av() { return revengeTarget; }
    public void func_70604_c(EntityLivingBase a0) { revengeTarget = a0; revengeTimer = field_70173_aa; }
    public int func_142015_aE() { return revengeTimer; }
    public boolean func_70685_l(Entity a0) { return field_70170_p != null && a0 != null && a0.field_70170_p == field_70170_p; }
    public boolean func_70652_k(Entity a0) { return false; }
    public void func_71038_i() { }
    public void func_70634_a(double a0, double a1, double a2) { func_70012_b(a0, a1, a2, field_70177_z, field_70125_A); }
    public void func_70653_a(Entity a0, float a1, double a2, double a3) {
        double d = Math.sqrt(a2 * a2 + a3 * a3);
        if (d == 0.0D) return;
        field_70159_w = field_70159_w / 2.0D - a2 / d * 0.4D;
        field_70181_x = Math.min(0.4D, field_70181_x / 2.0D + 0.4D);
        field_70179_y = field_70179_y / 2.0D - a3 / d * 0.4D;
    }
    public float func_70689_ay() { return aiMoveSpeed; }
    public void func_70659_e(float a0) { aiMoveSpeed = a0; }
    public void func_70637_d(boolean a0) { field_70703_bu = a0; }
    public int func_70658_aO() { return 0; }
    public boolean func_70648_aU() { return false; }
    public void func_70636_d() { }
    public void func_70612_e(float a0, float a1) { func_70091_d(field_70159_w, field_70181_x, field_70179_y); }
    public void func_70645_a(net.minecraft.util.DamageSource a0) { field_70729_aU = true; }
    protected boolean func_70650_aV() { return false; }
    protected boolean func_70610_aX() { return func_110143_aJ() <= 0.0F; }
    protected void func_70626_be() { }
    protected void func_70619_bc() { }
    protected void func_70629_bd() { }
    protected void func_70628_a(boolean a0, int a1) { }
    protected void func_70600_l(int a0) { }
    protected String func_70621_aR() { return null; }
    protected String func_70673_aS() { return null; }
    protected float func_70599_aP() { return 1.0F; }
    protected float func_70647_i() { return 1.0F; }
    public void func_70014_b(net.minecraft.nbt.NBTTagCompound a0) { a0.func_74776_a("HealF", health); }
    public void func_70037_a(net.minecraft.nbt.NBTTagCompound a0) { if (a0.func_74764_b("HealF")) health = a0.func_74760_g("HealF"); }
    public EnumCreatureAttribute func_70668_bt() { return EnumCreatureAttribute.UNDEFINED; }
}

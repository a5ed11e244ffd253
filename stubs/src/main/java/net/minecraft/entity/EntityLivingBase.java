// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.BaseAttributeMap;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.item.ItemStack;

public class EntityLivingBase extends net.minecraft.entity.Entity {
    /** The first block along the look from the eyes, within a0 blocks; null when there is none. */
    public net.minecraft.util.MovingObjectPosition func_70614_a(double a0, float a1) {
        net.minecraft.util.Vec3 eye = net.minecraft.util.Vec3.func_72443_a(field_70165_t, field_70163_u + func_70047_e(), field_70161_v), look = func_70040_Z();
        return field_70170_p.func_147447_a(eye, eye.func_72441_c(look.field_72450_a * a0, look.field_72448_b * a0, look.field_72449_c * a0), false, false, true);
    }
    /** Where the entity looks: its look along its rotation. */
    public net.minecraft.util.Vec3 func_70676_i(float a0) { return func_70040_Z(); }
    private final ItemStack[] equipment = new ItemStack[5];
    private final java.util.Map<Integer, net.minecraft.potion.PotionEffect> potions = new java.util.HashMap<>();
    private BaseAttributeMap attributes;
    private float health;
    /** The damage of the last hit that landed, which a hit must exceed while field_70172_ad runs. */
    private float lastDamage;
    private float aiMoveSpeed;
    private EntityLivingBase revengeTarget;
    private int revengeTimer;
    public int field_70725_aQ;
    protected int field_70718_bc;
    /** Removes the effects that the given item cures. */
    public void curePotionEffects(ItemStack a0) { for (net.minecraft.potion.PotionEffect e : new java.util.ArrayList<>(potions.values())) if (e.isCurativeItem(a0)) func_82170_o(e.func_76456_a()); }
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
        field_70156_m = true;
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
    private float absorption;
    public float func_110139_bj() { return absorption; }
    public void func_110149_m(float a0) { absorption = Math.max(0.0F, a0); }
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
    /** Adds the effect if it applies (it replaces one of the same potion): a new one or a changed one. */
    public void func_70690_d(net.minecraft.potion.PotionEffect a0) {
        if (!func_70687_e(a0)) return;
        if (potions.put(a0.func_76456_a(), a0) == null) func_70670_a(a0);
        else func_70695_b(a0, true);
    }
    /** A new effect: on the server, its potion's attribute modifiers, scaled by its level. */
    protected void func_70670_a(net.minecraft.potion.PotionEffect a0) { potionModifiers(a0, true); }
    /** A changed effect: on the server its modifiers are put anew when a1 says so. */
    protected void func_70695_b(net.minecraft.potion.PotionEffect a0, boolean a1) { if (a1) potionModifiers(a0, true); }
    /** An effect that ended: on the server its modifiers go. */
    protected void func_70688_c(net.minecraft.potion.PotionEffect a0) { potionModifiers(a0, false); }
    private void potionModifiers(net.minecraft.potion.PotionEffect a0, boolean apply) {
        net.minecraft.potion.Potion p = net.minecraft.potion.Potion.field_76425_a[a0.func_76456_a()];
        if (p == null || field_70170_p != null && field_70170_p.field_72995_K) return;
        for (java.util.Map.Entry<net.minecraft.entity.ai.attributes.IAttribute, net.minecraft.entity.ai.attributes.AttributeModifier> e : p.func_111186_k().entrySet()) {
            IAttributeInstance i = func_110148_a(e.getKey());
            if (i == null) continue;
            net.minecraft.entity.ai.attributes.AttributeModifier m = e.getValue();
            i.func_111124_b(m);
            if (apply) i.func_111121_a(new net.minecraft.entity.ai.attributes.AttributeModifier(m.func_111167_a(), m.func_111166_b(), m.func_111164_d() * (a0.func_76458_c() + 1), m.func_111169_c()));
        }
    }
    public boolean func_70687_e(net.minecraft.potion.PotionEffect a0) { return true; }
    public void func_70674_bp() { for (Integer id : new java.util.ArrayList<>(potions.keySet())) func_82170_o(id); }
    public void func_82170_o(int a0) { net.minecraft.potion.PotionEffect e = potions.remove(a0); if (e != null) func_70688_c(e); }
    public java.util.Collection<net.minecraft.potion.PotionEffect> func_70651_bq() { return potions.values(); }
    public boolean func_70631_g_() { return false; }
    public EntityLivingBase func_70643_av() { return revengeTarget; }
    public void func_70604_c(EntityLivingBase a0) { revengeTarget = a0; revengeTimer = field_70173_aa; net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent(this, a0)); }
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
    /** The armour points of the worn armour pieces. */
    public int func_70658_aO() {
        int sum = 0;
        for (int i = 1; i <= 4; i++) {
            ItemStack s = func_71124_b(i);
            if (s != null && s.func_77973_b() instanceof net.minecraft.item.ItemArmor) { net.minecraft.item.ItemArmor a = (net.minecraft.item.ItemArmor) s.func_77973_b(); sum += a.func_82812_d().func_78044_b(a.field_77881_a); }
        }
        return sum;
    }
    public boolean func_70648_aU() { return false; }
    /** A living thing can be hit (by arrows and thrown things) while it is alive. */
    @Override public boolean func_70067_L() { return !field_70128_L; }
    /** One tick of a living entity: while alive it thinks and moves; dead, it is removed on its first death tick. */
    public void func_70071_h_() {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEvent.LivingUpdateEvent(this))) return;
        super.func_70071_h_();
        if (field_70737_aN > 0) field_70737_aN--;
        if (field_70172_ad > 0) field_70172_ad--;
        if (func_110143_aJ() <= 0.0F) func_70609_aI();
        else func_70636_d();
    }
    public void func_70636_d() {
        if (func_70610_aX()) { field_70703_bu = false; field_70702_br = field_70701_bs = 0.0F; }
        else if (func_70650_aV()) func_70619_bc();
        else func_70626_be();
        func_70612_e(field_70702_br, field_70701_bs);
    }
    /** Walks by the strafe and forward inputs, then moves by the motion under gravity and air drag; on the ground the walk speed is the whole step (in water: slow swimming, water drag). */
    public void func_70612_e(float a0, float a1) {
        if (func_70090_H()) {
            func_70060_a(a0, a1, 0.02F);
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.800000011920929D;
            field_70181_x *= 0.800000011920929D;
            field_70179_y *= 0.800000011920929D;
            return;
        }
        float friction = field_70122_E ? 0.0F : 0.91F;
        func_70060_a(a0, a1, field_70122_E ? func_70689_ay() : 0.02F);
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70181_x = (field_70181_x - 0.08D) * 0.98D;
        field_70159_w *= friction;
        field_70179_y *= friction;
    }
    /** Takes a hit: the attack and hurt events may cancel or change it; health drops, and at 0 the entity dies. Until its next tick after a hit lands it resists: a hit no stronger than that one is refused, a stronger one deals only the difference. */
    public boolean func_70097_a(net.minecraft.util.DamageSource a0, float a1) {
        if (func_85032_ar() || field_70729_aU || func_110143_aJ() <= 0.0F || field_70170_p != null && field_70170_p.field_72995_K) return false;
        boolean resisting = field_70172_ad > 0;
        if (resisting && a1 <= lastDamage) return false;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingAttackEvent(this, a0, a1))) return false;
        net.minecraftforge.event.entity.living.LivingHurtEvent hurt = new net.minecraftforge.event.entity.living.LivingHurtEvent(this, a0, resisting ? a1 - lastDamage : a1);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(hurt) || hurt.ammount <= 0.0F) return false;
        lastDamage = a1;
        field_70737_aN = field_70172_ad = 1;
        Entity by = a0.func_76346_g();
        if (by instanceof EntityLivingBase) func_70604_c((EntityLivingBase) by);
        if (by instanceof net.minecraft.entity.player.EntityPlayer) field_70718_bc = 100;
        func_70665_d(a0, hurt.ammount);
        if (func_110143_aJ() <= 0.0F) func_70645_a(a0);
        return true;
    }
    /** Takes the damage off the health. */
    protected void func_70665_d(net.minecraft.util.DamageSource a0, float a1) { func_70606_j(func_110143_aJ() - a1); }
    public void func_70645_a(net.minecraft.util.DamageSource a0) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this, a0))) return;
        field_70729_aU = true;
    }
    /** Counts the death tick; the experience it is worth drops as orbs when a player hurt it in its last 100 ticks and it is no child; it is removed. */
    protected void func_70609_aI() {
        field_70725_aQ++;
        if (field_70170_p != null && !field_70170_p.field_72995_K && field_70718_bc > 0 && !func_70631_g_()) {
            int xp = func_70693_a(null);
            while (xp > 0) { int part = net.minecraft.entity.item.EntityXPOrb.func_70527_a(xp); xp -= part; field_70170_p.func_72838_d(new net.minecraft.entity.item.EntityXPOrb(field_70170_p, field_70165_t, field_70163_u, field_70161_v, part)); }
        }
        func_70106_y();
    }
    /** The entity tick base, the count of ticks since a player's hit, then breathing: with its eyes under water the air runs down (once it is used up it drowns a little); above it the air is full again. */
    public void func_70030_z() {
        super.func_70030_z();
        if (field_70718_bc > 0) field_70718_bc--;
        if (func_70089_S() && !func_70648_aU() && !func_82165_m(net.minecraft.potion.Potion.field_76427_o.field_76415_H) && func_70055_a(net.minecraft.block.material.Material.field_151586_h)) {
            func_70050_g(func_70682_h(func_70086_ai()));
            if (func_70086_ai() < 0) { func_70050_g(0); func_70097_a(net.minecraft.util.DamageSource.field_76369_e, 1.0F); }
        } else func_70050_g(300);
    }
    /** Whether the block at its feet is a ladder. */
    public boolean func_70617_f_() {
        if (field_70170_p == null || field_70121_D == null) return false;
        int x = net.minecraft.util.MathHelper.func_76128_c(field_70165_t), y = net.minecraft.util.MathHelper.func_76128_c(field_70121_D.field_72338_b), z = net.minecraft.util.MathHelper.func_76128_c(field_70161_v);
        return field_70170_p.func_147439_a(x, y, z).isLadder(field_70170_p, x, y, z, this);
    }
    /** Forge hears of the fall first and may cancel or shorten it; a fall of more than three blocks hurts by the rest, and the block landed on sounds its step. */
    protected void func_70069_a(float a0) {
        net.minecraftforge.event.entity.living.LivingFallEvent event = new net.minecraftforge.event.entity.living.LivingFallEvent(this, a0);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return;
        a0 = event.distance;
        super.func_70069_a(a0);
        int damage = net.minecraft.util.MathHelper.func_76123_f(a0 - 3.0F);
        if (damage <= 0 || field_70170_p == null) return;
        func_70097_a(net.minecraft.util.DamageSource.field_76379_h, damage);
        net.minecraft.block.Block b = field_70170_p.func_147439_a(net.minecraft.util.MathHelper.func_76128_c(field_70165_t), net.minecraft.util.MathHelper.func_76128_c(field_70163_u - 0.2D - field_70129_M), net.minecraft.util.MathHelper.func_76128_c(field_70161_v));
        if (b.func_149688_o() != net.minecraft.block.material.Material.field_151579_a) func_85030_a(b.field_149762_H.func_150498_e(), 1.0F, 1.0F);
    }
    /** The air left after one more tick under water. */
    protected int func_70682_h(int a0) { return a0 - 1; }
    /** The experience this entity is worth to the player that killed it. */
    protected int func_70693_a(net.minecraft.entity.player.EntityPlayer a0) { return 0; }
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

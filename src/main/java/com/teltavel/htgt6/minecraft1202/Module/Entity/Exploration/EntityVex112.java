/*
 * Drives a flying attacker entirely from func_70636_d. func_70612_e is left empty, so motion comes
 * only from the direct func_70091_d step. Each call ages a limited life, borrows the owner's
 * target when it has none, and then either closes in or strikes. field_70145_X and field_70178_ae
 * are set true in the constructor. Only lifeTicks is added to the saved tag.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Vex: a small flying spirit that passes through blocks and strikes its target. A summoned vex
 * lives a limited time, then loses one health a second until it dies.
 */
public class EntityVex112 extends EntityMob {
    private EntityLiving owner;
    /**
     * -1 means no limit. setLimitedLife gives a positive count, which falls to 0 and then stays
     * there.
     */
    private int lifeTicks = -1;
    private int attackCooldown;

    public EntityVex112(World world) {
        super(world);
        func_70105_a(0.4F, 0.8F);
        field_70145_X = true;
        field_70178_ae = true;
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true));
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 0, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(14.0D);
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(4.0D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    public void setOwner(EntityLiving owner) { this.owner = owner; }
    public void setLimitedLife(int ticks) { lifeTicks = ticks; }

    /** Flies straight at its target, or at its owner's target, without gravity. */
    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        // Once lifeTicks is 0, it deals 1 damage whenever field_70173_aa is a multiple of 20. At
        // its full 14 health that is 14 such hits. A value of -1 enters neither branch.
        if (lifeTicks > 0) lifeTicks--;
        else if (lifeTicks == 0 && field_70173_aa % 20 == 0) func_70097_a(DamageSource.field_76377_j, 1.0F);
        // A target is borrowed only while this vex has none and the owner passes func_70089_S.
        // Once set, it is kept even if the owner later fails that check.
        if (func_70638_az() == null && owner != null && owner.func_70089_S()) func_70624_b(owner.func_70638_az());
        EntityLivingBase target = func_70638_az();
        // The cooldown falls on every call, even when there is no target.
        if (attackCooldown > 0) attackCooldown--;
        // Without a live target all motion is zeroed, so it hangs in place.
        if (target == null || !target.func_70089_S()) { field_70159_w = field_70181_x = field_70179_y = 0.0D; return; }
        // It aims at the target's y plus half of its func_70047_e.
        double dx = target.field_70165_t - field_70165_t, dy = target.field_70163_u + target.func_70047_e() * 0.5D - field_70163_u, dz = target.field_70161_v - field_70161_v;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Inside 1.5 it stops moving and only strikes. The 20-call cooldown is set only when the
        // damage call returns true.
        if (dist < 1.5D) {
            if (attackCooldown == 0 && target.func_70097_a(DamageSource.func_76358_a(this), (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e())) attackCooldown = 20;
            return;
        }
        // atan2(-dx, dz) in degrees, so a target straight along +z gives yaw 0.
        field_70177_z = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // Each call steps exactly 0.25 along the unit direction. For example, a target 3 away on x
        // alone gives a step of (0.25, 0, 0).
        func_70091_d(dx / dist * 0.25D, dy / dist * 0.25D, dz / dist * 0.25D);
    }

    @Override
    public void func_70612_e(float strafe, float forward) { }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Skipping the tag for -1 keeps an unlimited vex unlimited after reload, because reading
        // only overwrites lifeTicks when the tag exists.
        if (lifeTicks >= 0) tag.func_74768_a("LifeTicks", lifeTicks);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        if (tag.func_74764_b("LifeTicks")) lifeTicks = tag.func_74762_e("LifeTicks");
    }
}

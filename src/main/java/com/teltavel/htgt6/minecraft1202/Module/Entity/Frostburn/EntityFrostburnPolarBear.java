/*
 * Keeps a rearing pose in step between the decision and a smoothed animation value. Where
 * field_72995_K is false, each update call sets the STANDING_WATCHER byte from the attack target's
 * distance. Every side then moves standing one step toward STAND_TICKS or 0, keeping the previous
 * value so getStandingAnimationScale can interpolate. Its only target task is retaliation, no
 * stack counts as breeding food, and offspring are new bears.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Polar bear: neutral, fights back when hurt, and rears up on its hind legs while attacking.
 * The standing pose blends over six ticks.
 */
public class EntityFrostburnPolarBear extends EntityAnimal {
    /**
     * Id in field_70180_af for a byte holding 0 or 1; it must differ from ids the parent classes
     * register there.
     */
    public static final int STANDING_WATCHER = 20;
    public static final float STAND_TICKS = 6.0F;
    /**
     * Value of standing one call earlier, used only for interpolation.
     */
    private float standingPrevious;
    /**
     * Ranges from 0 to STAND_TICKS.
     */
    private float standing;

    public EntityFrostburnPolarBear(World world) {
        super(world);
        func_70105_a(1.3F, 1.4F);
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        // The melee task is limited to EntityPlayer targets.
        field_70714_bg.func_75776_a(1, new EntityAIAttackOnCollide(this, EntityPlayer.class, 1.25D, true));
        field_70714_bg.func_75776_a(4, new EntityAIFollowParent(this, 1.25D));
        field_70714_bg.func_75776_a(5, new EntityAIWander(this, 1.0D));
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
        field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
        // This is the only target task, so the bear gets a target only after being hurt.
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(STANDING_WATCHER, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0D);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(20.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
        // The attribute is registered with func_111150_b before its base is set, so func_70652_k
        // can read it.
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(6.0D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    public boolean isStanding() { return field_70180_af.func_75683_a(STANDING_WATCHER) != 0; }

    public void setStanding(boolean up) { field_70180_af.func_75692_b(STANDING_WATCHER, (byte) (up ? 1 : 0)); }

    /** 0 on all fours, 1 fully reared, interpolated between the last two ticks. */
    public float getStandingAnimationScale(float partialTick) {
        // For example, standingPrevious 2, standing 3 and partialTick 0.5 give 2.5 / 6, about
        // 0.417.
        return (standingPrevious + (standing - standingPrevious) * partialTick) / STAND_TICKS;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        standingPrevious = standing;
        // It moves one step per call and is clamped to 0..6, so a full rise or drop takes six
        // calls after the byte flips.
        standing = isStanding() ? Math.min(STAND_TICKS, standing + 1.0F) : Math.max(0.0F, standing - 1.0F);
        // The byte is written only where field_72995_K is false, but read on every side. It drops
        // to 0 as soon as there is no target or func_70068_e reaches 9.
        if (!field_70170_p.field_72995_K) setStanding(func_70638_az() != null && func_70068_e(func_70638_az()) < 9.0D);
    }

    @Override
    public boolean func_70652_k(Entity target) {
        float damage = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        // Damage is the attribute's current value. The result is whether the target's func_70097_a
        // accepted the hit.
        return target.func_70097_a(DamageSource.func_76358_a(this), damage);
    }

    /**
     * False for every stack, so no item starts breeding.
     */
    @Override
    public boolean func_70877_b(ItemStack stack) { return false; }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) { return new EntityFrostburnPolarBear(field_70170_p); }
}

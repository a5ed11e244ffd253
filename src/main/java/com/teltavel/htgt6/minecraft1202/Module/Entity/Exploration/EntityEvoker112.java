/*
 * Drives an evoker through vanilla AI tasks that flee players within 8 blocks, wander and watch,
 * and that choose attackers first, then players, then villagers and iron golems as targets. On the
 * server each living update counts both cooldowns down and, when a living target it can see
 * exists, casts at most one spell that tick. A vex summon takes precedence when its cooldown is 0
 * and fewer than 8 vexes are nearby; otherwise fangs are cast once their cooldown is 0. Both
 * cooldowns are saved.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAvoidEntity;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Evoker: a spell-casting illager that keeps its distance. Against a target it raises a line of
 * 16 fangs every 5 seconds, and summons three vexes every 17 seconds while fewer than 8 are near.
 */
public class EntityEvoker112 extends EntityMob {
    /**
     * 100 ticks, five seconds.
     */
    public static final int FANGS_COOLDOWN = 100;
    /**
     * 340 ticks, seventeen seconds.
     */
    public static final int VEX_COOLDOWN = 340;
    /**
     * Both counters start at 0, so the first visible target draws a spell at once.
     */
    private int fangsCooldown;
    private int vexCooldown;

    public EntityEvoker112(World world) {
        super(world);
        func_70105_a(0.6F, 1.95F);
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        // Flees players within 8 blocks, at 0.6 speed far off and 1.0 close by.
        field_70714_bg.func_75776_a(3, new EntityAIAvoidEntity(this, EntityPlayer.class, 8.0F, 0.6D, 1.0D));
        field_70714_bg.func_75776_a(8, new EntityAIWander(this, 0.6D));
        field_70714_bg.func_75776_a(9, new EntityAIWatchClosest(this, EntityPlayer.class, 3.0F));
        field_70714_bg.func_75776_a(10, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true));
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 0, true));
        field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget(this, EntityVillager.class, 0, false));
        field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget(this, EntityIronGolem.class, 0, false));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(24.0D);
        // Maximum health 24 and movement speed 0.5.
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.5D);
    }

    /**
     * Returning true makes the task lists set up in the constructor run.
     */
    @Override
    protected boolean func_70650_aV() { return true; }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        // Cooldowns run down even with no target.
        if (fangsCooldown > 0) fangsCooldown--;
        if (vexCooldown > 0) vexCooldown--;
        EntityLivingBase target = func_70638_az();
        // A dead or unseen target casts nothing.
        if (target == null || !target.func_70089_S() || !func_70685_l(target)) return;
        // Vexes are counted in a box grown 16 blocks on each side; a ready summon takes the tick
        // even when fangs are also ready, and with 8 or more vexes the evoker casts fangs instead.
        if (vexCooldown == 0 && field_70170_p.func_72872_a(EntityVex112.class, field_70121_D.func_72314_b(16.0D, 16.0D, 16.0D)).size() < 8) {
            summonVexes(target);
            vexCooldown = VEX_COOLDOWN;
        } else if (fangsCooldown == 0) {
            castFangs(target);
            fangsCooldown = FANGS_COOLDOWN;
        }
    }

    /** Sixteen fangs, one block apart along the line to the target, each rising a tick after the last. */
    public void castFangs(EntityLivingBase target) {
        double dx = target.field_70165_t - field_70165_t, dz = target.field_70161_v - field_70161_v;
        // Radians from +x towards +z, so cos gives the x step and sin the z step.
        float yaw = (float) Math.atan2(dz, dx);
        for (int i = 0; i < 16; i++) {
            // Fangs sit 1.25 blocks apart, the first 1.25 and the last 20 blocks out.
            double d = 1.25D * (i + 1);
            // Every fang uses the evoker's own height, the line's yaw in degrees and i + 1,
            // running from 1 to 16.
            field_70170_p.func_72838_d(new EntityEvokerFangs112(field_70170_p, field_70165_t + Math.cos(yaw) * d, field_70163_u,
                    field_70161_v + Math.sin(yaw) * d, (float) Math.toDegrees(yaw), i + 1, this));
        }
    }

    /** Three vexes beside the evoker, each serving it for 30 to 119 seconds. */
    public void summonVexes(EntityLivingBase target) {
        for (int i = 0; i < 3; i++) {
            EntityVex112 vex = new EntityVex112(field_70170_p);
            // Each vex appears at an offset of -1, 0 or 1 on x and z, one block up.
            vex.func_70012_b(field_70165_t - 1.0D + field_70146_Z.nextInt(3), field_70163_u + 1.0D, field_70161_v - 1.0D + field_70146_Z.nextInt(3), 0.0F, 0.0F);
            vex.setOwner(this);
            vex.func_70624_b(target);
            // nextInt(90) gives 0 to 89, so each vex lives 600 to 2380 ticks.
            vex.setLimitedLife(20 * (30 + field_70146_Z.nextInt(90)));
            field_70170_p.func_72838_d(vex);
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Missing keys read as 0 on load, so an evoker without them can cast at once.
        tag.func_74768_a("FangsCooldown", fangsCooldown);
        tag.func_74768_a("VexCooldown", vexCooldown);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        fangsCooldown = tag.func_74762_e("FangsCooldown");
        vexCooldown = tag.func_74762_e("VexCooldown");
    }
}

/*
 * Implements a ranged hostile that picks players in sight first and villagers second, then fires
 * arrows from its own living update rather than through an AI task. The server counts a reload
 * down each tick and, once it is at zero, shoots at the current target if that target is alive,
 * visible and within 16 blocks, then resets the reload. A captain flag is kept alongside and saved
 * under the patrol-leader tag.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Pillager: hunts players and villagers and shoots a bolt every 40 ticks at a visible target
 * within 16 blocks. One guard of each outpost or patrol is its captain.
 */
public class EntityPillager extends EntityMob {
    public static final int RELOAD_TICKS = 40;
    /**
     * Only stored and saved in this class; nothing here changes behaviour for a captain.
     */
    private boolean captain;
    private int reload;

    public EntityPillager(World world) {
        super(world);
        func_70105_a(0.6F, 1.95F);
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(8, new EntityAIWander(this, 0.6D));
        field_70714_bg.func_75776_a(9, new EntityAIWatchClosest(this, EntityPlayer.class, 15.0F));
        field_70714_bg.func_75776_a(10, new EntityAILookIdle(this));
        // Players must be in sight to be picked, villagers need not be.
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 0, true));
        field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget(this, EntityVillager.class, 0, false));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(24.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.35D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    public boolean isCaptain() { return captain; }

    public void setCaptain(boolean captain) { this.captain = captain; }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        // A shot sets the reload to 40, and those 40 ticks only count down, so the next shot can
        // come on the 41st tick at the earliest; with no valid target the reload stays 0 and the
        // check repeats every tick.
        if (reload > 0) { reload--; return; }
        EntityLivingBase target = func_70638_az();
        // 256 is 16 squared, so targets beyond 16 blocks or out of sight are skipped without using
        // the reload.
        if (target == null || !target.func_70089_S() || func_70068_e(target) > 256.0D || !func_70685_l(target)) return;
        EntityArrow bolt = new EntityArrow(field_70170_p);
        bolt.field_70250_c = this;
        // Spawns just under the pillager's eye height so the arrow clears its own head.
        bolt.func_70107_b(field_70165_t, field_70163_u + func_70047_e() - 0.1D, field_70161_v);
        double dx = target.field_70165_t - field_70165_t, dz = target.field_70161_v - field_70161_v;
        double dy = target.field_70163_u + target.func_70047_e() - bolt.field_70163_u;
        // Aim is raised by a fifth of the horizontal distance against the drop, e.g. 2 blocks at
        // 10 blocks away; speed is 1.6 and spread is 14 minus four per difficulty step, so 14 on
        // peaceful down to 2 on hard.
        bolt.func_70186_c(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2D, dz, 1.6F, 14 - field_70170_p.field_73013_u.func_151525_a() * 4);
        field_70170_p.func_72838_d(bolt);
        reload = RELOAD_TICKS;
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Saved under PatrolLeader and read back under the same key.
        tag.func_74757_a("PatrolLeader", captain);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        captain = tag.func_74767_n("PatrolLeader");
    }
}

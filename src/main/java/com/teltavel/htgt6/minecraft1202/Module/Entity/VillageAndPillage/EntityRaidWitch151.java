/*
 * Implements a support mob for raids whose living update, on the server, alternates between
 * healing and harming under one shared cooldown. Each time the cooldown is at zero it scans nearby
 * raiders for the one with the lowest health fraction and heals it; only if none is hurt does it
 * strike its current target directly with magic damage. The static raider test is what both this
 * witch and other code can use to tell raid mobs apart from everything else.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityEvoker112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityVindicator112;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * The witch of a raid wave. Its support work comes first: every 3 seconds it heals the most hurt
 * fellow raider within 8 blocks by 4 health; with no raider to heal it hurls a harming brew
 * (6 magic damage) at its target within 8 blocks.
 */
public class EntityRaidWitch151 extends EntityMob {
    public static final int COOLDOWN = 60;
    private int cooldown;

    public EntityRaidWitch151(World world) {
        super(world);
        func_70105_a(0.6F, 1.95F);
        field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(2, new EntityAIWander(this, 1.0D));
        field_70714_bg.func_75776_a(3, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        // Both idle tasks share priority 3.
        field_70714_bg.func_75776_a(3, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 0, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(26.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    /**
     * Witches count as raiders too, so two witches can heal each other, though never themselves.
     */
    public static boolean isRaider(Object entity) {
        return entity instanceof EntityPillager || entity instanceof EntityVindicator112 || entity instanceof EntityEvoker112
                || entity instanceof EntityRavager || entity instanceof EntityRaidWitch151;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        // Only a heal or a hit sets the cooldown, so with nothing to do the witch checks again
        // every tick.
        if (cooldown > 0) { cooldown--; return; }
        EntityLivingBase patient = null;
        // The search box grows 8 blocks sideways and 4 up and down around the witch's own box.
        for (Object o : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(8.0D, 4.0D, 8.0D))) {
            EntityLivingBase e = (EntityLivingBase) o;
            if (e == this || !isRaider(e) || !e.func_70089_S() || e.func_110143_aJ() >= e.func_110138_aP()) continue;
            // Picks the lowest health fraction, not the lowest health: 10 of 20 (0.5) loses to 30
            // of 100 (0.3). Raiders at full health were skipped above.
            if (patient == null || e.func_110143_aJ() / e.func_110138_aP() < patient.func_110143_aJ() / patient.func_110138_aP()) patient = e;
        }
        if (patient != null) {
            patient.func_70691_i(4.0F);
            cooldown = COOLDOWN;
            return;
        }
        EntityLivingBase target = func_70638_az();
        // 64 is 8 squared; a target farther away or out of sight leaves the cooldown at zero.
        if (target != null && target.func_70089_S() && func_70068_e(target) <= 64.0D && func_70685_l(target)) {
            // Mob damage from the witch marked as magic, for 6 points.
            target.func_70097_a(DamageSource.func_76358_a(this).func_76351_m(), 6.0F);
            cooldown = COOLDOWN;
        }
    }
}

/*
 * Hostile water mob whose current target is shared through data-watcher slot 17 as entity id plus
 * one, so 0 means no beam and clients can draw it. The server advances a counter each tick while
 * the target is alive, visible and within range. When it reaches 80 it deals 6 damage, or 8 for an
 * elder, and starts again. Clients keep their own counter, capped at 80, only to feed
 * getBeamProgress. The elder flag lives in slot 16 and in NBT.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/** Guardian and elder guardian: charges a beam at its target for 80 ticks, then hits it. */
public class EntityBountifulGuardian extends EntityMob {
    public static final int ELDER_WATCHER = 16;
    public static final int TARGET_WATCHER = 17;
    public static final int BEAM_TICKS = 80;
    private int beamTicks;

    public EntityBountifulGuardian(World world) {
        super(world);
        func_70105_a(0.85F, 0.85F);
        field_70715_bh.func_75776_a(1, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 0, true));
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    /** Looting adds a rounded share of a random float to the drop count. */
    public static int lootingBonus(Random random, int looting) {
        // The result lies between 0 and looting inclusive; e.g. looting 3 with a float of 0.5
        // gives round(1.5) = 2.
        return Math.round(random.nextFloat() * looting);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(ELDER_WATCHER, (byte) 0);
        field_70180_af.func_75682_a(TARGET_WATCHER, 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.5D);
    }

    public boolean isElder() { return field_70180_af.func_75683_a(ELDER_WATCHER) != 0; }

    public void setElder(boolean elder) {
        field_70180_af.func_75692_b(ELDER_WATCHER, (byte) (elder ? 1 : 0));
        if (elder) {
            // Only setting the flag changes size and maximum health; clearing it leaves both as
            // they were.
            func_70105_a(1.9975F, 1.9975F);
            func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(80.0D);
        }
    }

    public EntityLivingBase getBeamTarget() {
        int id = field_70180_af.func_75679_c(TARGET_WATCHER);
        // The watched value is id plus one, so 0 means no target and the lookup subtracts one
        // again.
        if (id == 0 || field_70170_p == null) return null;
        Entity entity = field_70170_p.func_73045_a(id - 1);
        return entity instanceof EntityLivingBase ? (EntityLivingBase) entity : null;
    }

    public float getBeamProgress(float partialTicks) {
        // Progress rises from 0 toward 1 as the counter nears 80; e.g. 40 ticks with a partial
        // tick of 0.5 gives 40.5 / 80 = 0.50625.
        return (beamTicks + partialTicks) / BEAM_TICKS;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        EntityLivingBase target = func_70638_az();
        if (field_70170_p.field_72995_K) {
            // On the client the counter climbs by one per tick while a target id is visible,
            // capped at 80, and drops to 0 when the id is cleared.
            beamTicks = getBeamTarget() == null ? 0 : Math.min(BEAM_TICKS, beamTicks + 1);
            return;
        }
        // 256 is compared against a squared distance, so the range is 16 blocks. Losing the target
        // clears both the counter and the watched id, so the next beam charges from zero.
        if (target == null || !target.func_70089_S() || !func_70685_l(target) || func_70068_e(target) > 256.0D) {
            beamTicks = 0;
            field_70180_af.func_75692_b(TARGET_WATCHER, 0);
            return;
        }
        // Written every tick, so a change of target also moves the beam on clients.
        field_70180_af.func_75692_b(TARGET_WATCHER, target.func_145782_y() + 1);
        if (++beamTicks >= BEAM_TICKS) {
            float damage = isElder() ? 8.0F : 6.0F;
            target.func_70097_a(DamageSource.func_76358_a(this), damage);
            beamTicks = 0;
        }
    }

    @Override
    protected void func_70628_a(boolean playerHit, int looting) {
        // Drops 0 to 2 shards plus the looting bonus; a total of 0 drops nothing.
        int shards = field_70146_Z.nextInt(3) + lootingBonus(field_70146_Z, looting);
        if (shards > 0) func_145779_a(BountifulContent.prismarineShard, shards);
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("Elder", isElder());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Loading goes through setElder, so a saved elder also gets back its larger box and 80
        // maximum health.
        setElder(tag.func_74767_n("Elder"));
    }

    /** In water, unless the game is peaceful, where it is dark enough and its box meets no entity and no block (the base check refuses any liquid). */
    @Override
    public boolean func_70601_bi() {
        return field_70170_p.func_147439_a((int) Math.floor(field_70165_t), (int) Math.floor(field_70163_u), (int) Math.floor(field_70161_v)).func_149688_o() == net.minecraft.block.material.Material.field_151586_h
            && field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL && func_70814_o()
            && field_70170_p.func_72855_b(field_70121_D) && field_70170_p.func_72945_a(this, field_70121_D).isEmpty();
    }
}

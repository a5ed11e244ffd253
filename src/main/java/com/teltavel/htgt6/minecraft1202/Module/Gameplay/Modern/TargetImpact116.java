/*
 * Handles projectiles that hit blocks in worlds where field_72995_K is false. onImpact checks the
 * hit first. It then lights candles for burning projectiles of five listed types. On a target
 * block it anchors fishing hooks, gets the strength and pulse length from TargetSignal116, and
 * calls the block's hit. A full-strength hit whose player owner is at least 30 blocks away
 * horizontally completes bullseye.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Target;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityThrownTrident;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityCrossbowRocket143;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;

import cpw.mods.fml.common.ObfuscationReflectionHelper;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.util.MovingObjectPosition;

public final class TargetImpact116 {

    /**
     * Handles a projectile hitting a block. Burning projectiles light candles.
     * On a target block a fishing hook is anchored to it; arrows and tridents
     * pulse for one second, other projectiles for 0.4 seconds.
     */
    public static void onImpact(Entity projectile, MovingObjectPosition hit) {
        // These early returns ensure that the hit fields and world read below are non-null.
        if (projectile == null || projectile.field_70170_p == null
                || projectile.field_70170_p.field_72995_K
                || hit == null
                || hit.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK
                || hit.field_72307_f == null) return;
        // When acceptsTargetImpact116 returns false, the trident's hit has no effect here at all,
        // including on candles.
        if (projectile instanceof EntityThrownTrident
                && !((EntityThrownTrident) projectile).acceptsTargetImpact116())
            return;
        if (!projectile.field_70170_p.func_72899_e(
                hit.field_72311_b, hit.field_72312_c, hit.field_72309_d))
            return;
        Block block = projectile.field_70170_p.func_147439_a(
                hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
        // Candle lighting runs for any block, before the target check. It needs func_70027_ad to
        // be true and one of the five listed types, and fish hooks are not among them.
        if (projectile.func_70027_ad()
                && (projectile instanceof EntityArrow
                || projectile instanceof EntityThrowable
                || projectile instanceof EntityFireball
                || projectile instanceof EntityThrownTrident
                || projectile instanceof EntityCrossbowRocket143))
            CandleIgnition117.light(projectile.field_70170_p,
                    hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
        if (!(block instanceof BlockBackport120Target)) return;
        // A hook is anchored and still makes the block pulse.
        if (projectile instanceof EntityFishHook)
            anchorHook((EntityFishHook) projectile, hit, block);
        // For example, a hit at the exact center of the top face gives distance 0 and strength 15.
        // Pulses last 20 ticks for arrows and tridents and 8 for everything else.
        int strength = TargetSignal116.strength(hit.field_72310_e,
                hit.field_72307_f.field_72450_a,
                hit.field_72307_f.field_72448_b,
                hit.field_72307_f.field_72449_c);
        ((BlockBackport120Target) block).hit(projectile.field_70170_p,
                hit.field_72311_b, hit.field_72312_c,
                hit.field_72309_d, strength,
                TargetSignal116.pulseTicks(
                        projectile instanceof EntityArrow
                                || projectile instanceof EntityThrownTrident));
        // 900 is 30 squared, measured horizontally between the projectile and the owner's position
        // at impact, so height is ignored. For example, dx 18 and dz 24 give 324 + 576 = 900,
        // which qualifies.
        Entity owner = owner(projectile);
        if (owner instanceof EntityPlayer && strength == 15) {
            double dx = projectile.field_70165_t - owner.field_70165_t;
            double dz = projectile.field_70161_v - owner.field_70161_v;
            if (dx * dx + dz * dz >= 900.0D)
                BackportAchievements120.complete((EntityPlayer) owner, "bullseye");
        }
    }

    /** Uses the saved metadata when the embedded block is a target block. */
    public static int embeddingMetadata(int actual, int saved,
            Block embeddedBlock) {
        return embeddedBlock instanceof BlockBackport120Target ? saved : actual;
    }

    /**
     * Uses reflection to write the hit x, y and z and the block into four private EntityFishHook
     * fields, looked up by the names given.
     */
    private static void anchorHook(EntityFishHook hook,
            MovingObjectPosition hit, Block block) {
        ObfuscationReflectionHelper.setPrivateValue(EntityFishHook.class,
                hook, Integer.valueOf(hit.field_72311_b),
                new String[] {"field_146037_g"});
        ObfuscationReflectionHelper.setPrivateValue(EntityFishHook.class,
                hook, Integer.valueOf(hit.field_72312_c),
                new String[] {"field_146048_h"});
        ObfuscationReflectionHelper.setPrivateValue(EntityFishHook.class,
                hook, Integer.valueOf(hit.field_72309_d),
                new String[] {"field_146050_i"});
        ObfuscationReflectionHelper.setPrivateValue(EntityFishHook.class,
                hook, block, new String[] {"field_146046_j"});
    }

    /**
     * Finds the shooter by checking projectile types in this order. Any other type returns null,
     * so its hits never award bullseye.
     */
    private static Entity owner(Entity projectile) {
        if (projectile instanceof EntityArrow)
            return ((EntityArrow) projectile).field_70250_c;
        if (projectile instanceof EntityThrowable)
            return ((EntityThrowable) projectile).func_85052_h();
        if (projectile instanceof EntityFireball)
            return ((EntityFireball) projectile).field_70235_a;
        if (projectile instanceof EntityFishHook)
            return ((EntityFishHook) projectile).field_146042_b;
        if (projectile instanceof EntityCrossbowRocket143)
            return ((EntityCrossbowRocket143) projectile).getOwner();
        return null;
    }

    private TargetImpact116() {}
}

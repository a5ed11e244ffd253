/*
 * Keeps a per-entity freeze counter in Forge entity data, clamped to 0..140, and turns it into a
 * movement-speed penalty. expose() raises the counter by one per call for entities that can
 * freeze, otherwise lowers it by two, and stamps the world time. tick(), run on each living
 * update, lowers the counter by two when the stamp shows no exposure on the previous tick. Unless
 * field_72995_K is set, it then swaps a single UUID-keyed speed modifier scaled by the counter.
 * fall() clears the fall distance over powderSnow.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnPolarBear;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnStray;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.monster.EntityBlaze;
import net.minecraft.entity.monster.EntityMagmaCube;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntitySnowman;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

public final class Freezing117 {
    /**
     * Only entities that have this key are processed by tick.
     */
    public static final String TICKS = "HTGT6PowderSnowTicks";
    /**
     * World time of the last expose call.
     */
    public static final String LAST = "HTGT6PowderSnowLast";
    /**
     * A fixed UUID lets tick find and replace its own modifier instead of stacking new ones.
     */
    private static final UUID SPEED = UUID.fromString("5c4d6063-1170-4447-9604-442c90e09c31");

    /**
     * Returns false for a player whose field_71075_bZ.field_75098_d is set, for a skeleton whose
     * func_82202_m() is 0, and for the listed mob types. It also returns false for any living
     * entity wearing one of the four listed items in slots 1 to 4.
     */
    public static boolean canFreeze(Entity e) {
        if (e instanceof EntityPlayer && ((EntityPlayer) e).field_71075_bZ.field_75098_d) return false;
        if (e instanceof EntitySkeleton && ((EntitySkeleton) e).func_82202_m() == 0
                || e instanceof EntityFrostburnStray || e instanceof EntityFrostburnPolarBear
                || e instanceof EntitySnowman || e instanceof EntityWither) return false;
        if (e instanceof EntityLivingBase) {
            for (int slot = 1; slot <= 4; slot++) {
                ItemStack armor = ((EntityLivingBase) e).func_71124_b(slot);
                if (armor != null && (armor.func_77973_b() == Items.field_151021_T
                        || armor.func_77973_b() == Items.field_151026_S
                        || armor.func_77973_b() == Items.field_151027_R
                        || armor.func_77973_b() == Items.field_151024_Q)) return false;
            }
        }
        return true;
    }

    public static int ticks(Entity e) {
        return Math.max(0, Math.min(140, e.getEntityData().func_74762_e(TICKS)));
    }

    public static float damage(Entity e) {
        return e instanceof EntityBlaze || e instanceof EntityMagmaCube || e instanceof EntityStrider116
                ? 5.0F : 1.0F;
    }

    public static void expose(Entity e, long now) {
        NBTTagCompound data = e.getEntityData();
        int previous = ticks(e);
        // Example: 140 consecutive calls from 0 saturate the counter at 140. A non-freezing entity
        // sheds 2 per call down to 0.
        data.func_74768_a(TICKS, canFreeze(e) ? Math.min(140, previous + 1) : Math.max(0, previous - 2));
        data.func_74772_a(LAST, now);
    }

    @SubscribeEvent
    public void fall(LivingFallEvent event) {
        EntityLivingBase e = event.entityLiving;
        int x = MathHelper.func_76128_c(e.field_70165_t);
        // Probes the block 0.2 below the bottom of the bounding box and checks func_72899_e first.
        int y = MathHelper.func_76128_c(e.field_70121_D.field_72338_b - 0.2D);
        int z = MathHelper.func_76128_c(e.field_70161_v);
        if (e.field_70170_p.func_72899_e(x, y, z)
                && e.field_70170_p.func_147439_a(x, y, z) == Backport120Content.powderSnow) {
            event.distance = 0.0F;
        }
    }

    @SubscribeEvent
    public void update(LivingEvent.LivingUpdateEvent event) {
        tick(event.entityLiving);
    }

    public static void tick(EntityLivingBase e) {
        // Runs for every entity, even one without TICKS data.
        SkeletonFreezing117.tick(e);
        NBTTagCompound data = e.getEntityData();
        if (!data.func_74764_b(TICKS)) return;
        long now = e.field_70170_p.func_82737_E();
        // Thaw when the entity was not exposed during the previous tick
        if (!data.func_74764_b(LAST) || now - data.func_74763_f(LAST) > 1L || now < data.func_74763_f(LAST)) {
            data.func_74768_a(TICKS, Math.max(0, ticks(e) - 2));
        }
        if (e.field_70170_p.field_72995_K) return;
        IAttributeInstance speed = e.func_110148_a(SharedMonsterAttributes.field_111263_d);
        if (speed == null) return;
        AttributeModifier previous = speed.func_111127_a(SPEED);
        int x = MathHelper.func_76128_c(e.field_70165_t);
        int y = MathHelper.func_76128_c(e.field_70121_D.field_72338_b - 0.5D);
        int z = MathHelper.func_76128_c(e.field_70161_v);
        // amount is -0.05 * ticks / 140, so 70 ticks give -0.025 and 140 give -0.05. It is 0 when
        // the counter is 0, the block 0.5 below is not func_72899_e, or func_147437_c is true
        // there.
        double amount = ticks(e) > 0 && e.field_70170_p.func_72899_e(x, y, z)
                && !e.field_70170_p.func_147437_c(x, y, z) ? -0.05D * ticks(e) / 140.0D : 0.0D;
        // Leaves an unchanged modifier alone instead of removing and re-adding it each tick.
        if (previous != null && Double.compare(previous.func_111164_d(), amount) == 0) return;
        if (previous != null) speed.func_111124_b(previous);
        // Operation 0, and the modifier is only added when amount is nonzero.
        if (amount != 0.0D) speed.func_111121_a(new AttributeModifier(SPEED,
                "Powder snow freezing", amount, 0).func_111168_a(false));
    }
}

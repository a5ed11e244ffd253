package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnStray;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Combat Update arrow: a tipped arrow carries one potion effect that it gives to what it hits.
 * damageTarget replaces the damage call inside every arrow's update, so strays' arrows slow too.
 */
public class EntityCombatArrow extends EntityArrow {
    private int potionId = -1;
    private int duration;
    private int amplifier;

    public EntityCombatArrow(World world) {
        super(world);
    }

    /** Deals the arrow's damage, then adds the tipped effect or a stray's slowness to a living target. */
    public static boolean damageTarget(Entity target, DamageSource source, float amount, EntityArrow arrow) {
        boolean hit = target.func_70097_a(source, amount);
        if (!hit || !(target instanceof EntityLivingBase)) return hit;
        EntityLivingBase living = (EntityLivingBase) target;
        if (arrow instanceof EntityCombatArrow && ((EntityCombatArrow) arrow).potionId >= 0) {
            EntityCombatArrow tipped = (EntityCombatArrow) arrow;
            living.func_70690_d(new PotionEffect(tipped.potionId, Math.max(1, tipped.duration / 8), tipped.amplifier));
        } else if (arrow.field_70250_c instanceof EntityFrostburnStray) {
            living.func_70690_d(new PotionEffect(Potion.field_76421_d.field_76415_H, 600, 0));
        }
        return hit;
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("PotionId", potionId);
        tag.func_74768_a("PotionDuration", duration);
        tag.func_74768_a("PotionAmplifier", amplifier);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        potionId = tag.func_150297_b("PotionId", 99) ? tag.func_74762_e("PotionId") : -1;
        duration = tag.func_74762_e("PotionDuration");
        amplifier = tag.func_74762_e("PotionAmplifier");
    }
}

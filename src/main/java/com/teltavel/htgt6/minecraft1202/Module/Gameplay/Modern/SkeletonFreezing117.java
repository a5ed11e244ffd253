/*
 * Times contact for plain skeletons and turns them into EntityFrostburnStray. tick counts contact
 * as present when HTGT6PowderSnowLast holds this tick's or the previous tick's time; 140 ticks of
 * unbroken contact store a 300-tick CONVERSION countdown, and convert runs once it drops below
 * zero. Losing contact resets both counters.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnStray;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.nbt.NBTTagCompound;

public final class SkeletonFreezing117 {

    public static final String EXPOSURE = "HTGT6SkeletonSnow";
    public static final String CONVERSION = "HTGT6StrayConversion";

    private SkeletonFreezing117() {
    }

    public static void tick(EntityLivingBase entity) {
        // Exact class match excludes subclasses, and func_82202_m must return 0.
        if (entity.getClass() != EntitySkeleton.class || ((EntitySkeleton)entity).func_82202_m() != 0 || entity.field_70170_p.field_72995_K || !entity.func_70089_S()) return;
        NBTTagCompound data = entity.getEntityData();
        long elapsed = entity.field_70170_p.func_82737_E() - data.func_74763_f("HTGT6PowderSnowLast");
        // An elapsed time of 0 or 1 counts; a missing key or a negative elapsed time does not.
        boolean contact = data.func_74764_b("HTGT6PowderSnowLast") && elapsed >= 0L && elapsed <= 1L;
        if (!contact) {
            // Reset to -1, so after a break it takes 141 contact ticks to reach 140, against 140
            // when the key was never set.
            data.func_74768_a(EXPOSURE, -1);
            data.func_82580_o(CONVERSION);
            return;
        }
        if (data.func_74764_b(CONVERSION)) {
            int time = data.func_74762_e(CONVERSION) - 1;
            data.func_74768_a(CONVERSION, time);
            // From 300, time first goes below zero on the 301st contact tick; if convert then
            // fails, the negative value stays and each further contact tick retries.
            if (time < 0) convert((EntitySkeleton)entity);
        } else {
            int time = data.func_74762_e(EXPOSURE) + 1;
            data.func_74768_a(EXPOSURE, time);
            if (time >= 140) data.func_74768_a(CONVERSION, 300);
        }
    }

    public static boolean convert(EntitySkeleton skeleton) {
        if (skeleton.field_70170_p.field_72995_K || skeleton.field_70128_L) return false;
        EntityFrostburnStray stray = new EntityFrostburnStray(skeleton.field_70170_p);
        NBTTagCompound saved = new NBTTagCompound();
        // The stray is loaded from the skeleton's saved data without its UUID keys and Riding, so
        // it gets its own identity and the mount is linked again below.
        skeleton.func_70109_d(saved);
        saved.func_82580_o("UUIDMost");
        saved.func_82580_o("UUIDLeast");
        saved.func_82580_o("Riding");
        stray.func_70020_e(saved);
        // The counters and contact keys copied over are cleared so the stray starts fresh.
        stray.getEntityData().func_82580_o(CONVERSION);
        stray.getEntityData().func_82580_o(EXPOSURE);
        stray.getEntityData().func_82580_o("HTGT6PowderSnowTicks");
        stray.getEntityData().func_82580_o("HTGT6PowderSnowLast");
        // If the spawn fails, the skeleton stays and false is returned.
        if (!skeleton.field_70170_p.func_72838_d(stray)) return false;
        // The mount and rider are linked to the stray before the skeleton is removed.
        if (skeleton.field_70154_o != null) stray.func_70078_a(skeleton.field_70154_o);
        if (skeleton.field_70153_n != null) skeleton.field_70153_n.func_70078_a(stray);
        skeleton.func_70106_y();
        skeleton.field_70170_p.func_72956_a(stray, "htgt6:entity.skeleton.converted_to_stray", 1.0F, 1.0F);
        return true;
    }
}

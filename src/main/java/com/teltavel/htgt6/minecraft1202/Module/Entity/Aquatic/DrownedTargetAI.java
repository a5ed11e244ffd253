/*
 * Picks an attack target for a drowned: at most once every 10 ticks, it chooses the nearest entity
 * of the configured class within the clamped range that passes allowed and the base class's
 * func_75296_a check. When the task starts, that choice is set as the drowned's target. The
 * continue check reuses allowed, so a target that stops qualifying, such as one out of water
 * during the day, ends the task.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAITarget;
import net.minecraft.entity.player.EntityPlayer;

public final class DrownedTargetAI extends EntityAITarget {
    private final EntityDrowned drowned;
    private final Class<? extends EntityLivingBase> targetClass;
    private EntityLivingBase selected;
    /**
     * Value of field_70173_aa before which func_75250_a returns false without searching.
     */
    private int nextSearchTick;

    public DrownedTargetAI(EntityDrowned drowned, Class<? extends EntityLivingBase> targetClass) {
        super(drowned, true, false);
        this.drowned = drowned;
        this.targetClass = targetClass;
        func_75248_a(1);
    }

    @Override
    protected double func_111175_f() {
        // Clamps the base range to between 1 and 32; for example, 48 becomes 32 and 0 becomes 1.
        return Math.min(32.0, Math.max(1.0, super.func_111175_f()));
    }

    @Override
    public boolean func_75250_a() {
        // Cleared first, so a throttled or failed call leaves no stale choice for func_75249_e.
        this.selected = null;
        if (this.drowned.field_70170_p.field_72995_K
            || this.drowned.field_70173_aa < this.nextSearchTick) {
            return false;
        }

        // The delay is set before searching, so the next search waits 10 ticks whether or not a
        // target is found.
        this.nextSearchTick = this.drowned.field_70173_aa + 10;
        double range = func_111175_f();
        // Compared with func_70068_e results; only greater distances are skipped, so a candidate
        // at an equal distance replaces the current choice.
        double bestDistance = range * range;
        List candidates = this.drowned.field_70170_p.func_82733_a(
            this.targetClass,
            this.drowned.field_70121_D.func_72314_b(range, range, range),
            null
        );

        for (Object candidateObject : candidates) {
            if (!(candidateObject instanceof EntityLivingBase)) {
                continue;
            }
            EntityLivingBase candidate = (EntityLivingBase) candidateObject;
            if (!allowed(candidate)) {
                continue;
            }
            double distance = this.drowned.func_70068_e(candidate);
            if (distance > bestDistance || !func_75296_a(candidate, false)) {
                continue;
            }
            bestDistance = distance;
            this.selected = candidate;
        }

        return this.selected != null;
    }

    @Override
    public boolean func_75253_b() {
        // Checks allowed on the current attack target first, then the base check.
        return allowed(this.drowned.func_70638_az()) && super.func_75253_b();
    }

    private boolean allowed(EntityLivingBase target) {
        if (target == null
            || target == this.drowned
            || !this.targetClass.isInstance(target)
            || target.field_70170_p != this.drowned.field_70170_p
            || !target.func_70089_S()
            || target.func_85032_ar()) {
            return false;
        }
        if (target instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) target;
            // Players with either of these capability flags set are never chosen.
            if (player.field_71075_bZ.field_75098_d || player.field_71075_bZ.field_75102_a) {
                return false;
            }
        }
        // During the day only targets in water are pursued.
        return !this.drowned.field_70170_p.func_72935_r() || target.func_70090_H();
    }

    @Override
    public void func_75249_e() {
        // Applies the candidate picked by the most recent func_75250_a call.
        this.drowned.func_70624_b(this.selected);
        super.func_75249_e();
    }

    @Override
    public void func_75251_c() {
        this.selected = null;
        super.func_75251_c();
    }
}

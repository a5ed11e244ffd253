/*
 * Base AI task that selects the nearest living entity the subclass accepts, within the owner's
 * follow range and with a clear sight line through loaded chunks. Scans run at most every 10 ticks
 * through nextScanTick, which the start check and the per-tick update share. The target is dropped
 * when it becomes invalid, when the owner's attack target changes elsewhere, or after more than 60
 * consecutive checks without sight.
 */
package com.teltavel.htgt6.endoftheworld;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

abstract class FutureFactionTargetAI extends EntityAIBase {
    protected final EntityCreature owner;
    private EntityLivingBase selected;
    private int nextScanTick, unseenTicks;

    FutureFactionTargetAI(EntityCreature owner) {
        this.owner = owner;
        // Mutex bit 1 keeps this task from running alongside other tasks that use the same bit.
        func_75248_a(1);
    }

    protected abstract boolean accepts(EntityLivingBase entity);
    protected double range() { return owner.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e(); }
    protected boolean visible(EntityLivingBase entity) { return hasLoadedSight(owner, entity); }

    static boolean hasLoadedSight(EntityLivingBase source, EntityLivingBase target) {
        Vec3 from = Vec3.func_72443_a(source.field_70165_t, source.field_70163_u + source.func_70047_e(), source.field_70161_v);
        Vec3 to = Vec3.func_72443_a(target.field_70165_t, target.field_70163_u + target.func_70047_e(), target.field_70161_v);
        // Fails when any chunk in the box spanning both eye points, padded by one block, is not
        // loaded, so the ray trace only touches loaded chunks.
        if (!source.field_70170_p.func_72904_c(MathHelper.func_76128_c(Math.min(from.field_72450_a, to.field_72450_a)) - 1,
                MathHelper.func_76128_c(Math.min(from.field_72448_b, to.field_72448_b)) - 1,
                MathHelper.func_76128_c(Math.min(from.field_72449_c, to.field_72449_c)) - 1,
                MathHelper.func_76128_c(Math.max(from.field_72450_a, to.field_72450_a)) + 1,
                MathHelper.func_76128_c(Math.max(from.field_72448_b, to.field_72448_b)) + 1,
                MathHelper.func_76128_c(Math.max(from.field_72449_c, to.field_72449_c)) + 1)) return false;
        // The ray ignores liquids and blocks that have no bounding box, and any block it hits
        // counts as blocking sight.
        MovingObjectPosition blocker = source.field_70170_p.func_147447_a(from, to, false, true, false);
        return blocker == null;
    }

    private boolean valid(EntityLivingBase entity) {
        double distance = range();
        return entity != null && entity != owner && entity.field_70170_p == owner.field_70170_p && entity.func_70089_S() &&
                owner.func_70068_e(entity) <= distance * distance && accepts(entity);
    }

    private EntityLivingBase nearest() {
        EntityLivingBase best = null;
        // Starting bestDistance at range squared rejects anything farther away. Because the test
        // is <=, an equal-distance candidate later in the list replaces the earlier one.
        double range = range(), bestDistance = range * range;
        for (Object object : owner.field_70170_p.func_72872_a(EntityLivingBase.class,
                owner.field_70121_D.func_72314_b(range, range, range))) {
            EntityLivingBase candidate = (EntityLivingBase) object;
            double distance = owner.func_70068_e(candidate);
            if (distance <= bestDistance && valid(candidate) && visible(candidate)) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return best;
    }

    public boolean func_75250_a() {
        if (owner.field_70170_p.field_72995_K || !owner.func_70089_S() || owner.field_70173_aa < nextScanTick) return false;
        // Throttles scanning to once per 10 ticks of the owner's age.
        nextScanTick = owner.field_70173_aa + 10;
        selected = nearest();
        return selected != null;
    }

    public void func_75249_e() {
        owner.func_70624_b(selected);
        unseenTicks = 0;
    }

    public boolean func_75253_b() {
        // If something else changed the owner's attack target, this task ends instead of fighting
        // over it.
        if (owner.field_70170_p.field_72995_K || owner.func_70638_az() != selected || !valid(selected)) return false;
        if (visible(selected)) unseenTicks = 0;
        else if (++unseenTicks > 60) return false;
        return true;
    }

    public void func_75246_d() {
        if (owner.field_70170_p.field_72995_K || owner.field_70173_aa < nextScanTick) return;
        nextScanTick = owner.field_70173_aa + 10;
        EntityLivingBase replacement = nearest();
        // A closer visible target found by the periodic rescan replaces the current one.
        if (replacement != null && replacement != selected) {
            selected = replacement;
            owner.func_70624_b(selected);
            unseenTicks = 0;
        }
    }

    public void func_75251_c() {
        // Clears the attack target only if it is still this task's choice, so it never erases a
        // target set elsewhere.
        if (owner.func_70638_az() == selected) owner.func_70624_b(null);
        selected = null;
        unseenTicks = 0;
    }
}

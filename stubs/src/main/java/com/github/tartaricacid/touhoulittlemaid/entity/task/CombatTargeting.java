// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.entity.task): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

/** Picks the maid's target: the nearest monster within the given range and 4 blocks up or down. */
public class CombatTargeting {
    public static void updateTarget(com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid a0, double a1) {
        net.minecraft.util.AxisAlignedBB box = net.minecraft.util.AxisAlignedBB.func_72330_a(a0.field_70165_t - a1, a0.field_70163_u - 4.0D, a0.field_70161_v - a1, a0.field_70165_t + a1, a0.field_70163_u + 4.0D, a0.field_70161_v + a1);
        net.minecraft.entity.EntityLivingBase best = null;
        for (Object o : a0.field_70170_p.func_72872_a(net.minecraft.entity.monster.EntityMob.class, box))
            if (best == null || a0.func_70068_e((net.minecraft.entity.Entity) o) < a0.func_70068_e(best)) best = (net.minecraft.entity.EntityLivingBase) o;
        a0.func_70624_b(best);
    }
}

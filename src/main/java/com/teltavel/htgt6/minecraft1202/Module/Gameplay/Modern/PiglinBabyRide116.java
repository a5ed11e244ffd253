/*
 * Drives a baby piglin's urge to climb onto a baby hoglin, or onto the baby piglins already riding
 * it, as an entity AI task. shouldExecute picks the nearest visible rideable hoglin within 16
 * blocks and starts a random cooldown, startExecuting sets a random ride time, updateTask paths
 * toward the target and mounts the current top of its stack once close, and resetTask stops the
 * path. The static top helper is used by the picking, continuing and mounting steps, so a stack
 * that fills up or stops being rideable ends the task.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.EntityAIBase;

public final class PiglinBabyRide116 extends EntityAIBase {

    private final EntityPiglin116 piglin;

    private EntityHoglin116 target;

    private int pathDelay;

    public PiglinBabyRide116(EntityPiglin116 piglin) {
        this.piglin = piglin;
        // Mutex bit 1 keeps this task from running alongside other tasks that claim the same bit.
        func_75248_a(1);
    }

    /** Returns the topmost free entity of a baby hoglin stack, or null if it can't be ridden. */
    public static Entity top(EntityHoglin116 hoglin) {
        if (hoglin == null || !hoglin.func_70089_S() || !hoglin.func_70631_g_()) {
            return null;
        }

        // Walks up at most three riders: a hoglin carrying two baby piglins returns the second
        // piglin, while one carrying three returns null, so a stack never grows past a hoglin and
        // three piglins; any rider that isn't a baby piglin also makes the stack unrideable.
        Entity top = hoglin;
        for (int i = 0; i < 3; i++) {
            if (top.field_70153_n == null) {
                return top;
            }
            if (!(top.field_70153_n instanceof EntityPiglin116)
                    || !((EntityPiglin116) top.field_70153_n).func_70631_g_()) {
                return null;
            }
            top = top.field_70153_n;
        }
        return null;
    }

    public static boolean validMount(Entity mount) {
        return mount != null && mount.func_70089_S() && ((mount instanceof EntityPiglin116
                && ((EntityPiglin116) mount).func_70631_g_())
                || (mount instanceof EntityHoglin116 && ((EntityHoglin116) mount).func_70631_g_()));
    }

    @Override
    public boolean func_75250_a() {
        if (!piglin.func_70631_g_()
                || piglin.field_70154_o != null
                || piglin.babyRideCooldown > 0
                || piglin.isAdmiring()
                || piglin.func_70643_av() != null) {
            return false;
        }

        // The cooldown of 200 to 800 ticks is set on every call that passes the guard, even when
        // no target is found, so a failed search is not repeated every tick.
        piglin.babyRideCooldown = 200 + piglin.func_70681_au().nextInt(601);
        target = null;

        // 256 is 16 squared, so only hoglins closer than 16 blocks can win, and each closer
        // visible rideable hoglin replaces the previous pick.
        double best = 256.0D;
        @SuppressWarnings("unchecked")
        List<EntityHoglin116> hoglins = piglin.field_70170_p.func_72872_a(
                EntityHoglin116.class,
                piglin.field_70121_D.func_72314_b(16.0D, 8.0D, 16.0D));

        for (EntityHoglin116 hoglin : hoglins) {
            double d = piglin.func_70068_e(hoglin);
            if (d < best && top(hoglin) != null && piglin.func_70635_at().func_75522_a(hoglin)) {
                best = d;
                target = hoglin;
            }
        }

        return target != null;
    }

    @Override
    public void func_75249_e() {
        // Ride time is 200 to 600 ticks; a pathDelay of 0 makes the first update path immediately.
        piglin.babyRideTime = 200 + piglin.func_70681_au().nextInt(401);
        pathDelay = 0;
    }

    @Override
    public boolean func_75253_b() {
        // Mounting sets the piglin's own ride entity, which ends the task at the next check;
        // top(target) runs before the distance check and returns null for a null target, so the
        // distance is only taken for a real target.
        return piglin.func_70631_g_()
                && piglin.field_70154_o == null
                && piglin.babyRideTime > 0
                && !piglin.isAdmiring()
                && piglin.func_70643_av() == null
                && top(target) != null
                && piglin.func_70068_e(target) < 256.0D;
    }

    @Override
    public void func_75246_d() {
        // 2.25 is 1.5 squared; top is taken again here because another piglin may have climbed
        // onto the stack since the target was picked.
        if (piglin.func_70068_e(target) < 2.25D) {
            Entity mount = top(target);
            if (mount != null) {
                piglin.func_70078_a(mount);
                piglin.func_70661_as().func_75499_g();
            }
            return;
        }

        // Repaths once every 20 ticks at speed 0.8 rather than every tick.
        if (--pathDelay <= 0) {
            pathDelay = 20;
            piglin.func_70661_as().func_75497_a(target, 0.8D);
        }
    }

    @Override
    public void func_75251_c() {
        piglin.func_70661_as().func_75499_g();
        target = null;
    }
}

package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Vec3;

/**
 * 1.13 swimming: a player sprinting with its head under water swims. It moves along its look
 * direction, has less water drag, and keeps sprinting when it bumps into something.
 */
public final class PlayerSwimming120 {
    private static final Map<EntityLivingBase, Boolean> SWIMMING =
            Collections.synchronizedMap(new WeakHashMap<EntityLivingBase, Boolean>());

    private PlayerSwimming120() {}

    public static boolean isSwimming(EntityLivingBase entity) {
        return entity != null && SWIMMING.containsKey(entity);
    }

    /** Runs at the start of moveEntityWithHeading with the entity's jumping flag. */
    public static void beforeTravel(EntityLivingBase entity, boolean jumping) {
        if (!(entity instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) entity;
        boolean wasSwimming = isSwimming(player);
        boolean swimming = !player.field_71075_bZ.field_75100_b && player.field_70154_o == null
                && player.func_70051_ag() && player.func_70090_H()
                && (wasSwimming || player.func_70055_a(Material.field_151586_h));
        if (swimming) SWIMMING.put(player, Boolean.TRUE); else SWIMMING.remove(player);
        if (swimming != wasSwimming) SwimmingPose120.apply(player,
                swimming ? SwimmingPose120.SWIMMING : SwimmingPose120.STANDING);
        if (!swimming) return;
        Vec3 look = player.func_70040_Z();
        double lookY = look.field_72448_b;
        // Diving follows the look faster than rising; jumping always lets the player rise.
        if (lookY <= 0.0D || jumping) {
            player.field_70181_x += (lookY - player.field_70181_x) * (lookY < -0.2D ? 0.085D : 0.06D);
        }
    }

    /** Water drag: a swimming player slows down less (0.9 instead of the given default). */
    public static float waterDrag(EntityLivingBase entity, float drag) {
        return isSwimming(entity) ? Math.max(drag, 0.9F) : drag;
    }

    /** Passes the collision flag that stops sprinting; a swimming player keeps sprinting. */
    public static boolean sprintSurface(boolean collided, EntityPlayer player) {
        return collided && !isSwimming(player);
    }
}

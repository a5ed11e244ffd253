package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;

/** Player poses: 0 standing (1.8), 1 crouching (1.5), 2 swimming or crawling (0.6). */
public final class SwimmingPose120 {
    public static final int STANDING = 0, CROUCHING = 1, SWIMMING = 2;
    private static final Map<EntityPlayer, Integer> POSES = new WeakHashMap<EntityPlayer, Integer>();

    private SwimmingPose120() {}

    public static float standingHeight(EntityPlayer player) {
        return 1.8F;
    }

    public static float height(EntityPlayer player, int pose) {
        return pose == SWIMMING ? 0.6F : pose == CROUCHING ? 1.5F : standingHeight(player);
    }

    public static synchronized int pose(EntityPlayer player) {
        Integer pose = POSES.get(player);
        return pose == null ? STANDING : pose;
    }

    /** Sets the pose and resizes the player's height and box from its feet. */
    public static void apply(EntityPlayer player, int pose) {
        synchronized (SwimmingPose120.class) {
            if (pose == STANDING) POSES.remove(player); else POSES.put(player, pose);
        }
        float height = height(player, pose);
        player.field_70131_O = height;
        AxisAlignedBB box = player.field_70121_D;
        box.func_72324_b(box.field_72340_a, box.field_72338_b, box.field_72339_c,
                box.field_72336_d, box.field_72338_b + height, box.field_72334_f);
    }

    /** Eye height filter: a swimming player looks out from 0.4 above its feet. */
    public static float eye(float eyeHeight, EntityPlayer player) {
        return pose(player) == SWIMMING ? eyeHeight - 1.22F : eyeHeight;
    }
}

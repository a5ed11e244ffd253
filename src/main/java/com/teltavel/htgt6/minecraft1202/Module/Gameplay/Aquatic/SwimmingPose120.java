package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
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

    /**
     * The box handleWaterMovement tests, before its own 0.4 shrink from top and bottom: a swimming
     * player's low box is first grown by that much, so the test covers the whole player.
     */
    public static AxisAlignedBB waterBounds(AxisAlignedBB box, Entity entity) {
        if (!(entity instanceof EntityPlayer) || pose((EntityPlayer) entity) != SWIMMING) return box;
        return AxisAlignedBB.func_72330_a(box.field_72340_a, box.field_72338_b - 0.4D, box.field_72339_c,
                box.field_72336_d, box.field_72337_e + 0.4D, box.field_72334_f);
    }

    /** The camera's eye offset in orientCamera: lowered like the eyes while the viewing player swims. */
    public static float cameraHeight(float offset) {
        return ClientView.swimming() ? offset - 1.22F : offset;
    }

    /** Kept apart so that the server never loads the client's Minecraft class. */
    private static final class ClientView {
        static boolean swimming() {
            Entity view = net.minecraft.client.Minecraft.func_71410_x().field_71451_h;
            return view instanceof EntityPlayer && pose((EntityPlayer) view) == SWIMMING;
        }
    }

    /** Eye height filter: a swimming player looks out from 0.4 above its feet. */
    public static float eye(float eyeHeight, EntityPlayer player) {
        return pose(player) == SWIMMING ? eyeHeight - 1.22F : eyeHeight;
    }
}

package de.velrenex.amunra.client;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import de.velrenex.amunra.entity.spaceship.EntityShuttle;
import de.velrenex.amunra.entity.spaceship.ShuttleFlight;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;

/**
 * Aeroplane controls for a launched shuttle: forward/back tilt the nose, left/right turn it, and
 * the shuttle flies along its attitude at its flight mode's speed.
 */
@SideOnly(Side.CLIENT)
public final class ShuttleControls {
    /** Degrees of pitch or yaw per client tick while a key is held. */
    public static final float TURN_PER_TICK = 2.5F;
    /** Blocks per tick in flight mode 0. */
    public static final double BASE_SPEED = 0.8D;

    private ShuttleControls() {}

    public static void tick(Minecraft mc) {
        if (mc == null || mc.field_71439_g == null || mc.field_71462_r != null
                || !(mc.field_71439_g.field_70154_o instanceof EntityShuttle)) return;
        EntityShuttle shuttle = (EntityShuttle) mc.field_71439_g.field_70154_o;
        if (!shuttle.getLaunched() || !shuttle.hasValidFuel()) return;
        GameSettings keys = mc.field_71474_y;
        float pitch = shuttle.field_70125_A + turn(keys.field_74351_w.func_151470_d(), keys.field_74368_y.func_151470_d());
        float yaw = shuttle.field_70177_z + turn(keys.field_74366_z.func_151470_d(), keys.field_74370_x.func_151470_d());
        shuttle.field_70125_A = ShuttleFlight.angle(pitch);
        shuttle.field_70177_z = ShuttleFlight.angle(yaw);
        double[] motion = ShuttleFlight.velocity(shuttle.field_70125_A, shuttle.field_70177_z,
                BASE_SPEED * ShuttleFlight.speed(ShuttleFlight.mode(shuttle.flightMode)));
        shuttle.field_70159_w = motion[0];
        shuttle.field_70181_x = motion[1];
        shuttle.field_70179_y = motion[2];
    }

    private static float turn(boolean positive, boolean negative) {
        return (positive ? TURN_PER_TICK : 0.0F) - (negative ? TURN_PER_TICK : 0.0F);
    }
}

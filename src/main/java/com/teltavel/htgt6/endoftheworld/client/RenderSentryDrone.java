/*
 * Renders the city sentry drone and its scanning laser. Body rotation follows the drone's scan yaw
 * and pitch, not the entity yaw. After the model draws, three beams are fanned around the scan
 * direction. Each is shortened by a block ray trace and drawn as additive lines from the scan
 * origin.
 */
package com.teltavel.htgt6.endoftheworld.client;

import com.teltavel.htgt6.endoftheworld.EntityCitySentryDrone;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public final class RenderSentryDrone extends RenderLiving {
    /**
     * The drone draws with the vanilla player skin texture.
     */
    private static final ResourceLocation BASE =
            new ResourceLocation("minecraft", "textures/entity/steve.png");

    public RenderSentryDrone() {
        super(new ModelSentryDrone(), 0.35F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return BASE;
    }

    @Override
    protected void func_77043_a(EntityLivingBase entity,
                                float age,
                                float yaw,
                                float partialTicks) {
        EntityCitySentryDrone drone = (EntityCitySentryDrone) entity;
        // The passed yaw is ignored in favour of the interpolated scan yaw.
        super.func_77043_a(entity,
                age,
                drone.getScanYaw(partialTicks),
                partialTicks);

        // Translating up, pitching, then translating back tilts the body about a point half of
        // field_70131_O above its base.
        GL11.glTranslatef(0.0F, drone.field_70131_O * 0.5F, 0.0F);
        GL11.glRotatef(drone.getScanPitch(partialTicks), 1.0F, 0.0F, 0.0F);
        GL11.glTranslatef(0.0F, -drone.field_70131_O * 0.5F, 0.0F);
    }

    @Override
    public void func_76986_a(EntityLiving entity,
                             double x,
                             double y,
                             double z,
                             float yaw,
                             float partialTicks) {
        super.func_76986_a(entity, x, y, z, yaw, partialTicks);
        EntityCitySentryDrone drone = (EntityCitySentryDrone) (Object) entity;
        // No beam is drawn when either of the two drone state checks fails.
        if (!drone.func_70089_S()
                || drone.func_82150_aj()) {
            return;
        }

        Vec3 origin = drone.getScanOrigin(partialTicks);
        Vec3 direction = drone.getScanDirection(partialTicks);
        // The scan length is clamped to 0..24 blocks, and lengths at or below 0.01 draw nothing.
        double configuredRange = Math.min(24.0F, Math.max(0.0F, drone.getScanLength()));
        if (configuredRange <= 0.01D) {
            return;
        }

        // Three beams: the centre one plus two slightly rotated around the Y axis.
        Vec3[] local = new Vec3[3];
        for (int beam = 0; beam < local.length; beam++) {
            // Angles are -0.025, 0 and +0.025 radians, rotated in the horizontal plane with Y
            // unchanged. Direction (1, 0, 0) at -0.025 becomes about (0.9997, 0, -0.025).
            double angle = (beam - 1) * 0.025D;
            double cosine = Math.cos(angle);
            double sine = Math.sin(angle);
            Vec3 beamDirection = Vec3.func_72443_a(
                    direction.field_72450_a * cosine - direction.field_72449_c * sine,
                    direction.field_72448_b,
                    direction.field_72449_c * cosine + direction.field_72450_a * sine);
            double length = clipLength(drone.field_70170_p, origin, beamDirection,
                    configuredRange);
            // Entries hold offsets from the scan origin, not world positions.
            local[beam] = Vec3.func_72443_a(
                    beamDirection.field_72450_a * length,
                    beamDirection.field_72448_b * length,
                    beamDirection.field_72449_c * length);
        }

        // These interpolate the drone's previous and current positions. Subtracting them from the
        // world origin and adding the render offset x, y, z turns the origin into render
        // coordinates.
        double eyeX = drone.field_70142_S
                + (drone.field_70165_t - drone.field_70142_S) * partialTicks;
        double eyeY = drone.field_70137_T
                + (drone.field_70163_u - drone.field_70137_T) * partialTicks;
        double eyeZ = drone.field_70136_U
                + (drone.field_70161_v - drone.field_70136_U) * partialTicks;
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(x + origin.field_72450_a - eyeX,
                    y + origin.field_72448_b - eyeY,
                    z + origin.field_72449_c - eyeZ);
            drawLaser(local,
                    drone.getAlarmTicks() > 0,
                    ModelSentryDrone.alarmPulse(drone.getAlarmTicks(), partialTicks));
        } finally {
            GL11.glPopMatrix();
        }
    }

    public static double clipLength(World world,
                                    Vec3 origin,
                                    Vec3 direction,
                                    double maximum) {
        // Non-finite or non-positive maxima give 0 without touching the world.
        if (!Double.isFinite(maximum) || maximum <= 0.0D) {
            return 0.0D;
        }
        maximum = Math.min(24.0D, maximum);
        Vec3 endVec = Vec3.func_72443_a(
                origin.field_72450_a + direction.field_72450_a * maximum,
                origin.field_72448_b + direction.field_72448_b * maximum,
                origin.field_72449_c + direction.field_72449_c * maximum);
        // If any chunk in the segment's box, padded by one block, is not loaded, the length is 0,
        // so beams stop at loaded space.
        if (!world.func_72904_c(
                MathHelper.func_76128_c(Math.min(origin.field_72450_a, endVec.field_72450_a)) - 1,
                MathHelper.func_76128_c(Math.min(origin.field_72448_b, endVec.field_72448_b)) - 1,
                MathHelper.func_76128_c(Math.min(origin.field_72449_c, endVec.field_72449_c)) - 1,
                MathHelper.func_76128_c(Math.max(origin.field_72450_a, endVec.field_72450_a)) + 1,
                MathHelper.func_76128_c(Math.max(origin.field_72448_b, endVec.field_72448_b)) + 1,
                MathHelper.func_76128_c(Math.max(origin.field_72449_c, endVec.field_72449_c)) + 1)) {
            return 0.0D;
        }
        MovingObjectPosition hit =
                world.func_147447_a(Vec3.func_72443_a(origin.field_72450_a,
                        origin.field_72448_b, origin.field_72449_c), endVec, false, true, false);
        // No hit gives the full maximum. Otherwise it gives the distance to the hit point, so a
        // hit 5.5 blocks away returns 5.5. That is a parametric length only when direction is unit
        // length.
        return hit == null
                ? maximum
                : Math.min(maximum, origin.func_72438_d(hit.field_72307_f));
    }

    public static void drawLaser(Vec3[] end, boolean alarm) {
        // A pulse of 1 makes alarm beams fully bright.
        drawLaser(end, alarm, 1.0F);
    }

    public static void drawLaser(Vec3[] end,
                                 boolean alarm,
                                 float alarmPulse) {
        alarmPulse = MathHelper.func_76131_a(alarmPulse, 0.0F, 1.0F);
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT
                | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_LIGHTING_BIT
                | GL11.GL_LINE_BIT | GL11.GL_CURRENT_BIT);
        try {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            // Alpha test is off so faint beams at alpha 0.18 are not discarded.
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            // Depth testing stays on so the world hides beams, but depth writes are off so beams
            // never hide each other.
            GL11.glDepthMask(false);
            GL11.glEnable(GL11.GL_BLEND);
            // This blend adds each beam's colour, weighted by alpha, to what is behind it, so
            // overlaps brighten.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glLineWidth(1.3F);
            GL11.glBegin(GL11.GL_LINES);
            for (int beam = 0; beam < end.length; beam++) {
                // Only index 1 is the bright centre beam; every other index gets the faint edge
                // alpha.
                float centre = beam == 1 ? 0.65F : 0.18F;
                // With alarm and pulse 0.5, brightness is 0.775 and the centre alpha about 0.50.
                float brightness = alarm ? 0.55F + 0.45F * alarmPulse : 1.0F;
                GL11.glColor4f(alarm ? 1.0F : 0.25F, alarm ? 0.25F : 1.0F,
                        alarm ? 0.12F : 0.72F, centre * brightness);
                GL11.glVertex3d(0.0D, 0.0D, 0.0D);
                GL11.glVertex3d(end[beam].field_72450_a, end[beam].field_72448_b,
                        end[beam].field_72449_c);
            }
            GL11.glEnd();
        } finally {
            // Popping the saved state restores texture, lighting, blend, depth mask and line width
            // even if drawing throws.
            GL11.glPopAttrib();
        }
    }
}

/*
 * Draws glowing exhaust plumes behind a shuttle while its engines run. render checks that the ship
 * qualifies, saves GL state and switches to unlit additive blending without depth writes, then
 * calls plume for three engine positions with staggered times. Each plume stacks an outer cone, a
 * brighter inner core and three moving pairs of small cones, and every cone is eight triangles
 * drawn by cone.
 */
package de.velrenex.amunra.client.renderer;

import de.velrenex.amunra.entity.spaceship.EntityShuttle;

import micdoodle8.mods.galacticraft.api.prefab.entity.EntitySpaceshipBase;
import micdoodle8.mods.galacticraft.core.util.ConfigManagerCore;

import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

/**
 * Draws the shuttle's three exhaust plumes in ship-local space.
 */
final class ShuttleExhaustRenderer {

    static void render(EntitySpaceshipBase ship, float partial) {
        if (!(ship instanceof EntityShuttle) || ship.field_70128_L
                || !((EntityShuttle) ship).hasValidFuel() || ConfigManagerCore.disableSpaceshipParticles) {
            return;
        }
        boolean flying = ship.getLaunched();
        // A grounded ship still shows a plume once its launch phase equals IGNITED's ordinal.
        if (!flying && ship.launchPhase != EntitySpaceshipBase.EnumLaunchPhase.IGNITED.ordinal()) {
            return;
        }
        // Pushing all attribute bits lets the finally block restore every GL flag changed below,
        // even if drawing throws.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glShadeModel(GL11.GL_SMOOTH);
            // Source alpha with destination ONE adds colour, so overlapping cones brighten each
            // other instead of hiding each other.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glDepthMask(false);

            double time = (double) ship.field_70173_aa + partial;
            // An ignited but grounded ship gets 24% of the flying plume length.
            double power = flying ? 1.0 : 0.24;
            // Three engine bells around the control-module pivot, with small dephasing.
            plume(0.0, 10.0, 4.2, time, power);
            plume(-5.4, 8.5, 2.3, time + 2.0, power);
            plume(5.4, 8.5, 2.3, time + 4.0, power);
        } finally {
            GL11.glPopAttrib();
        }
    }

    private static void plume(double x, double y, double radius, double time, double power) {
        final double scale = 0.2;
        x *= scale;
        y = (y - 10.0) * scale;
        double z = 8.049999999999997 * scale;
        double nozzleRadius = radius * 0.65 * scale;
        // At radius 4.2 and full power the length swings between 2.12 and 2.48, and the 2.3-radius
        // side bells get 2.3/4.2 of that.
        double length = (2.3 + 0.18 * Math.sin(time * 1.9)) * power * radius / 4.2;

        cone(x, y, z, nozzleRadius, length, 0.12F, 0.55F, 1.0F, 0.42F);
        cone(x, y, z + 0.02, nozzleRadius * 0.53, length * 0.68, 0.65F, 0.94F, 1.0F, 0.85F);
        for (int i = 0; i < 3; i++) {
            // f cycles through 0..1 with the three pairs a third apart; at time 0, i=1 gives
            // f=0.333, distance length*0.383 and width nozzleRadius*0.187.
            double f = (time * 0.075 + i / 3.0) % 1.0;
            double distance = length * (0.15 + f * 0.7);
            double width = nozzleRadius * 0.28 * (1.0 - f);
            cone(x, y, z + distance, width, length * 0.1, 0.4F, 0.85F, 1.0F, (float) (0.5 * (1.0 - f)));
            cone(x, y, z + distance, width, -length * 0.1, 0.4F, 0.85F, 1.0F, (float) (0.5 * (1.0 - f)));
        }
    }

    private static void cone(double x, double y, double z, double radius, double length, float red, float green, float blue, float alpha) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78371_b(GL11.GL_TRIANGLES);
        t.func_78380_c(15728880);
        for (int i = 0; i < 8; i++) {
            // Eight steps of π/4 sweep a full circle, so each cone's base is an octagon joined to
            // the tip.
            double a = i * Math.PI / 4.0;
            double b = (i + 1) * Math.PI / 4.0;
            t.func_78369_a(red, green, blue, alpha);
            t.func_78377_a(x + Math.cos(a) * radius, y + Math.sin(a) * radius, z);
            t.func_78377_a(x + Math.cos(b) * radius, y + Math.sin(b) * radius, z);
            t.func_78369_a(red, green, blue, 0.0F);
            t.func_78377_a(x, y, z + length);
        }
        t.func_78381_a();
    }

    private ShuttleExhaustRenderer() {
    }
}

/*
 * Draws a fixed sky for the Charon dimension: a compiled display list of star quads, a sun quad
 * and a textured parent-body quad. render saves all attributes and the matrix, turns stars and sun
 * by a world-supplied angle, then draws the parent outside that rotation at fixed angles, so it
 * holds still in the sky. Subclasses can swap the parent through the protected texture, angle and
 * size hooks, or add rings with renderRingedParentBody. The star list is static and built lazily
 * once for all instances.
 */
package com.teltavel.htgt6.sulimited.client;

import galaxyspace.systems.SolarSystem.SolarSystemBodies;

import java.util.Random;

import micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.GLAllocation;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IRenderHandler;

import org.lwjgl.opengl.GL11;

/**
 * Client sky of Charon: the stars, the sun and the parent body, Pluto by default.
 */
public class SkyProviderCharon extends IRenderHandler {

    private static final ResourceLocation SUN = new ResourceLocation("textures/environment/sun.png");
    private static final ResourceLocation PLUTO_FALLBACK =
            new ResourceLocation("galaxyspace", "textures/gui/celestialbodies/sol/pluto.png");
    /**
     * -1 means not yet compiled.
     */
    private static int starList = -1;

    /**
     * Compiles the star list on first use, so it must run with a current GL context. If building
     * throws, the list is freed and starList stays -1, so the next call tries again.
     */
    static int stars() {
        if (starList < 0) {
            int list = GLAllocation.func_74526_a(1);
            try {
                GL11.glNewList(list, GL11.GL_COMPILE);
                try {
                    buildStars();
                } finally {
                    GL11.glEndList();
                }
                // Set only after the list was closed without error.
                starList = list;
            } catch (RuntimeException | Error e) {
                GLAllocation.func_74523_b(list);
                throw e;
            }
        }
        return starList;
    }

    @Override
    public void render(float partialTicks, WorldClient world, Minecraft mc) {
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();
        try {
            GL11.glDisable(GL11.GL_FOG);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glEnable(GL11.GL_BLEND);
            // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA for color; alpha uses ONE
            // and ZERO.
            OpenGlHelper.func_148821_a(770, 771, 1, 0);
            GL11.glDepthMask(false);

            GL11.glPushMatrix();
            try {
                GL11.glRotatef(-90.0F, 0.0F, 1.0F, 0.0F);
                // The world value is scaled by 360 and used as a rotation about the X axis, so it
                // acts as a fraction of one turn.
                GL11.glRotatef(world.func_72826_c(partialTicks) * 360.0F, 1.0F, 0.0F, 0.0F);
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                GL11.glColor4f(0.82F, 0.88F, 1.0F, 1.0F);
                // The list holds positions only, so the pale blue set just above colors every
                // star.
                GL11.glCallList(stars());
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                renderSun(world, mc);
            } finally {
                GL11.glPopMatrix();
            }
            // Drawn after the inner pop, so the parent body ignores the stars' rotation.
            renderParentBody(mc);
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    private void renderSun(WorldClient world, Minecraft mc) {
        // Additive blending (source alpha, ONE) keeps dark texels of the sun from darkening the
        // sky; the previous blend mode is set again afterwards.
        OpenGlHelper.func_148821_a(770, 1, 1, 0);
        mc.func_110434_K().func_110577_a(SUN);
        drawSkyQuad(sunSize(world));
        OpenGlHelper.func_148821_a(770, 771, 1, 0);
    }

    /** Draw the parent body, Pluto by default. */
    protected void renderParentBody(Minecraft mc) {
        GL11.glPushMatrix();
        try {
            GL11.glRotatef(parentHorizontalAngle(), 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(parentVerticalAngle(), 1.0F, 0.0F, 0.0F);
            mc.func_110434_K().func_110577_a(parentTexture());
            drawSkyQuad(parentSize());
        } finally {
            GL11.glPopMatrix();
        }
    }

    /** Render a ringed parent: the rings first, then the body over them. */
    protected final void renderRingedParentBody(Minecraft mc, ResourceLocation ringTexture,
                                                float ringDiameterMultiplier,
                                                float ringRotationY) {
        GL11.glPushMatrix();
        try {
            GL11.glRotatef(parentHorizontalAngle(), 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(parentVerticalAngle(), 1.0F, 0.0F, 0.0F);
            // The quads lie in the y = 100 plane, so this turn spins ring and body alike within
            // that plane.
            GL11.glRotatef(ringRotationY, 0.0F, 1.0F, 0.0F);
            mc.func_110434_K().func_110577_a(ringTexture);
            // With depth testing off, draw order decides overlap, so the body drawn next covers
            // the ring's centre.
            drawSkyQuad(parentSize() * ringDiameterMultiplier);
            mc.func_110434_K().func_110577_a(parentTexture());
            drawSkyQuad(parentSize());
        } finally {
            GL11.glPopMatrix();
        }
    }

    protected ResourceLocation parentTexture() {
        // Uses the registered body's icon when present, else the fallback texture.
        return SolarSystemBodies.planetPluto != null && SolarSystemBodies.planetPluto.getBodyIcon() != null
                ? SolarSystemBodies.planetPluto.getBodyIcon() : PLUTO_FALLBACK;
    }

    protected float parentHorizontalAngle() { return -58.0F; }

    protected float parentVerticalAngle() { return 24.0F; }

    protected float parentSize() { return 18.0F; }

    protected float sunSize(WorldClient world) {
        if (!(world.field_73011_w instanceof IGalacticraftWorldProvider)) {
            return 1.2F;
        }
        // Example: a solar size of 0.05 gives 0.5; 0.01 would give 0.1 and is raised to 0.28.
        return Math.max(0.28F, 10.0F * ((IGalacticraftWorldProvider) world.field_73011_w).getSolarSize());
    }

    /**
     * Square of half-width size at height 100 with full texture coordinates; the caller's
     * rotations place it in the sky.
     */
    protected void drawSkyQuad(float size) {
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78374_a(-size, 100.0D, -size, 0.0D, 0.0D);
        tessellator.func_78374_a( size, 100.0D, -size, 1.0D, 0.0D);
        tessellator.func_78374_a( size, 100.0D,  size, 1.0D, 1.0D);
        tessellator.func_78374_a(-size, 100.0D,  size, 0.0D, 1.0D);
        tessellator.func_78381_a();
    }

    /**
     * The fixed seed gives the same stars every session. Points outside the unit sphere or too
     * close to its centre are rejected, so fewer than 2200 stars are drawn; kept points are pushed
     * out to radius 100.
     */
    private static void buildStars() {
        Random random = new Random(10842L);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        for (int i = 0; i < 2200; i++) {
            double x = random.nextFloat() * 2.0F - 1.0F;
            double y = random.nextFloat() * 2.0F - 1.0F;
            double z = random.nextFloat() * 2.0F - 1.0F;
            double distanceSquared = x * x + y * y + z * z;
            if (distanceSquared >= 1.0D || distanceSquared <= 0.01D) {
                continue;
            }
            double inverse = 1.0D / Math.sqrt(distanceSquared);
            double px = x * inverse * 100.0D;
            double py = y * inverse * 100.0D;
            double pz = z * inverse * 100.0D;
            // Yaw and pitch point each quad toward the origin; the random roll spins it about that
            // axis.
            double yaw = Math.atan2(x * inverse, z * inverse);
            double sinYaw = Math.sin(yaw);
            double cosYaw = Math.cos(yaw);
            double pitch = Math.atan2(Math.sqrt(x * inverse * (x * inverse) + z * inverse * (z * inverse)),
                    y * inverse);
            double sinPitch = Math.sin(pitch);
            double cosPitch = Math.cos(pitch);
            double roll = random.nextDouble() * Math.PI * 2.0D;
            double sinRoll = Math.sin(roll);
            double cosRoll = Math.cos(roll);
            double size = 0.10D + random.nextDouble() * 0.18D;
            for (int corner = 0; corner < 4; corner++) {
                // Corners 0 to 3 map to (-1,-1), (-1,1), (1,1), (1,-1) times size, a closed loop
                // for the quad.
                double localX = ((corner & 2) - 1) * size;
                double localY = (((corner + 1) & 2) - 1) * size;
                double rotatedX = localX * cosRoll - localY * sinRoll;
                double rotatedY = localY * cosRoll + localX * sinRoll;
                double tiltedY = rotatedX * sinPitch;
                double tiltedZ = -rotatedX * cosPitch;
                double cornerX = tiltedZ * sinYaw - rotatedY * cosYaw;
                double cornerZ = rotatedY * sinYaw + tiltedZ * cosYaw;
                tessellator.func_78377_a(px + cornerX, py + tiltedY, pz + cornerZ);
            }
        }
        tessellator.func_78381_a();
    }
}

/*
 * Draws flickering discharge arcs with immediate-mode OpenGL. drawAt sets an untextured, unlit,
 * additive GL state, then for each of two side walls draws arcs from the wall to a target point
 * plus a short branch off that target, and restores the state afterwards. Each arc is a jittered
 * polyline of 12 segments, drawn first as a wide dim glow and then as a thin bright core. Its
 * jitter is hashed from the whole-number time, so the shape holds within one time unit and changes
 * on the next.
 */
package com.teltavel.htgt6.client.render;

import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

final class ElectromagneticDischargeRenderer {
    private ElectromagneticDischargeRenderer() {}

    /**
     * Cargo arcs aim at x 3.5, y 2.43, use tier 1 and follow the normal timed cycle.
     */
    static void draw(double time,double cargoZ) { drawAt(time, 3.5, 2.43, cargoZ, 1, false); }

    static void drawAt(double time,double targetX,double targetY,double cargoZ,int tier,boolean intruder) {
        // Normal arcs show for 7 of every 12 time units, while intruder arcs fix the cycle at 3.0,
        // where ignition is 1.
        double cycle = intruder ? 3.0 : time % 12.0;
        if (cycle >= 7.0) return;
        // Fades in over 1.2 units and out over the last 1.5: cycle 0.6 gives 0.5, cycle 3 gives 1
        // and cycle 6.25 gives 0.5.
        float ignition = (float)(Math.min(1.0,cycle / 1.2) * Math.min(1.0,(7.0 - cycle) / 1.5));
        long tick = (long)Math.floor(time);
        // Wall arcs start at z 2.5 for cargo below 3.5, at 4.5 below 5.5, and at 6.5 otherwise.
        double focusZ = cargoZ < 3.5 ? 2.5 : cargoZ < 5.5 ? 4.5 : 6.5;
        // The active texture unit is saved here and restored in finally, next to glPopAttrib for
        // the rest of the state.
        int oldClientAt = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);GL11.glDisable(GL11.GL_TEXTURE_2D);
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);GL11.glDisable(GL11.GL_ALPHA_TEST);GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_DEPTH_TEST);GL11.glDepthMask(false);GL11.glEnable(GL11.GL_BLEND);
            // Additive blending with depth writes off lets overlapping arcs brighten without
            // hiding each other, while depth testing still lets solid geometry hide them.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE);
            for (int side = 0; side < 2; ++side) {
                double sx = side == 0 ? 1.98 : 5.02;
                // Intruder arcs grow with tier: tier 1 gives 1, tier 3 gives 2, and tier 12 or
                // higher gives the cap of 5.
                int internalArcs = intruder ? Math.min(5, 1 + Math.max(1, tier) / 3) : 1;
                for (int arcIndex = 0; arcIndex < internalArcs; ++arcIndex)
                    arc(sx,3.45 + arcIndex * 0.12,focusZ,targetX,targetY,cargoZ,tick + side * 101 + arcIndex * 73,ignition);
                // A branch at 55% strength leaves the target outward by 0.32, up by 0.37 and along
                // z by 0.18.
                arc(targetX,targetY,cargoZ,targetX + (side == 0 ? -0.32 : 0.32),targetY + 0.37,cargoZ + 0.18,
                    tick + side * 31 + 7L,ignition * 0.55F);
            }
        } finally {
            GL11.glPopAttrib();OpenGlHelper.func_77473_a(oldClientAt);
        }
    }

    private static void arc(double ax,double ay,double az,double bx,double by,double bz,long seed,float ignition) {
        final int steps = 12;
        for (int pass = 0; pass < 2; ++pass) {
            // The first pass is a wide translucent blue glow, and the second is a thin near-white
            // core drawn over it.
            double radius = pass == 0 ? 0.040 : 0.011;
            if (pass == 0) GL11.glColor4f(0.38F,0.48F,1.0F,ignition * 0.35F);
            else GL11.glColor4f(0.90F,0.94F,1.0F,ignition * 0.95F);
            double prevX = ax, prevY = ay, prevZ = az;
            GL11.glBegin(GL11.GL_QUADS);
            for (int i = 1; i <= steps; ++i) {
                // sin(t*pi) is zero at t=1 and peaks mid-arc, so the last point lands exactly on
                // b, and the first segment starts from a itself.
                double t = i / (double)steps, fade = Math.sin(t * Math.PI);
                double x = ax + (bx - ax) * t;
                // Separate seeds for y and z keep the two offsets independent, and they reach at
                // most 0.19 and 0.17.
                double y = ay + (by - ay) * t + noise(seed,i) * 0.19 * fade;
                double z = az + (bz - az) * t + noise(seed + 43L,i) * 0.17 * fade;
                // Three crossed quads along x, y and z keep the thin segment visible from any
                // angle, since culling is off.
                ribbon(prevX,prevY,prevZ,x,y,z,radius,0,0);
                ribbon(prevX,prevY,prevZ,x,y,z,0,radius,0);
                ribbon(prevX,prevY,prevZ,x,y,z,0,0,radius);
                prevX = x; prevY = y; prevZ = z;
            }
            GL11.glEnd();
        }
    }

    private static double noise(long seed,int value) {
        // Addition binds before ^, so seed and step are combined before the constant is mixed in.
        long mixed = (seed * 73428767L) + value * 912931L ^ 0x5DEECE66DL;
        mixed = (mixed ^ (mixed >>> 13)) * 1274126177L;
        // Keeps 10 bits (0 to 1023) and maps them by /511.5 - 1 to the range -1 to 1, so equal
        // inputs always give equal outputs.
        return (((mixed ^ (mixed >>> 16)) & 1023L) / 511.5) - 1.0;
    }

    private static void ribbon(double ax,double ay,double az,double bx,double by,double bz,
            double ox,double oy,double oz) {
        // Emits one quad twice the offset wide, going from a-o to b-o to b+o to a+o.
        GL11.glVertex3d(ax - ox,ay - oy,az - oz);GL11.glVertex3d(bx - ox,by - oy,bz - oz);
        GL11.glVertex3d(bx + ox,by + oy,bz + oz);GL11.glVertex3d(ax + ox,ay + oy,az + oz);
    }
}

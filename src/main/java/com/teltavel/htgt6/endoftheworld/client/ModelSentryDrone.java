/*
 * Builds a drone model as a list of single-box parts; the four rotors are also kept in an array so
 * pose can spin them. func_78088_a reads the alarm timer, or 0 when the drone is dead, and calls
 * renderDrone(int). That method computes the blink pulse, spins the rotors, then draws every part
 * untextured, tinted by the current GL colour times a brightness. While the alarm runs, the lens
 * and strobe parts are recoloured by name. The boolean overload builds a repeating 60-tick timer
 * from age for callers without an entity.
 */
package com.teltavel.htgt6.endoftheworld.client;

import com.teltavel.htgt6.endoftheworld.EntityCitySentryDrone;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** Four-rotor sentry drone with airframe, sensor lens and an alarm beacon. */
public final class ModelSentryDrone extends ModelBase {
    /**
     * colour is packed 0xRRGGBB; light marks boxes drawn with lighting off when texturing was on.
     */
    public static final class Part {
        public final String name;
        public final ModelRenderer mesh;
        public final int colour;
        public final boolean light;
        Part(String name, ModelRenderer mesh, int colour, boolean light) {
            this.name = name; this.mesh = mesh; this.colour = colour; this.light = light;
        }
    }

    private final List<Part> geometry = new ArrayList<Part>();
    public final List<Part> parts = Collections.unmodifiableList(geometry);
    /**
     * These are the same objects stored as the rotor_ parts, so angles set through this array show
     * when the parts are drawn.
     */
    public final ModelRenderer[] rotors = new ModelRenderer[4];
    private final FloatBuffer colourBuffer = BufferUtils.createFloatBuffer(16);

    public ModelSentryDrone() {
        part("arm_cross_x", -10F, 17F, -1F, 20, 2, 2, 0x444F50, false);
        part("arm_cross_z", -2F, 17F, -8F, 4, 2, 16, 0x444F50, false);
        part("body", -4F, 16F, -5F, 8, 5, 10, 0x343F43, false);
        part("top_armour", -5F, 15F, -4F, 10, 2, 8, 0x65716A, false);
        part("underside", -3F, 20F, -4F, 6, 2, 8, 0x202C30, false);
        part("front_lens_housing", -2.5F, 17.5F, -7F, 5, 3, 3, 0x75837C, false);
        part("front_lens", -1.5F, 18F, -7.2F, 3, 2, 1, 0x6CE2BF, true);
        part("antenna", 2F, 11F, 2F, 1, 5, 1, 0x83908B, false);
        part("alarm_light", 1.5F, 10.5F, 1.5F, 2, 1, 2, 0xC95538, true);
        part("signal_band_lower", 1.5F, 13.7F, 1.5F, 2, 1, 2, 0xC95538, true);
        part("signal_band_upper", 1.5F, 12.1F, 1.5F, 2, 1, 2, 0xC95538, true);
        for (int i = 0; i < 4; i++) {
            // i 0 to 3 gives the corners (-8,-6), (8,-6), (-8,6) and (8,6).
            float x = i % 2 == 0 ? -8 : 8, z = i < 2 ? -6 : 6;
            part("motor_" + i, x - 2F, 15F, z - 2F, 4, 5, 4, 0x455456, false);
            part("motor_cap_" + i, x - 1F, 14F, z - 1F, 2, 1, 2, 0x8F9B91, false);
            ModelRenderer rotor = new ModelRenderer(this);
            // Unlike other parts, each rotor is pivoted at its motor top with its box centred
            // there, so turning it spins the blade in place.
            rotor.func_78793_a(x, 14F, z);
            rotor.func_78789_a(-5F, -.4F, -.6F, 10, 1, 1);
            rotors[i] = rotor;
            geometry.add(new Part("rotor_" + i, rotor, 0x262F31, false));
            part("skid_" + i, x - 1F, 20F, z - 2F, 2, 2, 4, 0x283538, false);
        }
        // Vents sit at x -2.5, -0.5 and 1.5.
        for (int i = 0; i < 3; i++)
            part("rear_vent_" + i, -2.5F + i * 2F, 17F, 4.8F, 1, 3, 1, 0x151F22, false);
    }

    private void part(String name, float x, float y, float z, int w, int h, int d,
            int colour, boolean light) {
        ModelRenderer mesh = new ModelRenderer(this);
        mesh.func_78789_a(x, y, z, w, h, d);
        geometry.add(new Part(name, mesh, colour, light));
    }

    public void pose(float age) {
        // Rotors alternate direction and turn 1.7 radians per unit of age.
        for (int i = 0; i < rotors.length; i++)
            rotors[i].field_78796_g = (i % 2 == 0 ? 1F : -1F) * age * 1.7F;
    }

    /** Double-blink pulse that repeats every twelve ticks while the alarm runs. */
    public static float alarmPulse(int alarmTicks, float partialTicks) {
        // Zero or negative ticks mean no alarm and no pulse.
        if (alarmTicks <= 0) return 0F;
        // Phase counts up from 0 as the timer falls from 60; timers above 60 clamp to phase 0.
        // Example: 55 ticks with partial 0.5 gives phase 5.5 and pulse 1.
        float phase = (60 - Math.min(60, alarmTicks)) + Math.max(0F, Math.min(1F, partialTicks));
        phase %= 12F;
        // Two triangles of half-width 1.5 peak at phases 1.5 and 5.5, and phases 7 to 12 stay
        // dark.
        return Math.max(Math.max(0F, 1F - Math.abs(phase - 1.5F) / 1.5F),
                Math.max(0F, 1F - Math.abs(phase - 5.5F) / 1.5F));
    }

    @Override
    public void func_78088_a(net.minecraft.entity.Entity entity, float swing, float bob,
            float age, float yaw, float pitch, float scale) {
        EntityCitySentryDrone drone = (EntityCitySentryDrone) entity;
        // A dead drone passes 0, so its alarm parts draw dimmed.
        renderDrone(drone.func_70089_S() ? drone.getAlarmTicks() : 0, age, scale);
    }

    public void renderDrone(boolean alarmActive, float age, float scale) {
        // age is mapped to ticks 60 down to 1: age 13.7 gives 47 ticks, phase 13.7 mod 12 = 1.7
        // and pulse about 0.87.
        renderDrone(alarmActive ? 60 - (((int) age) % 60) : 0, age, scale);
    }

    public void renderDrone(int alarmTicks, float age, float scale) {
        boolean alarm = alarmTicks > 0;
        // The partial tick is taken as the fractional part of age.
        float pulse = alarmPulse(alarmTicks, age - (float) Math.floor(age));
        pose(age);
        // Read before texturing is disabled; when false, no colour is set and lighting stays on
        // for all parts.
        boolean textured = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        colourBuffer.clear();
        GL11.glGetFloat(GL11.GL_CURRENT_COLOR, colourBuffer);
        float cr = colourBuffer.get(0), cg = colourBuffer.get(1), cb = colourBuffer.get(2), ca = colourBuffer.get(3);
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_CURRENT_BIT);
        try {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_NORMALIZE);
            if (textured) {
                GL11.glEnable(GL11.GL_COLOR_MATERIAL);
                GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
            }
            for (Part part : geometry) {
                int colour = part.colour;
                // Strobe parts use dull red when idle and bright red during the alarm. Their
                // brightness runs from 0.22 to 1 with the pulse, or stays 0.45 when idle. During
                // the alarm the lens turns red at 0.65 to 1.
                if (part.name.equals("front_lens") && alarm) colour = 0xFF6042;
                boolean strobe = part.name.equals("alarm_light") || part.name.startsWith("signal_band_");
                if (strobe) colour = alarm ? 0xFF6042 : 0x653C32;
                float brightness = strobe ? (alarm ? .22F + .78F * pulse : .45F)
                        : (part.name.equals("front_lens") && alarm ? .65F + .35F * pulse : 1F);
                if (textured) GL11.glColor4f(cr * ((colour >> 16) & 255) / 255F * brightness,
                        cg * ((colour >> 8) & 255) / 255F * brightness,
                        cb * (colour & 255) / 255F * brightness, ca);
                // The push happens under the same condition as the pop in finally, keeping the
                // attribute stack balanced.
                if (part.light && textured) GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT);
                try {
                    if (part.light && textured) GL11.glDisable(GL11.GL_LIGHTING);
                    part.mesh.func_78785_a(scale);
                } finally {
                    if (part.light && textured) GL11.glPopAttrib();
                }
            }
        } finally { GL11.glPopAttrib(); }
    }
}

/*
 * Builds and animates the sniffer's model in code, as a tree of boxes under one root. Every frame,
 * render reads the entity's state and movement to set the body, head and leg angles before drawing
 * the tree. State 3 switches to a digging pose.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntitySniffer120;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public final class RenderSniffer120 extends RenderLiving {
    public RenderSniffer120() { super(new SnifferModel(), 0.8f); }
    /**
     * A new ResourceLocation is built on every call, but it always names the same texture.
     */
    protected ResourceLocation func_110775_a(Entity e) { return new ResourceLocation("htgt6", "textures/entity/sniffer/sniffer.png"); }

    static final class SnifferModel extends ModelBase {
        /**
         * Everything is drawn through root, so every part has to be attached under it.
         */
        final ModelRenderer root;
        final ModelRenderer body;
        final ModelRenderer head;
        final ModelRenderer[] legs = new ModelRenderer[6];
        SnifferModel() {
            // Texture size is 192 by 192; the u and v offsets below are pixel positions in that
            // sheet.
            this.field_78090_t = 192;
            this.field_78089_u = 192;
            this.root = new ModelRenderer(this);
            this.root.func_78793_a(0f, 5f, 0f);
            this.body = part(root, 62, 68, -12.5f, -14f, -20f, 25, 29, 40, 0f, 0f, 0f, 0f);
            // Same box as the body, inflated by 0.5 so it forms a slightly larger shell around it.
            part(body, 62, 0, -12.5f, -14f, -20f, 25, 24, 40, 0f, 0f, 0f, 0.5f);
            // A box with zero height is a flat plane, placed at y 12 in the body's frame.
            part(body, 87, 68, -12.5f, 12f, -20f, 25, 0, 40, 0f, 0f, 0f, 0f);
            // The legs form two rows of three: i below 3 sits at x -7.5 and the rest at 7.5,
            // spaced along z at -15, 0 and 15. For example, i 4 uses u 0, v 105, x 7.5 and z 0.
            for (int i = 0; i < 6; i++) legs[i] = part(root, i < 3 ? 32 : 0, 87 + (i % 3) * 18, -3.5f, -1f, -4f, 7, 10, 8, i < 3 ? -7.5f : 7.5f, 10f, -15 + (i % 3) * 15, 0f);
            // The head is a child of the body, so the body's dig offset and tilt also move the
            // head.
            this.head = part(body, 8, 15, -6.5f, -7.5f, -11.5f, 13, 18, 11, 0f, 6.5f, -19.48f, 0f);
            part(head, 8, 4, -6.5f, 7.5f, -11.5f, 13, 0, 11, 0f, 0f, 0f, 0f);
            part(head, 2, 0, 0f, 0f, -3f, 1, 19, 7, 6.51f, -7.5f, -4.51f, 0f);
            part(head, 48, 0, -1f, 0f, -3f, 1, 19, 7, -6.51f, -7.5f, -4.51f, 0f);
            part(head, 10, 45, -6.5f, -2f, -9f, 13, 2, 9, 0f, -4.5f, -11.5f, 0f);
            part(head, 10, 57, -6.5f, -7f, -8f, 13, 12, 9, 0f, 2.5f, -12.5f, 0f);
        }
        /**
         * Creates a box at texture offset (u, v), places its pivot at (px, py, pz) and attaches it
         * to the parent. It returns the new part so callers can animate it.
         */
        ModelRenderer part(ModelRenderer parent, int u, int v, float x, float y, float z, int w, int h, int d, float px, float py, float pz, float scale) {
            ModelRenderer child = new ModelRenderer(this, u, v);
            child.func_78790_a(x, y, z, w, h, d, scale);
            child.func_78793_a(px, py, pz);
            parent.func_78792_a(child);
            return child;
        }
        public void func_78088_a(Entity e, float limb, float amount, float age, float yaw, float pitch, float scale) {
            EntitySniffer120 sniffer = (EntitySniffer120) e;
            boolean dig = sniffer.state() == 3;
            body.field_78797_d = dig ? 4.0f : 0.0f;
            body.field_78795_f = dig ? 0.08f : 0.0f;
            // 0.017453292 is pi/180, which turns the degree angles into the radians the model
            // expects.
            head.field_78796_g = yaw * 0.017453292f;
            // While digging, the head tilts down by 0.22 radians, plus a swing of up to 0.08 that
            // follows age.
            head.field_78795_f = pitch * 0.017453292f + (dig ? 0.22f + (float) Math.sin(age * 0.8f) * 0.08f : 0.0f);
            // Odd legs get a phase shift of pi, so neighbouring legs swing opposite each other.
            // Digging holds every leg still.
            for (int i = 0; i < legs.length; i++) legs[i].field_78795_f = dig ? 0.0f : (float) Math.cos(limb * 0.8f + (i % 2) * Math.PI) * amount * 0.7f;
            org.lwjgl.opengl.GL11.glPushMatrix();
            // Babies draw at half scale; the 24-unit lift, times scale (for example 0.0625), drops
            // them onto the ground.
            if (sniffer.func_70631_g_()) { org.lwjgl.opengl.GL11.glScalef(0.5f, 0.5f, 0.5f); org.lwjgl.opengl.GL11.glTranslatef(0f, 24f * scale, 0f); }
            root.func_78785_a(scale);
            org.lwjgl.opengl.GL11.glPopMatrix();
        }
    }
}

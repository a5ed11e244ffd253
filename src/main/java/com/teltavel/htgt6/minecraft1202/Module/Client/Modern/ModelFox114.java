/*
 * Builds and poses a fox model. The constructor puts the ears and snout on the head and the tail
 * on the body as children, and adds four separate legs. Each frame the pose method resets every
 * pivot and angle, then applies crouch or sitting, then faceplant, then sleep, using the
 * EntityFox114 state queries. Render poses first, then draws the head group and the body group
 * under separate matrices so baby scaling can differ between them.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFox114;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public final class ModelFox114 extends ModelBase {
    public final ModelRenderer head;
    public final ModelRenderer body;
    public final ModelRenderer tail;
    public final ModelRenderer[] legs = new ModelRenderer[4];

    public ModelFox114() {
        this.field_78090_t = 48;
        this.field_78089_u = 32;
        this.head = part(1, 5, -3.0F, -2.0F, -5.0F, 8, 6, 6);
        this.head.func_78792_a(part(8, 1, -3.0F, -4.0F, -4.0F, 2, 2, 1));
        this.head.func_78792_a(part(15, 1, 3.0F, -4.0F, -4.0F, 2, 2, 1));
        this.head.func_78792_a(part(6, 18, -1.0F, 2.01F, -8.0F, 4, 2, 3));
        this.body = part(24, 15, -3.0F, 3.999F, -3.5F, 6, 11, 6);
        this.tail = part(30, 0, 2.0F, 0.0F, -1.0F, 4, 9, 5);
        this.tail.func_78793_a(-4.0F, 15.0F, -1.0F);
        this.body.func_78792_a(this.tail);
        // Even-indexed legs read texture column 13 and odd ones column 4; all share one box shape.
        for (int i = 0; i < 4; i++) this.legs[i] = part((i % 2 == 0) ? 13 : 4, 24, 2.0F, 0.5F, -1.0F, 2, 6, 2);
    }

    /**
     * Adds one box at texture offset u,v; the pivot is left at the renderer's default and is set
     * during posing.
     */
    private ModelRenderer part(int u, int v, float x, float y, float z, int w, int h, int d) {
        final ModelRenderer p = new ModelRenderer(this, u, v);
        p.func_78789_a(x, y, z, w, h, d);
        return p;
    }

    @Override
    public void func_78087_a(float walk, float amount, float age, float yaw, float pitch, float scale, Entity entity) {
        // Throws ClassCastException for any entity that is not an EntityFox114.
        EntityFox114 fox = (EntityFox114) entity;
        // Pivots and angles persist on the renderers between frames, so each one is reset here;
        // without this a sitting or sleeping pose would linger after the state ends.
        this.head.func_78793_a(-1.0F, 16.5F, -3.0F);
        this.head.field_78795_f = pitch * 0.017453292F;
        this.head.field_78796_g = yaw * 0.017453292F;
        // age minus ticks existed is the partial tick, clamped to 0..1; for example, age 100.4 at
        // tick 100 gives 0.4.
        this.head.field_78808_h = fox.headRoll(MathHelper.func_76131_a(age - (float) fox.field_70173_aa, 0.0F, 1.0F));
        this.body.func_78793_a(0.0F, 16.0F, -6.0F);
        // A quarter turn lays the upright body box horizontal.
        this.body.field_78795_f = 1.5707964F;
        this.body.field_78808_h = 0.0F;
        this.body.field_78796_g = 0.0F;
        this.tail.func_78793_a(-4.0F, 15.0F, -1.0F);
        this.tail.field_78795_f = -0.05235988F;
        for (int i = 0; i < 4; i++) {
            // Sleeping hides the legs, so visibility is restored every frame.
            this.legs[i].field_78806_j = true;
            this.legs[i].field_78796_g = this.legs[i].field_78808_h = 0.0F;
            this.legs[i].func_78793_a((i % 2 == 0) ? -5.0F : -1.0F, 17.5F, (i < 2) ? 7.0F : 0.0F);
            // Legs 1 and 2 get a pi offset, so the diagonal pairs 0/3 and 1/2 swing opposite each
            // other, with amplitude 1.4 radians times amount.
            this.legs[i].field_78795_f = MathHelper.func_76134_b(walk * 0.6662F + ((i != 1 && i != 2) ? 0.0F : 3.1415927F)) * 1.4F * amount;
        }
        // Crouching is checked first, and the two poses never combine.
        if (fox.crouching()) {
            float crouch = fox.crouchAmount(MathHelper.func_76131_a(age - (float) fox.field_70173_aa, 0.0F, 1.0F));
            this.body.field_78795_f = 1.6755161F;
            // Added to the Y pivots just reset above, so the offset does not build up across
            // frames.
            this.body.field_78797_d += crouch;
            this.head.field_78797_d += crouch;
            this.head.field_78796_g = 0.0F;
            this.body.field_78796_g = MathHelper.func_76134_b(age) * 0.01F;
            // Legs 0 and 1 roll with the full body sway, and legs 2 and 3 with half of it.
            for (int i = 0; i < 4; i++) this.legs[i].field_78808_h = this.body.field_78796_g * ((i < 2) ? 1.0F : 0.5F);
        } else if (fox.sitting()) {
            this.body.field_78795_f = 0.5235988F;
            this.body.func_78793_a(0.0F, 9.0F, -3.0F);
            this.tail.field_78795_f = 0.7853982F;
            this.tail.field_78798_e = -2.0F;
            this.head.func_78793_a(-1.0F, this.field_78091_s ? 13.0F : 10.0F, this.field_78091_s ? -3.75F : -0.25F);
            this.head.field_78795_f = this.head.field_78796_g = 0.0F;
            for (int i = 0; i < 2; i++) {
                this.legs[i].field_78795_f = -1.3089969F;
                this.legs[i].func_78793_a((i == 0) ? -5.0F : -1.0F, 21.5F, 6.75F);
            }
            this.legs[2].field_78795_f = this.legs[3].field_78795_f = -0.2617994F;
        }
        // Comes after the crouch/sit branch, so it overrides head angles and replaces the walk
        // swing with a small age-driven swing of 0.1 radian amplitude.
        if (fox.faceplanted()) {
            this.head.field_78795_f = this.head.field_78796_g = 0.0F;
            for (int i = 0; i < 4; i++) this.legs[i].field_78795_f = MathHelper.func_76134_b(age * 0.67F * 0.4662F + ((i != 1 && i != 2) ? 0.0F : 3.1415927F)) * 0.1F;
        }
        // Applied last, so it overrides all earlier poses and hides all four legs.
        if (fox.sleeping()) {
            this.body.field_78808_h = -1.5707964F;
            this.body.func_78793_a(0.0F, 21.0F, this.field_78091_s ? -2.0F : -6.0F);
            this.tail.field_78795_f = this.field_78091_s ? -2.1816616F : -2.6179938F;
            this.head.func_78793_a(1.0F, 19.49F, -3.0F);
            this.head.field_78795_f = 0.0F;
            this.head.field_78796_g = -2.0943952F;
            // The head roll sways slowly with age, at most 1/22 radian.
            this.head.field_78808_h = MathHelper.func_76134_b(age * 0.027F) / 22.0F;
            for (ModelRenderer leg : this.legs) leg.field_78806_j = false;
        }
    }

    @Override
    public void func_78088_a(Entity e, float walk, float amount, float age, float yaw, float pitch, float scale) {
        func_78087_a(walk, amount, age, yaw, pitch, scale, e);
        GL11.glPushMatrix();
        // A baby head is drawn at 0.75 scale while the body below uses 0.5, which gives a
        // proportionally larger head; push/pop keeps each scale from reaching the other group.
        if (this.field_78091_s) {
            GL11.glScalef(0.75F, 0.75F, 0.75F);
            GL11.glTranslatef(0.0F, 8.0F * scale, 3.35F * scale);
        }
        this.head.func_78785_a(scale);
        GL11.glPopMatrix();
        GL11.glPushMatrix();
        if (this.field_78091_s) {
            GL11.glScalef(0.5F, 0.5F, 0.5F);
            GL11.glTranslatef(0.0F, 24.0F * scale, 0.0F);
        }
        this.body.func_78785_a(scale);
        // The tail is drawn through the body as its child; the legs are drawn separately inside
        // the body's matrix.
        for (ModelRenderer leg : this.legs) leg.func_78785_a(scale);
        GL11.glPopMatrix();
    }
}

/*
 * Builds and poses a hoglin model: a body with a mane child, a head carrying ears and two tall
 * side boxes, and four legs, all placed by a helper that sets box and pivot together. The pose
 * method drives ear flap, head turn, a head-butt arc from the entity's attack ticks and a diagonal
 * leg gait. Render poses first, then draws the head group and the body group under separate
 * matrices for baby scaling.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.HoglinCombat116;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public final class ModelHoglin116 extends ModelBase {
    public final ModelRenderer body, mane, head, rightEar, leftEar, rightFront, leftFront, rightHind, leftHind;

    public ModelHoglin116() {
        this.field_78090_t = 128;
        this.field_78089_u = 64;
        this.body = part(1, 1, -8.0F, -7.0F, -13.0F, 16, 14, 26, 0.0F, 7.0F, 0.0F);
        this.mane = new ModelRenderer(this, 90, 33);
        // A zero-width mane plane, inflated by 0.001, is attached to the body so it follows the
        // body.
        this.mane.func_78790_a(0.0F, 0.0F, -9.0F, 0, 10, 19, 0.001F);
        this.mane.func_78793_a(0.0F, -14.0F, -5.0F);
        this.body.func_78792_a(this.mane);
        this.head = part(61, 1, -7.0F, -3.0F, -19.0F, 14, 6, 19, 0.0F, 2.0F, -12.0F);
        this.rightEar = part(1, 1, -6.0F, -1.0F, -2.0F, 6, 1, 4, -6.0F, -2.0F, -3.0F);
        this.leftEar = part(1, 6, 0.0F, -1.0F, -2.0F, 6, 1, 4, 6.0F, -2.0F, -3.0F);
        this.head.func_78792_a(this.rightEar);
        this.head.func_78792_a(this.leftEar);
        this.head.func_78792_a(part(10, 13, -1.0F, -11.0F, -1.0F, 2, 11, 2, -7.0F, 2.0F, -12.0F));
        this.head.func_78792_a(part(1, 13, -1.0F, -11.0F, -1.0F, 2, 11, 2, 7.0F, 2.0F, -12.0F));
        this.rightFront = part(66, 42, -3.0F, 0.0F, -3.0F, 6, 14, 6, -4.0F, 10.0F, -8.5F);
        this.leftFront = part(41, 42, -3.0F, 0.0F, -3.0F, 6, 14, 6, 4.0F, 10.0F, -8.5F);
        this.rightHind = part(21, 45, -2.5F, 0.0F, -2.5F, 5, 11, 5, -5.0F, 13.0F, 10.0F);
        this.leftHind = part(0, 45, -2.5F, 0.0F, -2.5F, 5, 11, 5, 5.0F, 13.0F, 10.0F);
    }

    private ModelRenderer part(int u, int v, float x, float y, float z, int w, int h, int d, float px, float py, float pz) {
        ModelRenderer p = new ModelRenderer(this, u, v);
        p.func_78789_a(x, y, z, w, h, d);
        p.func_78793_a(px, py, pz);
        return p;
    }

    @Override
    public void func_78087_a(float walk, float amount, float age, float yaw, float pitch, float scale, Entity e) {
        // The ears rest about 40 degrees outward and flap mirrored with sin(walk) scaled by
        // amount.
        this.rightEar.field_78808_h = -0.6981317F - amount * MathHelper.func_76126_a(walk);
        this.leftEar.field_78808_h = 0.6981317F + amount * MathHelper.func_76126_a(walk);
        this.head.field_78796_g = yaw * 3.1415927F / 180.0F;
        // Entities that do not implement HoglinCombat116.Animated count as 0 ticks, meaning no
        // attack.
        int ticks = e instanceof HoglinCombat116.Animated ? ((HoglinCombat116.Animated) e).attackAnimationTicks() : 0;
        // attack goes from 0 to 1 and back over ticks 0 to 10: tick 2 gives 0.4, tick 5 gives 1
        // and tick 10 gives 0; ticks above 10 make it negative.
        float attack = 1.0F - Math.abs(10 - 2 * ticks) / 10.0F;
        // Head pitch goes from about 50 degrees at rest to about -20 degrees at the attack peak.
        this.head.field_78795_f = 0.87266463F + attack * -1.2217305F;
        // Only the baby head lifts its pivot with the attack, by up to 3 units.
        this.head.field_78797_d = this.field_78091_s ? 2.0F + attack * 3.0F : 2.0F;
        this.mane.field_78798_e = this.field_78091_s ? -3.0F : -7.0F;
        this.rightFront.field_78795_f = this.leftHind.field_78795_f = MathHelper.func_76134_b(walk) * 1.2F * amount;
        // Right front with left hind, and left front with right hind, form diagonal pairs half a
        // cycle apart.
        this.leftFront.field_78795_f = this.rightHind.field_78795_f = MathHelper.func_76134_b(walk + 3.1415927F) * 1.2F * amount;
    }

    @Override
    public void func_78088_a(Entity e, float walk, float amount, float age, float yaw, float pitch, float scale) {
        func_78087_a(walk, amount, age, yaw, pitch, scale, e);
        GL11.glPushMatrix();
        // The finally block pops the matrix even if drawing throws, which keeps the GL matrix
        // stack balanced.
        try {
            if (this.field_78091_s) {
                float factor = 0.7894737F;
                GL11.glScalef(factor, factor, factor);
                GL11.glTranslatef(0.0F, 8.0F * scale, 6.0F * scale);
            }
            this.head.func_78785_a(scale);
        } finally {
            GL11.glPopMatrix();
        }
        GL11.glPushMatrix();
        try {
            // The baby body group is drawn at half size and shifted 24 units, while the head above
            // uses its own factor.
            if (this.field_78091_s) {
                GL11.glScalef(0.5F, 0.5F, 0.5F);
                GL11.glTranslatef(0.0F, 24.0F * scale, 0.0F);
            }
            this.body.func_78785_a(scale);
            this.rightFront.func_78785_a(scale);
            this.leftFront.func_78785_a(scale);
            this.rightHind.func_78785_a(scale);
            this.leftHind.func_78785_a(scale);
        } finally {
            GL11.glPopMatrix();
        }
    }
}

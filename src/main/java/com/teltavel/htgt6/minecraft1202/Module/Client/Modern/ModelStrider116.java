/*
 * Builds a strider model from two legs, a body and six flat bristle planes parented to the body,
 * and poses it from walk and idle time. The pose caps the walk amount, bobs and rolls the body,
 * and swings the legs in opposite phase. Each bristle gets its rest angle plus a shared sway and
 * its own idle wiggle. The render method runs the pose, then draws body and legs inside a pushed
 * matrix that halves the size for children.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public final class ModelStrider116 extends ModelBase {
    public final ModelRenderer rightLeg;
    public final ModelRenderer leftLeg;
    public final ModelRenderer body;
    public final ModelRenderer[] bristles = new ModelRenderer[6];
    /**
     * The four angle tables are indexed like bristles; the first three entries belong to the
     * mirrored planes on the -x side.
     */
    private static final float[] REST = { -1.2217305F, -1.134464F, -0.87266463F, 0.87266463F, 1.134464F, 1.2217305F };
    private static final float[] AMPLITUDE = { 1.3F, 1.2F, 0.6F, 0.6F, 1.2F, 1.3F };
    private static final float[] IDLE = { 0.05F, 0.1F, 0.1F, 0.1F, 0.1F, 0.05F };
    private static final float[] FREQUENCY = { -0.4F, 0.2F, 0.4F, 0.4F, 0.2F, -0.4F };

    public ModelStrider116() {
        field_78090_t = 64;
        field_78089_u = 128;
        rightLeg = part(0, 32, -2.0F, 0.0F, -2.0F, 4, 16, 4, -4.0F, 8.0F, 0.0F);
        leftLeg = part(0, 55, -2.0F, 0.0F, -2.0F, 4, 16, 4, 4.0F, 8.0F, 0.0F);
        body = part(0, 0, -8.0F, -6.0F, -8.0F, 16, 14, 16, 0.0F, 1.0F, 0.0F);
        int[] v = { 65, 49, 33, 33, 49, 65 };
        float[] y = { 4.0F, -1.0F, -5.0F, -6.0F, -2.0F, 3.0F };
        // Bristles 0–2 extend 12 units toward -x from x = -8 with mirrored texture, and 3–5 extend
        // toward +x from x = 8. Every bristle is a zero-height 12×16 plane.
        for (int i = 0; i < 6; i++) {
            ModelRenderer p = new ModelRenderer(this, 16, v[i]);
            p.field_78809_i = i < 3;
            p.func_78789_a(i < 3 ? -12.0F : 0.0F, 0.0F, 0.0F, 12, 0, 16);
            p.func_78793_a(i < 3 ? -8.0F : 8.0F, y[i], -8.0F);
            body.func_78792_a(p);
            bristles[i] = p;
        }
    }

    private ModelRenderer part(int u, int v, float x, float y, float z, int a, int b, int c, float px, float py,
            float pz) {
        ModelRenderer p = new ModelRenderer(this, u, v);
        p.func_78789_a(x, y, z, a, b, c);
        p.func_78793_a(px, py, pz);
        return p;
    }

    @Override
    public void func_78087_a(float walk, float amount, float age, float yaw, float pitch, float scale, Entity e) {
        // Caps the walk amount, e.g. 0.6 becomes 0.25, so the legs swing at most ±0.5 rad.
        amount = Math.min(0.25F, amount);
        // While field_70153_n is set, the body ignores look yaw and pitch.
        body.field_78795_f = e.field_70153_n == null ? pitch * 3.1415927F / 180.0F : 0.0F;
        body.field_78796_g = e.field_70153_n == null ? yaw * 3.1415927F / 180.0F : 0.0F;
        body.field_78808_h = 0.4F * MathHelper.func_76126_a(walk * 1.5F) * amount;
        // At amount 0.25 and walk 0 the body sits at y = 1, rising to 3 at the opposite point of
        // the stride.
        body.field_78797_d = 2.0F - 4.0F * MathHelper.func_76134_b(walk * 1.5F) * amount;
        leftLeg.field_78795_f = MathHelper.func_76126_a(walk * 0.75F) * 2.0F * amount;
        // The +π offset puts the right leg in the opposite phase. The height lines swap sin terms,
        // so a leg that swings forward is also lifted.
        rightLeg.field_78795_f = MathHelper.func_76126_a(walk * 0.75F + 3.1415927F) * 2.0F * amount;
        leftLeg.field_78808_h = 0.17453292F * MathHelper.func_76134_b(walk * 0.75F) * amount;
        rightLeg.field_78808_h = 0.17453292F * MathHelper.func_76134_b(walk * 0.75F + 3.1415927F) * amount;
        leftLeg.field_78797_d = 8.0F + 4.0F * MathHelper.func_76126_a(walk * 0.75F + 3.1415927F) * amount;
        rightLeg.field_78797_d = 8.0F + 4.0F * MathHelper.func_76126_a(walk * 0.75F) * amount;
        float sway = MathHelper.func_76134_b(walk * 1.5F + 3.1415927F) * amount;
        for (int i = 0; i < bristles.length; i++)
            bristles[i].field_78808_h = REST[i] + sway * AMPLITUDE[i] + IDLE[i] * MathHelper.func_76126_a(age * FREQUENCY[i]);
    }

    @Override
    public void func_78088_a(Entity e, float walk, float amount, float age, float yaw, float pitch, float scale) {
        func_78087_a(walk, amount, age, yaw, pitch, scale, e);
        // The finally block pops the matrix even if a part fails to render, keeping the GL matrix
        // stack balanced.
        GL11.glPushMatrix();
        try {
            // For children, the model is halved and moved down by 24·scale so it stays on the
            // ground.
            if (field_78091_s) {
                GL11.glScalef(0.5F, 0.5F, 0.5F);
                GL11.glTranslatef(0.0F, 24.0F * scale, 0.0F);
            }
            body.func_78785_a(scale);
            rightLeg.func_78785_a(scale);
            leftLeg.func_78785_a(scale);
        } finally {
            GL11.glPopMatrix();
        }
    }
}

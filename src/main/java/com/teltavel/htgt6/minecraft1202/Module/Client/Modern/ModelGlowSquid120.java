/*
 * Builds a glow squid model from one body and eight tentacles ringed beneath it, and swings all
 * tentacles together by a single angle each frame before drawing them.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public final class ModelGlowSquid120 extends ModelBase {
    public final ModelRenderer body;
    public final ModelRenderer[] tentacles = new ModelRenderer[8];

    public ModelGlowSquid120() {
        this.field_78090_t = 64;
        this.field_78089_u = 32;
        this.body = new ModelRenderer(this, 0, 0);
        // The 0.02 inflation grows the body box slightly beyond its 12x16x12 size.
        this.body.func_78790_a(-6.0F, -8.0F, -6.0F, 12, 16, 12, 0.02F);
        this.body.func_78793_a(0.0F, 8.0F, 0.0F);
        for (int i = 0; i < this.tentacles.length; i++) {
            double angle = i * Math.PI * 2.0D / this.tentacles.length;
            ModelRenderer part = new ModelRenderer(this, 48, 0);
            part.func_78789_a(-1.0F, 0.0F, -1.0F, 2, 18, 2);
            // Tentacles sit on a radius-5 circle at 45-degree steps; for example, i = 2 gives
            // angle pi/2, pivot (0, 15, 5) and yaw 0, because the yaw below is pi/2 minus the
            // angle.
            part.func_78793_a((float) Math.cos(angle) * 5.0F, 15.0F, (float) Math.sin(angle) * 5.0F);
            part.field_78796_g = (float) (i * Math.PI * -2.0D / this.tentacles.length + 1.5707963267948966D);
            this.tentacles[i] = part;
        }
    }

    @Override
    public void func_78087_a(float limb, float amount, float age, float yaw, float pitch, float scale, Entity entity) {
        // The age argument is used unchanged as every tentacle's X angle in radians.
        for (ModelRenderer tentacle : this.tentacles) tentacle.field_78795_f = age;
    }

    @Override
    public void func_78088_a(Entity entity, float limb, float amount, float age, float yaw, float pitch, float scale) {
        func_78087_a(limb, amount, age, yaw, pitch, scale, entity);
        this.body.func_78785_a(scale);
        for (ModelRenderer tentacle : this.tentacles) tentacle.func_78785_a(scale);
    }
}

/*
 * Draws striders with a warm or cold texture and a saddle overlay pass. Cold striders also get a
 * rotation shiver added before the standard body rotation is applied.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

public final class RenderStrider116 extends RenderLiving {
    private static final ResourceLocation WARM = new ResourceLocation("htgt6", "textures/entity/nether/strider.png");
    private static final ResourceLocation COLD = new ResourceLocation("htgt6", "textures/entity/nether/strider_cold.png");
    private static final ResourceLocation SADDLE = new ResourceLocation("htgt6", "textures/entity/nether/strider_saddle.png");
    /**
     * A separate model instance is used for the saddle pass, so the pass model's child flag can be
     * set without touching the main model.
     */
    public RenderStrider116() { super(new ModelStrider116(), 0.5f); func_77042_a(new ModelStrider116()); }
    protected ResourceLocation func_110775_a(Entity e) { return ((EntityStrider116) e).isCold() ? COLD : WARM; }
    protected int func_77032_a(EntityLivingBase entity, int pass, float partial) {
        // The saddle is drawn only in pass 0 and only when saddled; -1 skips the pass.
        if (pass != 0 || !((EntityStrider116) entity).isSaddled()) return -1;
        func_110776_a(SADDLE);
        // Copies the entity's child flag onto the pass model, so the saddle is sized like the
        // body.
        field_77046_h.field_78091_s = entity.func_70631_g_();
        return 1;
    }
    protected void func_77043_a(EntityLivingBase entity, float age, float yaw, float partial) {
        // Cold striders shiver: the cosine term adds at most about 1.26 to the yaw, and it changes
        // sign quickly as ticks advance.
        if (((EntityStrider116) entity).isCold()) yaw += (float) (Math.cos(entity.field_70173_aa * 3.25d) * Math.PI * 0.4d);
        super.func_77043_a(entity, age, yaw, partial);
    }
}

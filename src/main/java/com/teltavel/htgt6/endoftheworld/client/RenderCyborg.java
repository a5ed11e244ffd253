/*
 * Renders the cyborg as a biped, in a normal and a boss form chosen at construction. The boss form
 * gets a larger shadow, a boss bar entry and a 1.2× scale before the model draws. Every model pass
 * tints the current colour by the entity's biome kind inside a saved colour state.
 */
package com.teltavel.htgt6.endoftheworld.client;

import com.teltavel.htgt6.endoftheworld.EntityCyborg;
import com.teltavel.htgt6.endoftheworld.EntityFutureBoss;

import java.nio.FloatBuffer;

import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class RenderCyborg extends RenderBiped {
    private final boolean boss;
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6_endofworld", "textures/entity/cyborg.dds");
    private final FloatBuffer colour = BufferUtils.createFloatBuffer(16);

    /**
     * Shadow size is 0.65 for the boss renderer and 0.5 otherwise.
     */
    public RenderCyborg(boolean boss) { super(new ModelCyborg(), boss ? 0.65f : 0.5f); this.boss = boss; }

    @Override protected ResourceLocation func_110775_a(Entity entity) {
        return FutureCompressedTexture.ensure(TEXTURE, 128, 64);
    }

    @Override protected void func_77041_b(EntityLivingBase entity, float partial) {
        super.func_77041_b(entity, partial);
        // Only the boss renderer casts to EntityFutureBoss, so it must only be bound to that
        // entity type.
        if (boss) { BossStatus.func_82824_a((EntityFutureBoss)entity, false); GL11.glScalef(1.2f,1.2f,1.2f); }
    }

    @Override protected void func_77036_a(EntityLivingBase entity, float swing, float amount, float age, float yaw, float pitch, float scale) {
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT);
        try {
            // The tint applies only while texturing is on. It multiplies the colour already set,
            // so an earlier tint is kept.
            if (GL11.glIsEnabled(GL11.GL_TEXTURE_2D)) {
                int kind = ((EntityCyborg)entity).getBiomeKind(); colour.clear(); GL11.glGetFloat(GL11.GL_CURRENT_COLOR, colour);
                // Kind 1 gives 0.72, 0.83, 1. Kind 2 gives 0.65, 0.90, 0.50. Any other kind gives
                // 1, 0.83, 0.65.
                float red = kind == 1 ? 0.72f : kind == 2 ? 0.65f : 1f;
                float green = kind == 2 ? 0.90f : 0.83f;
                float blue = kind == 1 ? 1f : kind == 2 ? 0.50f : 0.65f;
                GL11.glColor4f(colour.get(0) * red, colour.get(1) * green, colour.get(2) * blue, colour.get(3));
            }
            // Popping the colour state in finally undoes the tint even if model rendering throws.
            super.func_77036_a(entity, swing, amount, age, yaw, pitch, scale);
        } finally { GL11.glPopAttrib(); }
    }
}

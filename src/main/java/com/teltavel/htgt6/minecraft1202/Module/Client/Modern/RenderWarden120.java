/*
 * Draws the warden's base model, then draws five glow layers over it at full brightness. Each
 * layer gets its own texture and an alpha worked out from time and heart intensity. Before drawing
 * each layer, the model is told which layer is active; afterwards it is reset to -1, and the
 * lighting and GL state are restored.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWarden120;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

public final class RenderWarden120 extends RenderLiving {
    private static ResourceLocation texture(String name) { return new ResourceLocation("htgt6", "textures/entity/warden/" + name + ".png"); }
    /**
     * TEXTURE is declared first, so it is already set when the array is built. LAYERS and the
     * alpha array must keep the same order, and index 3 reuses the base texture.
     */
    private static final ResourceLocation TEXTURE = texture("warden"), LAYERS[] = {
            texture("warden_bioluminescent_layer"), texture("warden_pulsating_spots_1"), texture("warden_pulsating_spots_2"), TEXTURE, texture("warden_heart")
    };
    public RenderWarden120() { super(new ModelWarden120(), 0.9f); }
    protected ResourceLocation func_110775_a(Entity entity) { return TEXTURE; }
    protected void func_77029_c(EntityLivingBase living, float partial) {
        super.func_77029_c(living, partial);
        // Invisible wardens skip every layer.
        if (living.func_82150_aj()) return;
        EntityWarden120 warden = (EntityWarden120) living;
        ModelWarden120 model = (ModelWarden120) field_77045_g;
        float time = warden.field_70173_aa + partial;
        // Maps the cosine from -1..1 onto 0..1. The frequency rises with intensity: 0.12 radians
        // per tick at 0 and 0.30 at 1.
        float heart = (float) ((Math.cos(time * (0.12f + warden.getHeartIntensity() * 0.18f)) + 1d) * 0.5d);
        // The two spot layers have a phase shift of pi, so they take turns. Each peaks at 0.25,
        // and the clamp hides each one for half of every cycle.
        float[] alpha = { 1f, Math.max(0f, (float) Math.cos(time * 0.045f) * 0.25f), Math.max(0f, (float) Math.cos(time * 0.045f + Math.PI) * 0.25f), warden.getHeartIntensity(), heart };
        // The current lightmap coordinates are saved here so they can be restored after the
        // full-bright draw.
        float lightX = net.minecraft.client.renderer.OpenGlHelper.lastBrightnessX;
        float lightY = net.minecraft.client.renderer.OpenGlHelper.lastBrightnessY;
        // Saves the blend, depth, enable and colour state that the loop changes; glPopAttrib in
        // finally restores it.
        org.lwjgl.opengl.GL11.glPushAttrib(org.lwjgl.opengl.GL11.GL_CURRENT_BIT | org.lwjgl.opengl.GL11.GL_DEPTH_BUFFER_BIT
                | org.lwjgl.opengl.GL11.GL_ENABLE_BIT | org.lwjgl.opengl.GL11.GL_COLOR_BUFFER_BIT);
        try {
            org.lwjgl.opengl.GL11.glEnable(org.lwjgl.opengl.GL11.GL_BLEND);
            org.lwjgl.opengl.GL11.glBlendFunc(org.lwjgl.opengl.GL11.GL_SRC_ALPHA, org.lwjgl.opengl.GL11.GL_ONE_MINUS_SRC_ALPHA);
            org.lwjgl.opengl.GL11.glDisable(org.lwjgl.opengl.GL11.GL_LIGHTING);
            org.lwjgl.opengl.GL11.glDisable(org.lwjgl.opengl.GL11.GL_CULL_FACE);
            // With depth writes off, the translucent layers cannot hide one another or later
            // geometry.
            org.lwjgl.opengl.GL11.glDepthMask(false);
            // 240 and 240 are full light on both lightmap axes, so the layers glow in the dark.
            net.minecraft.client.renderer.OpenGlHelper.func_77475_a(net.minecraft.client.renderer.OpenGlHelper.field_77476_b,
                    240f, 240f);
            for (int i = 0; i < LAYERS.length; i++) {
                // Layers with zero alpha are not drawn at all.
                if (alpha[i] <= 0f) continue;
                func_110776_a(LAYERS[i]);
                org.lwjgl.opengl.GL11.glColor4f(1f, 1f, 1f, alpha[i]);
                model.selectLayer(i);
                model.bone.func_78785_a(0.0625f);
            }
        } finally {
            // Resetting to -1 in finally stops a layer selection from carrying over into the next
            // normal draw.
            model.selectLayer(-1);
            net.minecraft.client.renderer.OpenGlHelper.func_77475_a(net.minecraft.client.renderer.OpenGlHelper.field_77476_b,
                    lightX, lightY);
            org.lwjgl.opengl.GL11.glPopAttrib();
        }
    }
}

/*
 * Renders the glow squid with ModelGlowSquid120, a 0.7 shadow and one fixed texture.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the glow squid. */
public final class RenderGlowSquid120 extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/squid/glow_squid.png");

    public RenderGlowSquid120() {
        super(new ModelGlowSquid120(), 0.7F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }
}

/*
 * Renders the fox with ModelFox114, a 0.4 shadow and one fixed texture.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the fox. */
public final class RenderFox114 extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/fox/fox.png");

    public RenderFox114() {
        super(new ModelFox114(), 0.4F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }
}

/*
 * Draws every dolphin with the same model and one fixed texture, whatever the entity's state, and
 * gives it a shadow of radius 0.7.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the dolphin. */
public final class RenderDolphin120 extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/dolphin.png");

    public RenderDolphin120() {
        super(new ModelDolphin120(), 0.7F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }
}

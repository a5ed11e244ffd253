/*
 * Draws every phantom with the same model and one fixed texture, whatever the entity's state, and
 * gives it a shadow of radius 0.75.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the phantom. */
public final class RenderPhantom120 extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/phantom.png");

    public RenderPhantom120() {
        super(new ModelPhantom120(), 0.75F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }
}

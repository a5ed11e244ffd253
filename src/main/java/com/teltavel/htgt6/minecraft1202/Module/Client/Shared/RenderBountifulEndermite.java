/*
 * Renders the endermite with ModelBountifulEndermite, a 0.2 constructor argument, and one fixed
 * texture for every instance.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public final class RenderBountifulEndermite extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6",
        "textures/entity/bountiful/endermite.png");

    public RenderBountifulEndermite() { super(new ModelBountifulEndermite(), 0.2F); }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }
}

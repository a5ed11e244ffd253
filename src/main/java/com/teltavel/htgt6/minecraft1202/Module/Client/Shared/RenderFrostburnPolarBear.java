/*
 * Renders the polar bear with ModelFrostburnPolarBear, a 0.7 constructor argument, and the same
 * fixed texture for every instance.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public final class RenderFrostburnPolarBear extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6",
        "textures/entity/frostburn/polar_bear.png");

    public RenderFrostburnPolarBear() { super(new ModelFrostburnPolarBear(), 0.7F); }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) { return TEXTURE; }
}

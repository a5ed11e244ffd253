/*
 * Renders the resistance entity with its model, a 0.55 shadow and one 256×256 texture from
 * FutureCompressedTexture.
 */
package com.teltavel.htgt6.endoftheworld.client;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public final class RenderResistance extends RenderLiving {
    private static final ResourceLocation BASE = new ResourceLocation("htgt6_endofworld", "textures/entity/resistance_materials.dds");
    public RenderResistance() { super(new ModelResistance(), 0.55f); }
    @Override protected ResourceLocation func_110775_a(Entity entity) {
        return FutureCompressedTexture.ensure(BASE, 256, 256);
    }
}

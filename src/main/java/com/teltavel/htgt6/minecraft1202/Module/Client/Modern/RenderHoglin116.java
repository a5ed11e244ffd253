/*
 * Draws hoglins and zoglins with one model, choosing a texture per instance.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public final class RenderHoglin116 extends RenderLiving {
    private final ResourceLocation texture;
    /**
     * The flag picks the texture path once, so a single class serves both mobs.
     */
    public RenderHoglin116(boolean zoglin) { super(new ModelHoglin116(), 0.7f); this.texture = new ResourceLocation("htgt6", "textures/entity/nether/" + (zoglin ? "zoglin" : "hoglin") + ".png"); }
    protected ResourceLocation func_110775_a(Entity e) { return texture; }
}

/*
 * Draws every sea turtle with the same model and one fixed texture, whatever the entity's state,
 * and gives it a shadow of radius 0.7.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the sea turtle. */
public final class RenderSeaTurtle extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/turtle/big_sea_turtle.png");

    public RenderSeaTurtle() {
        super(new ModelSeaTurtle(), 0.7F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }
}

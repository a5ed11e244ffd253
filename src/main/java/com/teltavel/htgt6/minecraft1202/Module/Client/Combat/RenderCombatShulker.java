/*
 * Living-entity renderer for the shulker, built on ModelCombatShulker with a zero shadow size. It
 * binds the same shulker texture for every entity it renders.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the 1.9 shulker with its shell and head model. */
public final class RenderCombatShulker extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/combat_update/shulker/shulker.png");

    public RenderCombatShulker() {
        super(new ModelCombatShulker(), 0.0F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }
}

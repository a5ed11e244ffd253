/*
 * Chooses a mooshroom's texture on every call: the red one from the base game's assets or the
 * brown one from the htgt6 assets, by the entity's isBrown flag.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityMooshroom114;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws a red or brown mooshroom. */
public final class RenderMooshroom114 extends RenderLiving {
    private static final ResourceLocation RED = new ResourceLocation("textures/entity/cow/mooshroom.png");
    private static final ResourceLocation BROWN = new ResourceLocation("htgt6", "textures/entity/cow/brown_mooshroom.png");

    public RenderMooshroom114(ModelBase model, float shadow) {
        super(model, shadow);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        // The cast throws for any other entity, so this renderer must only be bound to
        // EntityMooshroom114.
        return ((EntityMooshroom114) entity).isBrown() ? BROWN : RED;
    }
}

/*
 * Renders the husk with the vanilla zombie model and one fixed texture. It scales the model up
 * slightly before the base class's own pre-render step runs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.client.model.ModelZombie;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderFrostburnHusk extends RenderBiped {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6",
        "textures/entity/frostburn/husk.png");

    public RenderFrostburnHusk() { super(new ModelZombie(), 0.5F); }

    @Override
    protected void func_77041_b(EntityLivingBase entity, float partialTicks) {
        // The 1.0625 scale is applied first, and super still runs afterwards, so any scaling done
        // by the base class is combined with it.
        GL11.glScalef(1.0625F, 1.0625F, 1.0625F);
        super.func_77041_b(entity, partialTicks);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) { return TEXTURE; }
}

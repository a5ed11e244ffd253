/*
 * Draws parrots, choosing one of five textures by the entity's variant and driving the model's
 * animation input from the parrot's flap amount.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityParrot120;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

public final class RenderParrot120 extends RenderLiving {
    /**
     * The order is the variant index: variant 0 is red_blue and variant 4 is grey. Any variant
     * outside 0–4 throws an index error.
     */
    private static final ResourceLocation[] TEXTURES = {
            texture("red_blue"), texture("blue"), texture("green"), texture("yellow_blue"), texture("grey")
    };
    public RenderParrot120() { super(new ModelParrot120(), 0.3f); }
    /**
     * The model receives the flap amount instead of the usual tick-based age value.
     */
    protected float func_77044_a(EntityLivingBase entity, float partial) {
        return ((EntityParrot120) entity).flapAmount(partial);
    }
    protected ResourceLocation func_110775_a(Entity raw) {
        return TEXTURES[((EntityParrot120) raw).getVariant()];
    }
    private static ResourceLocation texture(String variant) {
        return new ResourceLocation("htgt6", "textures/entity/parrot/parrot_" + variant + ".png");
    }
}

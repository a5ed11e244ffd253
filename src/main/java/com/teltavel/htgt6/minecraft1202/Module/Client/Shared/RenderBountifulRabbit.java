/*
 * Renders rabbits with a texture chosen per entity. The formatting-stripped custom name "Toast"
 * wins first, then type 99, and otherwise the rabbit type is clamped into the natural texture
 * list. A new ResourceLocation is built on each call.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulRabbit;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;

public final class RenderBountifulRabbit extends RenderLiving {
    /**
     * The index in this array is the rabbit type value for natural rabbits.
     */
    private static final String[] NATURAL_TYPES = {
        "brown", "white", "black", "white_splotched", "gold", "salt"
    };

    public RenderBountifulRabbit() { super(new ModelBountifulRabbit(), 0.3F); }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        EntityBountifulRabbit rabbit = (EntityBountifulRabbit)entity;
        // Unnamed rabbits use an empty string, so only an exact "Toast" after func_110646_a
        // selects the toast texture.
        String customName = rabbit.func_94056_bM()
            ? EnumChatFormatting.func_110646_a(rabbit.func_94057_bL()) : "";
        String texture;
        if ("Toast".equals(customName)) texture = "toast";
        else if (rabbit.getRabbitType() == 99) texture = "caerbannog";
        else texture = NATURAL_TYPES[Math.max(0, Math.min(NATURAL_TYPES.length - 1, rabbit.getRabbitType()))];
        return new ResourceLocation("htgt6", "textures/entity/bountiful/rabbit/" + texture + ".png");
    }
}

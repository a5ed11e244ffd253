/*
 * Living renderer for EntityLlama112. It uses a nested quadruped model and the same trader llama
 * texture for every llama. The model is laid out on a 128 by 64 texture with a head, a body and
 * four legs, each placed in the constructor.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportQuadrupedModel;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the llama. */
public final class RenderLlama112 extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/exploration_update/llama/decor/trader_llama.png");

    public RenderLlama112() {
        super(new Model(), 0.7F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    static final class Model extends BackportQuadrupedModel {
        Model() {
            super(128, 64);
            // The head holds two boxes: a 4x4x9 box from texture 0,0 and an 8x18x6 box from
            // texture 0,14, both pivoting at 0, 7, -6.
            head = part("head", 0, 0).box(-2.0F, -14.0F, -10.0F, 4, 4, 9).textureOffset(0, 14).box(-4.0F, -16.0F, -6.0F, 8, 18, 6).pos(0.0F, 7.0F, -6.0F).storePose();
            // The body is turned a quarter turn, pi/2, about x, so its 18-unit side lies along z
            // instead of standing upright.
            body = part("body", 29, 0).box(-6.0F, -10.0F, -7.0F, 12, 18, 10).pos(0.0F, 5.0F, 2.0F).rotation((float) Math.PI / 2.0F, 0.0F, 0.0F).storePose();
            // All legs share texture 29,29; legs 0 and 1 sit at z 6, legs 2 and 3 at z -5, and
            // each pair is split at x -3.5 and 3.5.
            legs[0] = part("leg0", 29, 29).box(-2.0F, 0.0F, -2.0F, 4, 14, 4).pos(-3.5F, 10.0F, 6.0F).storePose();
            legs[1] = part("leg1", 29, 29).box(-2.0F, 0.0F, -2.0F, 4, 14, 4).pos(3.5F, 10.0F, 6.0F).storePose();
            legs[2] = part("leg2", 29, 29).box(-2.0F, 0.0F, -2.0F, 4, 14, 4).pos(-3.5F, 10.0F, -5.0F).storePose();
            legs[3] = part("leg3", 29, 29).box(-2.0F, 0.0F, -2.0F, 4, 14, 4).pos(3.5F, 10.0F, -5.0F).storePose();
        }
    }
}

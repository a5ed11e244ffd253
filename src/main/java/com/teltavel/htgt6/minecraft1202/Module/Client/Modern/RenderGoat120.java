/*
 * Renders the goat with a 0.7 shadow and one fixed texture, using a quadruped model on a 64 by 64
 * texture with a head, a body and four legs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportQuadrupedModel;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the goat. */
public final class RenderGoat120 extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/goat/goat.png");

    public RenderGoat120() {
        super(new Model(), 0.7F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    static final class Model extends BackportQuadrupedModel {
        Model() {
            super(64, 64);
            head = part("head", 2, 61).box(-2.0F, -5.0F, -6.0F, 5, 7, 10).pos(1.0F, 14.0F, 0.0F).storePose();
            // The pivot is at y 24, and the box spans -17 to -6, so the body fills y 7 to 18. Its
            // x range of -4 to 5 is centred on 0.5.
            body = part("body", 1, 1).box(-4.0F, -17.0F, -7.0F, 9, 11, 16).pos(0.0F, 24.0F, 0.0F).storePose();
            // Each leg starts at y 14 and is 10 units tall, ending at y 24. The x positions -1 and
            // 2 are centred on 0.5, the same centre as the body.
            legs[0] = part("leg0", 36, 29).box(-1.5F, 0.0F, -1.5F, 3, 10, 3).pos(-1.0F, 14.0F, 4.0F).storePose();
            legs[1] = part("leg1", 36, 29).box(-1.5F, 0.0F, -1.5F, 3, 10, 3).pos(2.0F, 14.0F, 4.0F).storePose();
            legs[2] = part("leg2", 36, 29).box(-1.5F, 0.0F, -1.5F, 3, 10, 3).pos(-1.0F, 14.0F, -6.0F).storePose();
            legs[3] = part("leg3", 36, 29).box(-1.5F, 0.0F, -1.5F, 3, 10, 3).pos(2.0F, 14.0F, -6.0F).storePose();
        }
    }
}

/*
 * Renders the camel with a 0.7 shadow and one fixed texture, using a quadruped model on a 128 by
 * 128 texture with a head, a body and four legs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportQuadrupedModel;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the camel. */
public final class RenderCamel120 extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/camel/camel.png");

    public RenderCamel120() {
        super(new Model(), 0.7F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    static final class Model extends BackportQuadrupedModel {
        Model() {
            super(128, 128);
            // The 19-unit head box mostly reaches forward, from z -15 to 4 around its pivot.
            head = part("head", 60, 24).box(-3.5F, -7.0F, -15.0F, 7, 8, 19).pos(0.0F, 4.0F, -11.5F).storePose();
            body = part("body", 0, 25).box(-7.5F, -12.0F, -23.5F, 15, 12, 27).pos(0.0F, 4.0F, 9.5F).storePose();
            // Each leg starts at y 3 and is 21 units tall, so it reaches y 24, the model's ground
            // level. Legs 0 and 1 stand at the back (z 9.9), and legs 2 and 3 at the front (z
            // -7.9).
            legs[0] = part("leg0", 58, 16).box(-2.5F, 0.0F, -2.5F, 5, 21, 5).pos(-4.9F, 3.0F, 9.9F).storePose();
            legs[1] = part("leg1", 58, 16).box(-2.5F, 0.0F, -2.5F, 5, 21, 5).pos(4.9F, 3.0F, 9.9F).storePose();
            legs[2] = part("leg2", 58, 16).box(-2.5F, 0.0F, -2.5F, 5, 21, 5).pos(-4.9F, 3.0F, -7.9F).storePose();
            legs[3] = part("leg3", 58, 16).box(-2.5F, 0.0F, -2.5F, 5, 21, 5).pos(4.9F, 3.0F, -7.9F).storePose();
        }
    }
}

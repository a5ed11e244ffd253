/*
 * Renders the cat with a 0.4 shadow and one tabby texture, using a quadruped model on a 64 by 32
 * texture with a head, a body and four legs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportQuadrupedModel;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the cat. */
public final class RenderCat114 extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/cat/tabby.png");

    public RenderCat114() {
        super(new Model(), 0.4F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    static final class Model extends BackportQuadrupedModel {
        Model() {
            super(64, 32);
            head = part("head", 0, 0).box(-2.5F, -2.0F, -3.0F, 5, 4, 5).pos(0.0F, 15.0F, -9.0F).storePose();
            // A quarter turn about x lays the 16-unit body box along z, from front to back.
            body = part("body", 20, 0).box(-2.0F, 3.0F, -8.0F, 4, 16, 6).pos(0.0F, 12.0F, -10.0F).rotation((float) Math.PI / 2.0F, 0.0F, 0.0F).storePose();
            // Each leg starts at y 18 and is 6 units tall, ending at y 24, the model's ground
            // level. Legs 0 and 1 stand at z 5, and legs 2 and 3 at z -5, each 1.1 units to either
            // side.
            legs[0] = part("leg0", 8, 13).box(-1.0F, 0.0F, -1.0F, 2, 6, 2).pos(-1.1F, 18.0F, 5.0F).storePose();
            legs[1] = part("leg1", 8, 13).box(-1.0F, 0.0F, -1.0F, 2, 6, 2).pos(1.1F, 18.0F, 5.0F).storePose();
            legs[2] = part("leg2", 8, 13).box(-1.0F, 0.0F, -1.0F, 2, 6, 2).pos(-1.1F, 18.0F, -5.0F).storePose();
            legs[3] = part("leg3", 8, 13).box(-1.0F, 0.0F, -1.0F, 2, 6, 2).pos(1.1F, 18.0F, -5.0F).storePose();
        }
    }
}

/*
 * Renders the allay as a living entity with a 0.4 shadow and one fixed texture, using a quadruped
 * model whose constructor sets only a head and a body.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportQuadrupedModel;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the allay. */
public final class RenderAllay120 extends RenderLiving {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/allay/allay.png");

    public RenderAllay120() {
        super(new Model(), 0.4F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    static final class Model extends BackportQuadrupedModel {
        Model() {
            super(32, 32);
            // The head box rises above the pivot at y 15, and the body hangs below the same pivot,
            // so the two meet at that point.
            head = part("head", 0, 0).box(-2.5F, -5.0F, -2.5F, 5, 5, 5).pos(0.0F, 15.0F, 0.0F).storePose();
            body = part("body", 0, 10).box(-1.5F, 0.0F, -1.0F, 3, 4, 2).pos(0.0F, 15.0F, 0.0F).storePose();
        }
    }
}

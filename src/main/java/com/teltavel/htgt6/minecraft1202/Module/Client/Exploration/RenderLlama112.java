package com.teltavel.htgt6.minecraft1202.Module.Client.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportEntityModel;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportModelPart;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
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

    /** Head and body, and legs that swing in diagonal pairs while walking. */
    static final class Model extends BackportEntityModel<Entity> {
        private final BackportModelPart head, body;
        private final BackportModelPart[] legs = new BackportModelPart[4];

        Model() {
            super(128, 64);
            head = part("head", 0, 0).box(-2.0F, -14.0F, -10.0F, 4, 4, 9).textureOffset(0, 14).box(-4.0F, -16.0F, -6.0F, 8, 18, 6).pos(0.0F, 7.0F, -6.0F).storePose();
            body = part("body", 29, 0).box(-6.0F, -10.0F, -7.0F, 12, 18, 10).pos(0.0F, 5.0F, 2.0F).rotation((float) Math.PI / 2.0F, 0.0F, 0.0F).storePose();
            legs[0] = part("leg0", 29, 29).box(-2.0F, 0.0F, -2.0F, 4, 14, 4).pos(-3.5F, 10.0F, 6.0F).storePose();
            legs[1] = part("leg1", 29, 29).box(-2.0F, 0.0F, -2.0F, 4, 14, 4).pos(3.5F, 10.0F, 6.0F).storePose();
            legs[2] = part("leg2", 29, 29).box(-2.0F, 0.0F, -2.0F, 4, 14, 4).pos(-3.5F, 10.0F, -5.0F).storePose();
            legs[3] = part("leg3", 29, 29).box(-2.0F, 0.0F, -2.0F, 4, 14, 4).pos(3.5F, 10.0F, -5.0F).storePose();
        }

        @Override
        protected void setupAnim(Entity entity, float swing, float amount, float age, float yaw, float pitch) {
            head.setYaw(yaw * (float) Math.PI / 180.0F);
            head.setPitch(pitch * (float) Math.PI / 180.0F);
            for (int i = 0; i < legs.length; i++)
                if (legs[i] != null) legs[i].setPitch(MathHelper.func_76134_b(swing * 0.6662F + (i == 0 || i == 3 ? 0.0F : (float) Math.PI)) * 1.4F * amount);
        }

        @Override
        protected void renderToBuffer(Entity entity, float scale) {
            head.render(scale);
            body.render(scale);
            for (BackportModelPart leg : legs) if (leg != null) leg.render(scale);
        }
    }
}

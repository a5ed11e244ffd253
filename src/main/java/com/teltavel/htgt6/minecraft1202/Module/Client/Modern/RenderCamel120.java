package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportEntityModel;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportModelPart;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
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

    /** Head and body, and legs that swing in diagonal pairs while walking. */
    static final class Model extends BackportEntityModel<Entity> {
        private final BackportModelPart head, body;
        private final BackportModelPart[] legs = new BackportModelPart[4];

        Model() {
            super(128, 128);
            head = part("head", 60, 24).box(-3.5F, -7.0F, -15.0F, 7, 8, 19).pos(0.0F, 4.0F, -11.5F).storePose();
            body = part("body", 0, 25).box(-7.5F, -12.0F, -23.5F, 15, 12, 27).pos(0.0F, 4.0F, 9.5F).storePose();
            legs[0] = part("leg0", 58, 16).box(-2.5F, 0.0F, -2.5F, 5, 21, 5).pos(-4.9F, 3.0F, 9.9F).storePose();
            legs[1] = part("leg1", 58, 16).box(-2.5F, 0.0F, -2.5F, 5, 21, 5).pos(4.9F, 3.0F, 9.9F).storePose();
            legs[2] = part("leg2", 58, 16).box(-2.5F, 0.0F, -2.5F, 5, 21, 5).pos(-4.9F, 3.0F, -7.9F).storePose();
            legs[3] = part("leg3", 58, 16).box(-2.5F, 0.0F, -2.5F, 5, 21, 5).pos(4.9F, 3.0F, -7.9F).storePose();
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

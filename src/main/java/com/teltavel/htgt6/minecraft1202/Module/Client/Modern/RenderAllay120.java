package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportEntityModel;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportModelPart;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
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

    /** Head and body, and legs that swing in diagonal pairs while walking. */
    static final class Model extends BackportEntityModel<Entity> {
        private final BackportModelPart head, body;
        private final BackportModelPart[] legs = new BackportModelPart[4];

        Model() {
            super(32, 32);
            head = part("head", 0, 0).box(-2.5F, -5.0F, -2.5F, 5, 5, 5).pos(0.0F, 15.0F, 0.0F).storePose();
            body = part("body", 0, 10).box(-1.5F, 0.0F, -1.0F, 3, 4, 2).pos(0.0F, 15.0F, 0.0F).storePose();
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

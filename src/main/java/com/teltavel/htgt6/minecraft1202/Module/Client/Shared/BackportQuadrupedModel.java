/*
 * The head follows the look angles, turned from degrees to radians, and each leg that is present
 * swings by a cosine of the walk phase. Subclasses must set head and body before the first frame,
 * as both are used unchecked.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

/** A head and a body, and up to four legs that swing in diagonal pairs while walking; subclasses build the parts. */
public abstract class BackportQuadrupedModel extends BackportEntityModel<Entity> {
    protected BackportModelPart head, body;
    protected final BackportModelPart[] legs = new BackportModelPart[4];

    protected BackportQuadrupedModel(int textureWidth, int textureHeight) {
        super(textureWidth, textureHeight);
    }

    @Override
    protected void setupAnim(Entity entity, float swing, float amount, float age, float yaw, float pitch) {
        head.setYaw(yaw * (float) Math.PI / 180.0F);
        head.setPitch(pitch * (float) Math.PI / 180.0F);
        // Legs 0 and 3 share one phase and legs 1 and 2 the opposite one: at swing 0 and amount 1
        // the first pair pitches 1.4 and the other -1.4.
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

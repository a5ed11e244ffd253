/*
 * Draws four segments from head to tail and sways them sideways by one shared cosine of the
 * entity's age. The direction alternates from segment to segment, and the sway is doubled on the
 * two rear segments.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

/** The endermite: four segments that wiggle from side to side. */
public final class ModelBountifulEndermite extends BackportEntityModel<Entity> {
    private final BackportModelPart head, body, middle, tail;

    public ModelBountifulEndermite() {
        super(64, 32);
        head = part("head", 0, 0).box(-2.0F, 0.0F, -1.0F, 4, 3, 2).pos(0.0F, 21.0F, -3.5F).storePose();
        body = part("body", 0, 5).box(-3.0F, 0.0F, -2.5F, 6, 4, 5).pos(0.0F, 20.0F, 0.0F).storePose();
        middle = part("middle", 0, 14).box(-1.5F, 0.0F, -1.0F, 3, 3, 1).pos(0.0F, 21.0F, 3.0F).storePose();
        tail = part("tail", 0, 18).box(-0.5F, 0.0F, -0.5F, 1, 2, 1).pos(0.0F, 22.0F, 4.0F).storePose();
    }

    @Override
    protected void setupAnim(Entity entity, float swing, float amount, float age, float yaw, float pitch) {
        // Peaks at 0.1 radian. At age 0 the head turns 0.1, the body -0.1, the middle 0.2 and the
        // tail -0.2, and one cycle takes about 7 units of age.
        float wiggle = MathHelper.func_76134_b(age * 0.9F) * 0.1F;
        head.setYaw(wiggle);
        body.setYaw(-wiggle);
        middle.setYaw(wiggle * 2.0F);
        tail.setYaw(-wiggle * 2.0F);
    }

    @Override
    protected void renderToBuffer(Entity entity, float scale) {
        head.render(scale);
        body.render(scale);
        middle.render(scale);
        tail.render(scale);
    }
}

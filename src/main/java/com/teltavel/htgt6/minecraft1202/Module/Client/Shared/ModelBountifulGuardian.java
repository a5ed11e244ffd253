/*
 * Builds the guardian as one head part that carries the eye and three tail pieces as children.
 * Rendering the head therefore draws all of them, and the look angles turn them together. Each
 * frame the tail pieces also get a sideways sway that grows toward the tip.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

/** The guardian: a spiked box body with one eye and a three-part tail that sways. */
public final class ModelBountifulGuardian extends BackportEntityModel<Entity> {
    private final BackportModelPart head, eye, tail0, tail1, tail2;

    public ModelBountifulGuardian() {
        super(64, 64);
        // Five boxes: the core, two side plates and matching plates above and below that share one
        // texture spot. Only the second side plate is mirrored, as mirror is set false again
        // before the next box.
        head = part("head", 0, 0).box(-6.0F, 10.0F, -8.0F, 12, 12, 16).textureOffset(0, 28).box(-8.0F, 10.0F, -6.0F, 2, 12, 12).textureOffset(0, 28).mirror(true).box(6.0F, 10.0F, -6.0F, 2, 12, 12).textureOffset(16, 40).mirror(false).box(-6.0F, 8.0F, -6.0F, 12, 2, 12).textureOffset(16, 40).box(-6.0F, 22.0F, -6.0F, 12, 2, 12).storePose();
        eye = part("eye", 8, 0).box(-1.0F, 15.0F, 0.0F, 2, 2, 1).pos(0.0F, 0.0F, -8.25F).storePose();
        tail0 = part("tail0", 40, 0).box(-2.0F, 14.0F, 7.0F, 4, 4, 8).storePose();
        tail1 = part("tail1", 0, 54).box(0.0F, 14.0F, 0.0F, 3, 3, 7).pos(-1.5F, 0.5F, 14.0F).storePose();
        tail2 = part("tail2", 41, 32).box(0.0F, 14.0F, 0.0F, 2, 2, 6).pos(-1.0F, 1.0F, 20.0F).storePose();
        // The head's pivot is the origin, so the parts keep their places and turn with the head.
        head.child(eye).child(tail0).child(tail1).child(tail2);
    }

    @Override
    protected void setupAnim(Entity entity, float swing, float amount, float age, float yaw, float pitch) {
        head.setYaw(yaw * (float) Math.PI / 180.0F);
        head.setPitch(pitch * (float) Math.PI / 180.0F);
        // Peaks at 0.05 of a half turn, about 0.157 radian, so the tip piece turns up to about
        // 0.314.
        float sway = MathHelper.func_76126_a(age * 0.2F) * (float) Math.PI * 0.05F;
        tail0.setYaw(sway);
        tail1.setYaw(sway * 1.5F);
        tail2.setYaw(sway * 2.0F);
    }

    @Override
    protected void renderToBuffer(Entity entity, float scale) {
        head.render(scale);
    }
}

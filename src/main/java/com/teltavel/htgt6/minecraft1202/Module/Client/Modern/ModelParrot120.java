/*
 * Builds a parrot model of seven parts on a 32 by 32 texture and stores each one's rest pose.
 * During animation, the head turns by the given yaw and pitch, converted from degrees to radians.
 * While the entity is off the ground, the two wings roll outward in mirror image by 0.3 times the
 * age argument, and the legs step in opposite phase.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportEntityModel;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportModelPart;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

/** The parrot: its wings flap while it flies and its legs step on the ground. */
public final class ModelParrot120 extends BackportEntityModel<Entity> {
    private final BackportModelPart head, body, tail, leftWing, rightWing, leftLeg, rightLeg;

    public ModelParrot120() {
        super(32, 32);
        head = part("head", 2, 2).box(-1.0F, -1.5F, -1.0F, 2, 3, 2).textureOffset(11, 7).box(-0.5F, -0.5F, -2.0F, 1, 2, 1).pos(0.0F, 15.7F, -2.8F).storePose();
        body = part("body", 2, 8).box(-1.5F, 0.0F, -1.5F, 3, 6, 3).pos(0.0F, 16.5F, -3.0F).rotation(0.4937F, 0.0F, 0.0F).storePose();
        tail = part("tail", 22, 1).box(-1.5F, -1.0F, -1.0F, 3, 4, 1).pos(0.0F, 21.1F, 1.2F).rotation(1.015F, 0.0F, 0.0F).storePose();
        // Both wings turn half a turn about y and tilt back about x by 0.6981 radians.
        leftWing = part("left_wing", 19, 8).box(-0.5F, 0.0F, -1.5F, 1, 5, 3).pos(1.5F, 16.9F, -2.8F).rotation(-0.6981F, (float) -Math.PI, 0.0F).storePose();
        rightWing = part("right_wing", 19, 8).box(-0.5F, 0.0F, -1.5F, 1, 5, 3).pos(-1.5F, 16.9F, -2.8F).rotation(-0.6981F, (float) -Math.PI, 0.0F).storePose();
        leftLeg = part("left_leg", 14, 18).box(-0.5F, 0.0F, -0.5F, 1, 2, 1).pos(1.0F, 22.0F, -1.05F).storePose();
        rightLeg = part("right_leg", 14, 18).box(-0.5F, 0.0F, -0.5F, 1, 2, 1).pos(-1.0F, 22.0F, -1.05F).storePose();
    }

    @Override
    protected void setupAnim(Entity entity, float swing, float amount, float age, float yaw, float pitch) {
        head.setYaw(yaw * (float) Math.PI / 180.0F);
        head.setPitch(pitch * (float) Math.PI / 180.0F);
        // On the ground, flap is 0, so the wings rest at their small base roll of 0.0873 radians.
        float flap = entity.field_70122_E ? 0.0F : age * 0.3F;
        // The signs are mirrored so the wings open away from the body; for example, an age of 1 in
        // the air gives a roll of -0.3873 on the left and 0.3873 on the right.
        leftWing.setRoll(-0.0873F - flap);
        rightWing.setRoll(0.0873F + flap);
        // The legs share the swing formula, but the right leg is offset by pi, so one steps
        // forward while the other steps back.
        leftLeg.setPitch(MathHelper.func_76134_b(swing * 0.6662F) * 1.4F * amount);
        rightLeg.setPitch(MathHelper.func_76134_b(swing * 0.6662F + (float) Math.PI) * 1.4F * amount);
    }

    @Override
    protected void renderToBuffer(Entity entity, float scale) {
        head.render(scale);
        body.render(scale);
        tail.render(scale);
        leftWing.render(scale);
        rightWing.render(scale);
        leftLeg.render(scale);
        rightLeg.render(scale);
    }
}

/*
 * Builds a rabbit from six parts, with both ears as extra boxes on the head, and animates the walk
 * as a hop. One sine of the walk phase moves the two hind feet together and lifts the front legs
 * against them, while the head follows the look angles in radians.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

/** The rabbit: long ears, big hind feet that push off together. */
public final class ModelBountifulRabbit extends BackportEntityModel<Entity> {
    private final BackportModelPart head, body, leftFoot, rightFoot, leftArm, rightArm;

    public ModelBountifulRabbit() {
        super(64, 32);
        head = part("head", 32, 0).box(-2.5F, -4.0F, -5.0F, 5, 4, 5).textureOffset(52, 0).box(-2.5F, -9.0F, -1.0F, 2, 5, 1).textureOffset(58, 0).box(0.5F, -9.0F, -1.0F, 2, 5, 1).pos(0.0F, 16.0F, -1.0F).storePose();
        // The body is tipped by -0.3491 radian, about -20 degrees, and stays there, as nothing
        // animates it.
        body = part("body", 0, 0).box(-3.0F, -2.0F, -10.0F, 6, 5, 10).pos(0.0F, 19.0F, 8.0F).rotation(-0.3491F, 0.0F, 0.0F).storePose();
        leftFoot = part("left_foot", 26, 24).box(-1.0F, 5.5F, -3.7F, 2, 1, 7).pos(3.0F, 17.5F, 3.7F).storePose();
        rightFoot = part("right_foot", 8, 24).box(-1.0F, 5.5F, -3.7F, 2, 1, 7).pos(-3.0F, 17.5F, 3.7F).storePose();
        leftArm = part("left_arm", 8, 15).box(-1.0F, 0.0F, -1.0F, 2, 7, 2).pos(3.0F, 17.0F, -1.0F).rotation(-0.1745F, 0.0F, 0.0F).storePose();
        rightArm = part("right_arm", 0, 15).box(-1.0F, 0.0F, -1.0F, 2, 7, 2).pos(-3.0F, 17.0F, -1.0F).rotation(-0.1745F, 0.0F, 0.0F).storePose();
    }

    @Override
    protected void setupAnim(Entity entity, float swing, float amount, float age, float yaw, float pitch) {
        head.setYaw(yaw * (float) Math.PI / 180.0F);
        head.setPitch(pitch * (float) Math.PI / 180.0F);
        // At amount 0 this is 0, so the feet return to pitch 0 and the front legs to their rest
        // pitch of -0.1745. With hop 0.5 the feet pitch 0.435 and the front legs -0.6745.
        float hop = MathHelper.func_76126_a(swing * 0.6662F) * amount;
        leftFoot.setPitch(hop * 0.87F);
        rightFoot.setPitch(hop * 0.87F);
        leftArm.setPitch(-0.1745F - hop);
        rightArm.setPitch(-0.1745F - hop);
    }

    @Override
    protected void renderToBuffer(Entity entity, float scale) {
        head.render(scale);
        body.render(scale);
        leftFoot.render(scale);
        rightFoot.render(scale);
        leftArm.render(scale);
        rightArm.render(scale);
    }
}

/*
 * Builds a panda model from six parts on a 64 by 64 texture and stores each one's rest pose.
 * During animation, the head turns by the given yaw and pitch, converted from degrees to radians,
 * and the legs swing in diagonal pairs. Drawing renders every part at the given scale.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportEntityModel;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.BackportModelPart;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

/** The panda: a big head, a long body and four short legs. */
public final class ModelPanda120 extends BackportEntityModel<Entity> {
    private final BackportModelPart head, body, leg0, leg1, leg2, leg3;

    public ModelPanda120() {
        super(64, 64);
        // The second box, taken from texture offset 45,16, sticks out in front of the head.
        head = part("head", 0, 6).box(-6.5F, -5.0F, -4.0F, 13, 10, 9).textureOffset(45, 16).box(-3.5F, 0.0F, -6.0F, 7, 5, 2).pos(0.0F, 11.5F, -17.0F).storePose();
        // A rotation of a quarter turn about x lays the 26-unit-tall box along z, so the body runs
        // from front to back.
        body = part("body", 0, 25).box(-9.5F, -13.0F, -6.5F, 19, 26, 13).pos(0.0F, 10.0F, 0.0F).rotation((float) Math.PI / 2.0F, 0.0F, 0.0F).storePose();
        leg0 = part("leg0", 40, 0).box(-3.0F, 0.0F, -3.0F, 6, 9, 6).pos(-5.5F, 15.0F, 9.0F).storePose();
        leg1 = part("leg1", 40, 0).box(-3.0F, 0.0F, -3.0F, 6, 9, 6).pos(5.5F, 15.0F, 9.0F).storePose();
        leg2 = part("leg2", 40, 0).box(-3.0F, 0.0F, -3.0F, 6, 9, 6).pos(-5.5F, 15.0F, -9.0F).storePose();
        leg3 = part("leg3", 40, 0).box(-3.0F, 0.0F, -3.0F, 6, 9, 6).pos(5.5F, 15.0F, -9.0F).storePose();
    }

    @Override
    protected void setupAnim(Entity entity, float swing, float amount, float age, float yaw, float pitch) {
        head.setYaw(yaw * (float) Math.PI / 180.0F);
        head.setPitch(pitch * (float) Math.PI / 180.0F);
        // Legs 0 and 3 swing in phase and legs 1 and 2 swing half a cycle later, with a peak angle
        // of 1.4 times amount radians; for example, amount 0.5 gives up to 0.7 radians.
        leg0.setPitch(MathHelper.func_76134_b(swing * 0.6662F) * 1.4F * amount);
        leg1.setPitch(MathHelper.func_76134_b(swing * 0.6662F + (float) Math.PI) * 1.4F * amount);
        leg2.setPitch(MathHelper.func_76134_b(swing * 0.6662F + (float) Math.PI) * 1.4F * amount);
        leg3.setPitch(MathHelper.func_76134_b(swing * 0.6662F) * 1.4F * amount);
    }

    @Override
    protected void renderToBuffer(Entity entity, float scale) {
        head.render(scale);
        body.render(scale);
        leg0.render(scale);
        leg1.render(scale);
        leg2.render(scale);
        leg3.render(scale);
    }
}

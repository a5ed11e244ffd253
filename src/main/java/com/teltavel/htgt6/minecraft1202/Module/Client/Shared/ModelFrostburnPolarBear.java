/*
 * Polar bear model that moves between a four-legged walk and an upright stance. The constructor
 * builds the parts once and stores their pose. setupAnim then sets every angle and position each
 * frame from the walk cycle and the bear's standing scale. renderToBuffer draws the head apart
 * from the body and legs, so the two can be scaled differently when func_70631_g_() is true.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnPolarBear;

import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public final class ModelFrostburnPolarBear extends BackportEntityModel<EntityFrostburnPolarBear> {
   private static final float PI = 3.1415927F;
   private final BackportModelPart head;
   private final BackportModelPart body;
   private final BackportModelPart backRightLeg;
   private final BackportModelPart backLeftLeg;
   private final BackportModelPart frontRightLeg;
   private final BackportModelPart frontLeftLeg;

   public ModelFrostburnPolarBear() {
      // The texture size, 128 by 64, is passed to the base model.
      super(128, 64);
      this.head = this.part("head", 0, 0).box(-3.5F, -3.0F, -3.0F, 7, 7, 7).pos(0.0F, 10.0F, -16.0F).storePose();
      BackportModelPart muzzle = this.part("muzzle", 0, 44).box(-2.5F, 1.0F, -6.0F, 5, 3, 3).storePose();
      BackportModelPart rightEar = this.part("right_ear", 26, 0).box(-4.5F, -4.0F, -1.0F, 2, 2, 1).storePose();
      BackportModelPart leftEar = this.part("left_ear", 26, 0).mirror(true).box(2.5F, -4.0F, -1.0F, 2, 2, 1).storePose();
      // The muzzle and ears are children of the head, so they follow its yaw, pitch and position.
      this.head.child(muzzle).child(rightEar).child(leftEar);
      // The body holds two boxes and starts pitched by pi/2; setupAnim reduces that pitch as the
      // bear stands.
      this.body = this.part("body", 0, 19).box(-5.0F, -13.0F, -7.0F, 14, 14, 11).textureOffset(39, 0).box(-4.0F, -25.0F, -7.0F, 12, 12, 10).pos(-2.0F, 9.0F, 12.0F).rotation(1.5707964F, 0.0F, 0.0F).storePose();
      this.backRightLeg = this.part("back_right_leg", 50, 22).box(-2.0F, 0.0F, -2.0F, 4, 10, 8).pos(-4.5F, 14.0F, 6.0F).storePose();
      this.backLeftLeg = this.part("back_left_leg", 50, 22).box(-2.0F, 0.0F, -2.0F, 4, 10, 8).pos(4.5F, 14.0F, 6.0F).storePose();
      this.frontRightLeg = this.part("front_right_leg", 50, 40).box(-2.0F, 0.0F, -2.0F, 4, 10, 6).pos(-3.5F, 14.0F, -8.0F).storePose();
      this.frontLeftLeg = this.part("front_left_leg", 50, 40).box(-2.0F, 0.0F, -2.0F, 4, 10, 6).pos(3.5F, 14.0F, -8.0F).storePose();
   }

   protected void setupAnim(EntityFrostburnPolarBear bear, float swing, float amount, float age, float yaw, float pitch) {
      this.head.setYaw(yaw * 3.1415927F / 180.0F);
      this.head.setPitch(pitch * 3.1415927F / 180.0F);
      // Each leg swings as a cosine of swing, scaled by amount. Back-right pairs with front-left,
      // and the other two legs run pi out of phase.
      this.backRightLeg.setPitch(MathHelper.func_76134_b(swing * 0.6662F) * 1.4F * amount);
      this.backLeftLeg.setPitch(MathHelper.func_76134_b(swing * 0.6662F + 3.1415927F) * 1.4F * amount);
      this.frontRightLeg.setPitch(MathHelper.func_76134_b(swing * 0.6662F + 3.1415927F) * 1.4F * amount);
      this.frontLeftLeg.setPitch(MathHelper.func_76134_b(swing * 0.6662F) * 1.4F * amount);
      // partialTick is how far age runs past the entity's field_70173_aa, clamped to 0..1.
      float partialTick = Math.max(0.0F, Math.min(1.0F, age - (float)bear.field_70173_aa));
      float standing = bear.getStandingAnimationScale(partialTick);
      // Squaring eases the pose. Example: a scale of 0.5 becomes 0.25, giving walking 0.75, a body
      // pitch of about 1.571 - 0.275 = 1.296 and a body y of 6.75 + 2.75 = 9.5.
      standing *= standing;
      float walking = 1.0F - standing;
      this.body.setPitch(1.5707964F - standing * 3.1415927F * 0.35F);
      this.body.setY(9.0F * walking + 11.0F * standing);
      this.frontRightLeg.setY(14.0F * walking - 6.0F * standing);
      this.frontRightLeg.setZ(-8.0F * walking - 4.0F * standing);
      // The left leg copies the right leg's position, so the right leg must be set first.
      this.frontLeftLeg.setY(this.frontRightLeg.y());
      this.frontLeftLeg.setZ(this.frontRightLeg.z());
      // The standing lean is subtracted from the swing pitch set above, so these lines must come
      // after the swing.
      this.frontRightLeg.setPitch(this.frontRightLeg.pitch() - standing * 3.1415927F * 0.45F);
      this.frontLeftLeg.setPitch(this.frontLeftLeg.pitch() - standing * 3.1415927F * 0.45F);
      // At full standing, the head sits at y -9, z -7 when func_70631_g_() is true, and at y -14,
      // z -3 otherwise.
      this.head.setY(10.0F * walking - (bear.func_70631_g_() ? 9.0F : 14.0F) * standing);
      this.head.setZ(-16.0F * walking - (bear.func_70631_g_() ? 7.0F : 3.0F) * standing);
      this.head.setPitch(this.head.pitch() + standing * 3.1415927F * 0.15F);
   }

   protected void renderToBuffer(EntityFrostburnPolarBear bear, float scale) {
      // When func_70631_g_() is true, the head is drawn at 2/3 scale and the body and legs at 1/2.
      // Each part is drawn under its own pushed matrix, so its scale and offset do not leak into
      // the rest.
      if (bear.func_70631_g_()) {
         GL11.glPushMatrix();
         GL11.glScalef(0.6666667F, 0.6666667F, 0.6666667F);
         GL11.glTranslatef(0.0F, 1.0F, 0.25F);
         this.head.render(scale);
         GL11.glPopMatrix();
         GL11.glPushMatrix();
         GL11.glScalef(0.5F, 0.5F, 0.5F);
         GL11.glTranslatef(0.0F, 1.5F, 0.0F);
         this.renderBody(scale);
         GL11.glPopMatrix();
      } else {
         this.head.render(scale);
         this.renderBody(scale);
      }

   }

   private void renderBody(float scale) {
      this.body.render(scale);
      this.backRightLeg.render(scale);
      this.backLeftLeg.render(scale);
      this.frontRightLeg.render(scale);
      this.frontLeftLeg.render(scale);
   }
}

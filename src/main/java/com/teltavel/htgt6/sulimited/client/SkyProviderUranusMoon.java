/*
 * Describes Uranus as the parent body in a moon's sky, built the same way as the Saturn provider.
 * The constructor fixes the angles, size and ring tilt, the texture is looked up on each call, and
 * drawing goes through the inherited renderRingedParentBody.
 */
package com.teltavel.htgt6.sulimited.client;

import galaxyspace.systems.SolarSystem.SolarSystemBodies;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public final class SkyProviderUranusMoon extends SkyProviderCharon {
   private static final ResourceLocation URANUS = new ResourceLocation("galaxyspace", "textures/gui/celestialbodies/sol/uranus.png");
   private static final ResourceLocation RINGS = new ResourceLocation("galaxyspace", "textures/gui/celestialbodies/sol/uranus_rings.png");
   private final float horizontal;
   private final float vertical;
   private final float size;
   private final float ringTilt;

   public SkyProviderUranusMoon(float horizontal, float vertical, float size, float ringTilt) {
      this.horizontal = horizontal;
      this.vertical = vertical;
      this.size = size;
      this.ringTilt = ringTilt;
   }

   protected ResourceLocation parentTexture() {
      // Falls back to the bundled uranus.png when planetUranus or its icon is null.
      return SolarSystemBodies.planetUranus != null && SolarSystemBodies.planetUranus.getBodyIcon() != null ? SolarSystemBodies.planetUranus.getBodyIcon() : URANUS;
   }

   protected float parentHorizontalAngle() {
      return this.horizontal;
   }

   protected float parentVerticalAngle() {
      return this.vertical;
   }

   protected float parentSize() {
      return this.size;
   }

   protected void renderParentBody(Minecraft mc) {
      // Passes 1.7F where the Saturn provider passes 1.85F, and puts ringTilt in the ring-rotation
      // slot.
      this.renderRingedParentBody(mc, RINGS, 1.7F, this.ringTilt);
   }
}

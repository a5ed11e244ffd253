/*
 * Describes Saturn as the parent body seen in a moon's sky, feeding fixed values into the hooks
 * inherited from SkyProviderCharon. The angles, size and ring rotation are set once in the
 * constructor, and the texture is looked up on each call.
 */
package com.teltavel.htgt6.sulimited.client;

import galaxyspace.systems.SolarSystem.SolarSystemBodies;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public final class SkyProviderSaturnMoon extends SkyProviderCharon {
   private static final ResourceLocation SATURN_FALLBACK = new ResourceLocation("galaxyspace", "textures/gui/celestialbodies/sol/saturn.png");
   private static final ResourceLocation SATURN_RINGS = new ResourceLocation("galaxyspace", "textures/gui/celestialbodies/sol/saturn_rings.png");
   private final float horizontalAngle;
   private final float verticalAngle;
   private final float size;
   private final float ringRotation;

   public SkyProviderSaturnMoon(float horizontalAngle, float verticalAngle, float size, float ringRotation) {
      this.horizontalAngle = horizontalAngle;
      this.verticalAngle = verticalAngle;
      this.size = size;
      this.ringRotation = ringRotation;
   }

   protected ResourceLocation parentTexture() {
      // Uses the icon of SolarSystemBodies.planetSaturn when both it and its icon are non-null,
      // otherwise the bundled saturn.png.
      return SolarSystemBodies.planetSaturn != null && SolarSystemBodies.planetSaturn.getBodyIcon() != null ? SolarSystemBodies.planetSaturn.getBodyIcon() : SATURN_FALLBACK;
   }

   protected float parentHorizontalAngle() {
      return this.horizontalAngle;
   }

   protected float parentVerticalAngle() {
      return this.verticalAngle;
   }

   protected float parentSize() {
      return this.size;
   }

   protected void renderParentBody(Minecraft mc) {
      // Draws through the inherited ringed path with the rings texture, the constant 1.85F and the
      // stored ringRotation.
      this.renderRingedParentBody(mc, SATURN_RINGS, 1.85F, this.ringRotation);
   }
}

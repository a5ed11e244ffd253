/*
 * Draws small animated icons for a space map at a given centre and size. Each public draw method
 * checks geometry, calls begin to push GL attribute and matrix state and move the origin to the
 * centre, draws, and then calls end in a finally block, so both stacks stay balanced even on an
 * early return. Animation comes from phase, which turns elapsed seconds into a fraction of a
 * cycle. Black holes and pulsars take pre-built frames from SpaceMapTextureAnimation.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyMapForm;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObjectType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechCelestialIcons;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public final class SpaceMapIconRenderer {
   private SpaceMapIconRenderer() {
   }

   public static void draw(Minecraft mc, SpaceMapObjectType type, GalaxyMapForm form, float centreX, float centreY, float size, double seconds) {
      // A null Minecraft, non-finite coordinates or a size of zero or less draw nothing and touch
      // no GL state.
      if (mc != null && validGeometry(centreX, centreY, size)) {
         ResourceLocation texture = texture(type, form);
         double rotationPhase = phase(seconds, 120.0D);
         // Nebulae pulse in alpha between 0.78 and 1.0 every 9 seconds, while other types stay
         // opaque.
         float glow = type == SpaceMapObjectType.NEBULA ? 0.89F + 0.11F * (float)Math.sin(phase(seconds, 9.0D) * 3.141592653589793D * 2.0D) : 1.0F;
         begin(centreX, centreY);

         try {
            // Black holes skip the spin and tint and draw the current animation frame; the return
            // still runs end through the finally.
            if (type == SpaceMapObjectType.BLACK_HOLE) {
               animated(mc, false, size, seconds);
               return;
            }

            mc.func_110434_K().func_110577_a(texture);
            // One full turn every 120 seconds: at 30 seconds the phase is 0.25 and the icon sits
            // at 90 degrees.
            GL11.glRotatef((float)(rotationPhase * 360.0D), 0.0F, 0.0F, 1.0F);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, glow);
            quad(size);
            if (type == SpaceMapObjectType.CLUSTER) {
               GL11.glDisable(3553);

               for(int i = 0; i < 6; ++i) {
                  // Each dot steps about 137.5 degrees further round and 0.035 of size further
                  // out, so for size 40 the radii run from 3.6 to 10.6 without lining up.
                  double angle = (double)i * 2.3999632297D;
                  float radius = size * (0.09F + (float)i * 0.035F);
                  // Twinkle alpha swings between 0.35 and 1.0 every 5 seconds, with each dot
                  // offset by 1.7 radians so they do not flash together.
                  float twinkle = 0.35F + 0.65F * (float)(0.5D + 0.5D * Math.sin(phase(seconds, 5.0D) * 3.141592653589793D * 2.0D + (double)i * 1.7D));
                  GL11.glColor4f(1.0F, 0.96F, 0.83F, twinkle);
                  dot((float)Math.cos(angle) * radius, (float)Math.sin(angle) * radius, Math.max(0.65F, size / 75.0F));
               }
            }
         } finally {
            end();
         }

      }
   }

   public static void drawPulsar(Minecraft mc, float centreX, float centreY, float size, double seconds) {
      if (mc != null && validGeometry(centreX, centreY, size)) {
         begin(centreX, centreY);

         try {
            // Rocks the pulsar up to 12 degrees either way on a 4-second cycle before the animated
            // frame is drawn.
            GL11.glRotatef((float)(12.0D * Math.sin(phase(seconds, 4.0D) * 3.141592653589793D * 2.0D)), 0.0F, 0.0F, 1.0F);
            animated(mc, true, size, seconds);
         } finally {
            end();
         }

      }
   }

   private static void animated(Minecraft mc, boolean pulsar, float size, double seconds) {
      mc.func_110434_K().func_110577_a(SpaceMapTextureAnimation.frame(pulsar, seconds));
      GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      quad(size);
   }

   public static void drawCentre(Minecraft mc, float centreX, float centreY, float size, double seconds) {
      if (mc != null && validGeometry(centreX, centreY, size)) {
         begin(centreX, centreY);

         try {
            GL11.glDisable(3553);
            GL11.glColor4f(0.72F, 0.85F, 1.0F, 0.8F);
            // Draws a full 40-segment ring at 0.21 of size, then four dots at 0.31 of size to the
            // right, top, left and bottom.
            arc(size * 0.21F, size * 0.21F, 0.0D, 6.283185307179586D, 40);

            for(int spoke = 0; spoke < 4; ++spoke) {
               double angle = (double)spoke * 3.141592653589793D / 2.0D;
               dot((float)Math.cos(angle) * size * 0.31F, (float)Math.sin(angle) * size * 0.31F, Math.max(1.0F, size / 25.0F));
            }
         } finally {
            end();
         }

      }
   }

   /**
    * Any type other than the three named ones is a galaxy: a null or SPIRAL form gives GALAXY, and
    * any other form gives IRREGULAR_GALAXY.
    */
   public static ResourceLocation texture(SpaceMapObjectType type, GalaxyMapForm form) {
      if (type == SpaceMapObjectType.BLACK_HOLE) {
         return SpaceTechCelestialIcons.blackHoleIcon();
      } else if (type == SpaceMapObjectType.NEBULA) {
         return SpaceTechCelestialIcons.NEBULA;
      } else if (type == SpaceMapObjectType.CLUSTER) {
         return SpaceTechCelestialIcons.GLOBULAR_CLUSTER;
      } else {
         return form != null && form != GalaxyMapForm.SPIRAL ? SpaceTechCelestialIcons.IRREGULAR_GALAXY : SpaceTechCelestialIcons.GALAXY;
      }
   }

   /**
    * Returns the fraction of the current cycle in [0, 1). Java's % keeps the sign, so negatives
    * are wrapped: seconds -1 with period 4 gives -0.25, then 0.75. Non-finite input or a period of
    * zero or less yields 0.
    */
   public static double phase(double seconds, double period) {
      if (Double.isFinite(seconds) && Double.isFinite(period) && !(period <= 0.0D)) {
         double value = seconds % period / period;
         return value < 0.0D ? value + 1.0D : value;
      } else {
         return 0.0D;
      }
   }

   private static boolean validGeometry(float x, float y, float size) {
      return Float.isFinite(x) && Float.isFinite(y) && Float.isFinite(size) && size > 0.0F;
   }

   /**
    * Must be paired with end. It pushes one attribute set and one matrix, then translates so that
    * later vertices are relative to the icon centre.
    */
   private static void begin(float x, float y) {
      GL11.glPushAttrib(286981);
      GL11.glPushMatrix();
      GL11.glEnable(3553);
      GL11.glEnable(3042);
      GL11.glDisable(3008);
      GL11.glDisable(2929);
      GL11.glDisable(2896);
      GL11.glBlendFunc(770, 771);
      GL11.glLineWidth(1.0F);
      GL11.glTranslatef(x, y, 0.0F);
   }

   private static void end() {
      GL11.glPopMatrix();
      GL11.glPopAttrib();
   }

   private static void quad(float size) {
      double half = (double)size * 0.5D;
      Tessellator tessellator = Tessellator.field_78398_a;
      tessellator.func_78382_b();
      tessellator.func_78374_a(-half, half, 0.0D, 0.0D, 1.0D);
      tessellator.func_78374_a(half, half, 0.0D, 1.0D, 1.0D);
      tessellator.func_78374_a(half, -half, 0.0D, 1.0D, 0.0D);
      tessellator.func_78374_a(-half, -half, 0.0D, 0.0D, 0.0D);
      tessellator.func_78381_a();
   }

   private static void dot(float x, float y, float size) {
      double half = (double)size * 0.5D;
      Tessellator tessellator = Tessellator.field_78398_a;
      tessellator.func_78382_b();
      tessellator.func_78377_a(x - half, y + half, 0.0D);
      tessellator.func_78377_a(x + half, y + half, 0.0D);
      tessellator.func_78377_a(x + half, y - half, 0.0D);
      tessellator.func_78377_a(x - half, y - half, 0.0D);
      tessellator.func_78381_a();
   }

   private static void arc(double radiusX, double radiusY, double start, double length, int segments) {
      Tessellator tessellator = Tessellator.field_78398_a;
      tessellator.func_78371_b(3);

      // Emits segments + 1 points so that a full-circle length ends on the start point and the
      // outline closes.
      for(int i = 0; i <= segments; ++i) {
         double angle = start + length * (double)i / (double)segments;
         tessellator.func_78377_a(Math.cos(angle) * radiusX, Math.sin(angle) * radiusY, 0.0D);
      }

      tessellator.func_78381_a();
   }
}

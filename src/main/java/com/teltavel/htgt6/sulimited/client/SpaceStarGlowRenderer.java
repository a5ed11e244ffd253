/*
 * Draws a soft additive glow behind a star icon as two colour fans, sized by the star's luminosity
 * and coloured from its palette. GL attributes are pushed around the drawing and popped in a
 * finally block.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public final class SpaceStarGlowRenderer {
   private SpaceStarGlowRenderer() {
   }

   public static void draw(CelestialBody star, int iconWidth) {
      if (star != null && iconWidth > 0) {
         float luminosity = SpaceTechExpandedRegistry.getStellarLuminosity(star.getName());
         // Uses a log scale so bright stars do not grow without bound: luminosity 0 gives 0, 1
         // gives 1, and 20 gives about 1.97. Negatives count as 0, and the result is capped at 2.
         double brightness = Math.log1p((double)(Math.max(0.0F, luminosity) * 20.0F)) / Math.log(21.0D);
         brightness = Math.max(0.0D, Math.min(2.0D, brightness));
         SpaceStarPalette palette = SpaceStarPalette.forData(SpaceTechExpandedRegistry.getStarData(star.getName()));
         GL11.glPushAttrib(24897);

         try {
            GL11.glDisable(3553);
            GL11.glDisable(2896);
            GL11.glDisable(3008);
            GL11.glDisable(2929);
            GL11.glDisable(2884);
            GL11.glEnable(3042);
            GL11.glBlendFunc(770, 1);
            GL11.glDepthMask(false);
            GL11.glShadeModel(7425);
            // With brightness 1 and an icon width of 16, the outer fan has radius 42.4 at alpha
            // 0.40 and the inner one radius 18.7 at alpha 0.58.
            fan((float)((double)iconWidth * (2.0D + brightness * 0.65D)), (float)(0.28D + brightness * 0.12D), palette.midtone);
            fan((float)((double)iconWidth * (0.95D + brightness * 0.22D)), (float)(0.44D + brightness * 0.14D), palette.highlight);
         } finally {
            GL11.glPopAttrib();
         }

      }
   }

   private static void fan(float radius, float alpha, int colour) {
      GL11.glBegin(6);

      try {
         // The centre vertex takes the full alpha and the rim takes alpha 0, so with the shade
         // model set in draw the glow fades outward.
         GL11.glColor4f((float)(colour >> 16 & 255) / 255.0F, (float)(colour >> 8 & 255) / 255.0F, (float)(colour & 255) / 255.0F, alpha);
         GL11.glVertex2f(0.0F, 0.0F);
         GL11.glColor4f((float)(colour >> 16 & 255) / 255.0F, (float)(colour >> 8 & 255) / 255.0F, (float)(colour & 255) / 255.0F, 0.0F);

         // Emits 49 rim points; the last repeats the first so the disc closes.
         for(int segment = 0; segment <= 48; ++segment) {
            double angle = (double)segment * 3.141592653589793D * 2.0D / 48.0D;
            GL11.glVertex2f((float)Math.cos(angle) * radius, (float)Math.sin(angle) * radius);
         }
      } finally {
         GL11.glEnd();
      }

   }
}

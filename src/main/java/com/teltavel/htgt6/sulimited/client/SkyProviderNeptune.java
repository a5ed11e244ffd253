/*
 * Paints the sky as one flat colour on a cube around the viewer. render saves GL attribute and
 * matrix state, turns off several capabilities and depth writes, and picks the colour from two
 * world values. It then draws six rotated copies of the square from drawFace, and the finally
 * blocks pop both stacks even if drawing throws.
 */
package com.teltavel.htgt6.sulimited.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.client.IRenderHandler;

import org.lwjgl.opengl.GL11;

public final class SkyProviderNeptune extends IRenderHandler {
   public void render(float partialTicks, WorldClient world, Minecraft mc) {
      GL11.glPushAttrib(1048575);
      GL11.glPushMatrix();

      try {
         GL11.glDisable(3553);
         GL11.glDisable(2896);
         GL11.glDisable(2912);
         GL11.glDisable(3008);
         GL11.glDisable(2884);
         GL11.glDisable(2929);
         GL11.glDisable(3042);
         GL11.glDepthMask(false);
         // Example: with world.field_73016_r positive and rain 0 the colour is (0.255, 0.41,
         // 0.70). With no flash and rain 1 it is (0.035, 0.13, 0.32), because rain takes 0.06 off
         // green and 0.16 off blue.
         float flash = world.field_73016_r > 0 ? 0.22F : 0.0F;
         float rain = world.func_72819_i(partialTicks);
         GL11.glColor4f(0.035F + flash, 0.19F - rain * 0.06F + flash, 0.48F - rain * 0.16F + flash, 1.0F);

         // Passes 0 to 3 turn the square about X by 0, 90, 180 and 270 degrees, and passes 4 and 5
         // turn it by plus and minus 90 about Z, covering all six faces.
         for(int i = 0; i < 6; ++i) {
            GL11.glPushMatrix();

            try {
               if (i < 4) {
                  GL11.glRotatef((float)(i * 90), 1.0F, 0.0F, 0.0F);
               } else {
                  GL11.glRotatef(i == 4 ? 90.0F : -90.0F, 0.0F, 0.0F, 1.0F);
               }

               this.drawFace();
            } finally {
               GL11.glPopMatrix();
            }
         }
      } finally {
         GL11.glPopMatrix();
         GL11.glPopAttrib();
      }
   }

   /**
    * Corners of a 200-wide square on the plane y = 100, which the rotations in render carry onto
    * each cube face.
    */
   private void drawFace() {
      Tessellator tessellator = Tessellator.field_78398_a;
      tessellator.func_78382_b();
      tessellator.func_78377_a(-100.0, 100.0, -100.0);
      tessellator.func_78377_a(-100.0, 100.0, 100.0);
      tessellator.func_78377_a(100.0, 100.0, 100.0);
      tessellator.func_78377_a(100.0, 100.0, -100.0);
      tessellator.func_78381_a();
   }
}

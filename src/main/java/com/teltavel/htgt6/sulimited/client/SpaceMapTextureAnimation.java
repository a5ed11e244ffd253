/*
 * Builds and serves looping animation frames for the black hole and pulsar map icons. reload loads
 * each 64x64 source, recolours the pulsar index image, runs compose at 256 evenly spaced phases
 * and uploads every result as its own texture. frame maps elapsed seconds to one of those
 * textures, calling reload first if the arrays are still null. The black hole loops every 8
 * seconds and the pulsar every 4.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechCelestialIcons;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public final class SpaceMapTextureAnimation {
   public static final int SIZE = 64;
   public static final int FRAMES = 256;
   public static final double BLACK_HOLE_PERIOD = 8.0D;
   public static final double PULSAR_PERIOD = 4.0D;
   /**
    * Null until the first reload, then replaced together once all 512 uploads succeed.
    */
   private static ResourceLocation[] blackHoleFrames;
   private static ResourceLocation[] pulsarFrames;

   private SpaceMapTextureAnimation() {
   }

   public static void reload(IResourceManager resources) {
      ResourceLocation pulsarSource = new ResourceLocation("htgt6", "textures/gui/celestialbodies/index/PulsarIndex.png");
      BufferedImage blackHole = load(resources, SpaceTechCelestialIcons.blackHoleIcon());
      // Uses the same three colours as the PULSAR palette in SpaceStarPalette.
      BufferedImage pulsar = CelestialTexturePainter.colourIndex(load(resources, pulsarSource), 1058396, 1414632, 15924735);
      ResourceLocation[] blackHoleSet = new ResourceLocation[256];
      ResourceLocation[] pulsarSet = new ResourceLocation[256];

      for(int i = 0; i < 256; ++i) {
         blackHoleSet[i] = CelestialTexturePainter.upload("black_hole_flow_" + i, compose(blackHole, (double)i / 256.0D, false));
         pulsarSet[i] = CelestialTexturePainter.upload("pulsar_beams_" + i, compose(pulsar, (double)i / 256.0D, true));
      }

      // Assigned only after the loop finishes, so an exception while loading or uploading leaves
      // the earlier frames in place.
      blackHoleFrames = blackHoleSet;
      pulsarFrames = pulsarSet;
   }

   public static ResourceLocation frame(boolean pulsar, double seconds) {
      if (blackHoleFrames == null || pulsarFrames == null) {
         reload(Minecraft.func_71410_x().func_110442_L());
      }

      double period = pulsar ? 4.0D : 8.0D;
      // Example: a pulsar at 3 seconds has phase 0.75, which gives frame 192. The modulo keeps the
      // index below 256 should the product reach 256.
      int frame = (int)(SpaceMapIconRenderer.phase(seconds, period) * 256.0D);
      return (pulsar ? pulsarFrames : blackHoleFrames)[frame % 256];
   }

   public static BufferedImage compose(BufferedImage source, double phase, boolean pulsar) {
      // Sources of any other size are rejected; load rescales images to 64x64 before they reach
      // this method.
      if (source.getWidth() == 64 && source.getHeight() == 64) {
         double flow = SpaceMapIconRenderer.phase(phase, 1.0D) * 3.141592653589793D * 2.0D;
         BufferedImage output = new BufferedImage(64, 64, 2);

         for(int y = 0; y < 64; ++y) {
            for(int x = 0; x < 64; ++x) {
               int colour = source.getRGB(x, y);
               int alpha = colour >>> 24;
               // Fully transparent pixels are skipped and stay zero in the new image.
               if (alpha != 0) {
                  // Maps pixel columns 0 to 63 onto about -0.98 to 0.98 so the pattern is centred.
                  double normalisedX = ((double)x - 31.5D) / 32.0D;
                  double normalisedY = ((double)y - 31.5D) / 32.0D;
                  int red = colour >> 16 & 255;
                  int green = colour >> 8 & 255;
                  int blue = colour & 255;
                  // For the black hole, near-black pixels (brightest channel under 24) are copied
                  // unchanged, so the dark middle stays still.
                  if (!pulsar && Math.max(red, Math.max(green, blue)) < 24) {
                     output.setRGB(x, y, colour);
                  } else {
                     double radius = Math.sqrt(normalisedX * normalisedX + normalisedY * normalisedY);
                     double angle = Math.atan2(normalisedY, normalisedX);
                     double shimmer;
                     if (pulsar) {
                        // Makes bands of brightness that move outward as flow grows; inside radius
                        // 0.17 the core only pulses between 0.82 and 1.0.
                        double beam = 0.5D + 0.5D * Math.cos(flow * 2.0D - radius * 5.0D);
                        shimmer = 0.48D + 0.62D * Math.pow(beam, 2.0D) + 0.12D * Math.sin(angle * 2.0D - flow);
                        if (radius < 0.17D) {
                           shimmer = 0.82D + 0.18D * beam;
                        }
                     } else {
                        double rotatedAngle = angle - flow;
                        // Three spiral sine waves turned by flow give a factor between 0.24 and
                        // 1.34.
                        shimmer = 0.79D + 0.26D * Math.sin(3.0D * rotatedAngle - radius * 9.0D) + 0.19D * Math.sin(7.0D * rotatedAngle + radius * 13.0D) + 0.1D * Math.sin(11.0D * rotatedAngle - radius * 21.0D);
                     }

                     // channel rounds and clamps: a red of 230 at shimmer 1.2 gives 276, which is
                     // stored as 255.
                     red = channel((double)red * shimmer);
                     green = channel((double)green * (pulsar ? shimmer : shimmer * (0.92D + 0.08D * Math.sin(flow + radius * 9.0D))));
                     blue = channel((double)blue * (pulsar ? Math.min(1.25D, shimmer + 0.08D) : shimmer));
                     output.setRGB(x, y, alpha << 24 | red << 16 | green << 8 | blue);
                  }
               }
            }
         }

         return output;
      } else {
         throw new IllegalArgumentException("Map frames must be 64x64");
      }
   }

   private static int channel(double value) {
      return (int)Math.max(0L, Math.min(255L, Math.round(value)));
   }

   /**
    * Wraps every IOException, including an image ImageIO cannot decode, in an
    * IllegalStateException that names the location, so a bad resource stops reload.
    */
   private static BufferedImage load(IResourceManager resources, ResourceLocation location) {
      try (InputStream input = resources.func_110536_a(location).func_110527_b()) {
         BufferedImage image = ImageIO.read(input);
         if (image == null) {
            throw new IOException("Unsupported image");
         }

         if (image.getWidth() == 64 && image.getHeight() == 64) {
            return image;
         }

         // Rescale to the frame size
         BufferedImage scaled = new BufferedImage(64, 64, 2);
         Graphics2D graphics = scaled.createGraphics();

         try {
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(image, 0, 0, 64, 64, null);
         } finally {
            graphics.dispose();
         }

         return scaled;
      } catch (IOException error) {
         throw new IllegalStateException("Cannot load map animation " + location, error);
      }
   }
}

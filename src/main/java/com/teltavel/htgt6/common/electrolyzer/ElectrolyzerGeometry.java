/*
 * Builds a fixed list of coloured boxes, in block units, that model the electrolyzer's body.
 * parts() hands out copies of the boxes for drawing. occupied() tells whether a unit cell overlaps
 * any box, which decides where casing is required.
 */
package com.teltavel.htgt6.common.electrolyzer;

import java.util.ArrayList;
import java.util.List;

public final class ElectrolyzerGeometry {
   /**
    * Each entry holds min x, y, z, then max x, y, z, then the colour stored as a double.
    */
   private static final List<double[]> PARTS = new ArrayList<>();

   private static void box(double x, double y, double z, double X, double Y, double Z, int color) {
      PARTS.add(new double[]{x, y, z, X, Y, Z, (double)color});
   }

   public static List<double[]> parts() {
      List<double[]> result = new ArrayList<>();

      for (double[] p : PARTS) {
         // The arrays are cloned so callers cannot change the shared table.
         result.add(p.clone());
      }

      return result;
   }

   /**
    * This uses a strict overlap test with the half-open cell from x to x+1, so a box that only
    * touches a cell face does not count. For example, a box spanning x 6.55..7.0 occupies cell 6,
    * because 6.55 < 7 and 7.0 > 6. It does not occupy cell 7, because 7.0 > 7 is false.
    */
   public static boolean occupied(int x, int y, int z) {
      for (double[] p : PARTS) {
         if (p[0] < x + 1
            && p[3] > x
            && p[1] < y + 1
            && p[4] > y
            && p[2] < z + 1
            && p[5] > z) {
            return true;
         }
      }

      return false;
   }

   private ElectrolyzerGeometry() {
   }

   static {
      int steel = 10200490;
      int dark = 3752779;
      int copper = 12220492;
      // Every box starts at y 1.0 or higher, so layer y=0 is never occupied. The tallest box
      // reaches 5.85, so it lands in cell y=5.
      box(0.0, 1.0, 0.0, 7.0, 1.5, 9.0, dark);

      for (double x : new double[]{0.0, 6.55}) {
         for (double z : new double[]{0.0, 4.25, 8.55}) {
            box(x, 1.0, z, x + 0.45, 5.0, z + 0.45, dark);
         }
      }

      box(0.0, 4.5, 0.0, 7.0, 5.0, 9.0, steel);
      box(0.0, 1.5, 0.0, 7.0, 4.5, 0.45, steel);
      box(0.0, 1.5, 8.55, 7.0, 4.5, 9.0, steel);
      box(0.0, 1.5, 0.45, 0.45, 2.0, 8.55, steel);
      box(6.55, 1.5, 0.45, 7.0, 2.0, 8.55, steel);
      box(0.0, 4.0, 0.45, 0.45, 4.5, 8.55, steel);
      box(6.55, 4.0, 0.45, 7.0, 4.5, 8.55, steel);
      box(3.25, 1.5, 0.6, 3.75, 4.5, 8.4, dark);

      for (double x : new double[]{0.65, 3.85}) {
         box(x, 1.5, 0.7, x + 2.5, 1.8, 8.3, steel);

         // z runs from 1 to 7, which gives seven plates per tank.
         for (double z = 1.0; z < 8.0; z++) {
            box(x + 0.2, 2.0, z, x + 2.3, 3.8, z + 0.13, 5201252);
            box(x + 1.08, 3.8, z - 0.03, x + 1.42, 4.6, z + 0.19, 13945008);
         }

         box(x + 1.05, 5.0, 0.8, x + 1.45, 5.3, 8.2, copper);
      }

      // Four terminals sit on top near the back.
      for (double x : new double[]{1.0, 2.0, 4.0, 5.0}) {
         box(x, 5.0, 7.6, x + 0.4, 5.85, 8.0, steel);
         box(x - 0.08, 5.3, 7.52, x + 0.48, 5.45, 8.08, copper);
      }
   }
}

/*
 * Chooses a three-tone colour set for a star from its type key and temperature. Colours are packed
 * as 0xRRGGBB ints, which is how SpaceStarGlowRenderer unpacks them by shifting.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceStarData;

public final class SpaceStarPalette {
   public final int shadow;
   public final int midtone;
   public final int highlight;
   private static final SpaceStarPalette RED = new SpaceStarPalette(4720896, 15225892, 16765594);
   private static final SpaceStarPalette ORANGE = new SpaceStarPalette(5775360, 15833922, 16773310);
   private static final SpaceStarPalette YELLOW = new SpaceStarPalette(6574092, 16243047, 16775641);
   private static final SpaceStarPalette BLUE = new SpaceStarPalette(2444185, 7977210, 15267327);
   private static final SpaceStarPalette WHITE = new SpaceStarPalette(6719660, 12968703, 16186623);
   private static final SpaceStarPalette PULSAR = new SpaceStarPalette(1058396, 1414632, 15924735);

   private SpaceStarPalette(int shadow, int midtone, int highlight) {
      this.shadow = shadow;
      this.midtone = midtone;
      this.highlight = highlight;
   }

   /**
    * Checks run in a fixed order and the first match wins: pulsar, then a key containing red_,
    * then yellow_ or bl_her, then the blue markers, and only then temperature. Null data gives
    * WHITE.
    */
   public static SpaceStarPalette forData(SpaceStarData data) {
      if (data == null) {
         return WHITE;
      } else {
         String type = data.typeTranslationKey;
         if (data.isPulsar()) {
            return PULSAR;
         } else if (type.contains("red_")) {
            return RED;
         } else if (!type.contains("yellow_") && !type.contains("bl_her")) {
            if (!type.contains("blue_") && !type.contains("wolf_rayet") && !type.contains("o_star") && !type.contains("b_subgiant")) {
               // Temperature fallback: above 12000 K is BLUE, from 7500 K up or exactly 0 is
               // WHITE, from 5000 K up is YELLOW, from 3800 K up is ORANGE, and anything lower is
               // RED. So 6000 K gives YELLOW and 9000 K gives WHITE.
               if (data.temperatureKelvin > 12000.0D) {
                  return BLUE;
               } else if (!(data.temperatureKelvin >= 7500.0D) && data.temperatureKelvin != 0.0D) {
                  return data.temperatureKelvin >= 5000.0D ? YELLOW : (data.temperatureKelvin >= 3800.0D ? ORANGE : RED);
               } else {
                  return WHITE;
               }
            } else {
               return BLUE;
            }
         } else {
            return YELLOW;
         }
      }
   }
}

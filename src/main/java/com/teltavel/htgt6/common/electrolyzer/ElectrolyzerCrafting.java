/*
 * Adds the crafting recipes for the casing and the controller, using ore dictionary names for the
 * steel plate, circuit and wire ingredients.
 */
package com.teltavel.htgt6.common.electrolyzer;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

public final class ElectrolyzerCrafting {
   private static boolean registered;

   public static void register() {
      // The flag makes repeated calls a no-op, so the recipes are never added twice.
      if (!registered) {
         registered = true;
         // One recipe turns eight steel plates around a vanilla block into four casings.
         GameRegistry.addRecipe(
            new ShapedOreRecipe(
               new ItemStack(IndustrialElectrolyzerContent.casing, 4),
               new Object[]{"PPP", "PIP", "PPP", 'P', "plateSteel", 'I', Blocks.field_150339_S}
            )
         );
         // The controller takes five casings, one advanced circuit, two copper wires and a vanilla
         // block in the centre.
         GameRegistry.addRecipe(
            new ShapedOreRecipe(
               new ItemStack(IndustrialElectrolyzerContent.controller),
               new Object[]{
                  "CRC",
                  "WGW",
                  "CCC",
                  'C',
                  IndustrialElectrolyzerContent.casing,
                  'R',
                  "circuitAdvanced",
                  'W',
                  "wireGt02Copper",
                  'G',
                  Blocks.field_150383_bp
               }
            )
         );
      }
   }

   private ElectrolyzerCrafting() {
   }
}

/*
 * Creates the controller and casing block instances once, at class initialization. register() then
 * adds both blocks to the game registry, giving the controller its custom item block, and
 * registers the tile entity class under a namespaced id.
 */
package com.teltavel.htgt6.common.electrolyzer;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class IndustrialElectrolyzerContent {
   public static final Block controller = new BlockIndustrialElectrolyzerController();
   public static final Block casing = new BlockIndustrialElectrolyzerCasing();

   private IndustrialElectrolyzerContent() {
   }

   public static void register() {
      GameRegistry.registerBlock(controller, ItemBlockIndustrialElectrolyzerController.class, "industrial_electrolyzer");
      GameRegistry.registerBlock(casing, "industrial_electrolyzer_casing");
      GameRegistry.registerTileEntity(MultiTileIndustrialElectrolyzer.class, "htgt6:multi_tile_industrial_electrolyzer");
   }
}

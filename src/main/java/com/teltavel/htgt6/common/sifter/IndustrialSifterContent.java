/*
 * Creates the two sifter blocks once, when the class loads; register adds them and the sifter tile
 * entity to GameRegistry.
 */
package com.teltavel.htgt6.common.sifter;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

/** Block and tile registration for the GT6 Industrial Sifter. */
public final class IndustrialSifterContent {
    public static final Block controller = new BlockIndustrialSifterController();
    public static final Block casing = new BlockIndustrialSifterCasing();

    public static void register() {
        // Only the controller gets a custom item block, the one with the structure tooltip.
        GameRegistry.registerBlock(controller, ItemBlockIndustrialSifterController.class, "industrial_sifter");
        GameRegistry.registerBlock(casing, "industrial_sifter_casing");
        GameRegistry.registerTileEntity(MultiTileIndustrialSifter.class, "htgt6:multi_tile_industrial_sifter");
    }
    private IndustrialSifterContent() {}
}

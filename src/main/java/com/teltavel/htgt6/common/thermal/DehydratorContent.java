/*
 * Holds single shared instances of the dehydrator's controller and casing blocks. register() adds
 * both blocks plus the tile entity, giving the controller ItemBlockDehydratorController as its
 * item form.
 */
package com.teltavel.htgt6.common.thermal;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class DehydratorContent {
    public static final Block controller = new BlockDehydratorController();
    public static final Block casing = new BlockDehydratorCasing();

    private DehydratorContent() {
    }

    public static void register() {
        GameRegistry.registerBlock(controller, ItemBlockDehydratorController.class, "dehydrator");
        GameRegistry.registerBlock(casing, "dehydrator_casing");
        GameRegistry.registerTileEntity(MultiTileDehydrator.class, "htgt6:multi_tile_dehydrator");
    }
}

/*
 * Creates the electronic factory's controller, casing and rib blocks when the class loads.
 * register gives them their registry names and binds TEElectronicFactory to its htgt6 tile id.
 */
package com.teltavel.htgt6.common.electronics;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class ElectronicFactoryContent {
    public static final Block controller = new BlockElectronicFactoryController();
    public static final Block casing = new BlockElectronicFactoryCasing(false);
    /**
     * Same class as the casing; the true flag makes it the rib variant that
     * TEElectronicFactory.shellBlock returns for rib cells.
     */
    public static final Block rib = new BlockElectronicFactoryCasing(true);

    public static void register() {
        GameRegistry.registerBlock(controller, "electronic_factory");
        GameRegistry.registerBlock(casing, "electronic_factory_casing");
        GameRegistry.registerBlock(rib, "electronic_factory_rib");
        GameRegistry.registerTileEntity(TEElectronicFactory.class, "htgt6:electronic_factory");
    }

    private ElectronicFactoryContent() {
    }
}

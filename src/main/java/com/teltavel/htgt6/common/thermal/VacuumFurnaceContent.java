/*
 * Creates the vacuum furnace blocks once at class load and registers them with the game registry,
 * together with the controller's own item class and the furnace tile entity.
 */
package com.teltavel.htgt6.common.thermal;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class VacuumFurnaceContent {

    public static final Block controller = new BlockVacuumFurnaceController();
    public static final Block casing = new BlockVacuumFurnaceCasing();

    public static void register() {
        GameRegistry.registerBlock(controller, ItemBlockVacuumFurnaceController.class,
                "vacuum_furnace");
        GameRegistry.registerBlock(casing, "vacuum_furnace_casing");
    // Saved tile entities are matched back to their class by this id.
    GameRegistry.registerTileEntity(MultiTileVacuumFurnace.class,
        "htgt6:multi_tile_vacuum_furnace");
    }

    private VacuumFurnaceContent() {}
}

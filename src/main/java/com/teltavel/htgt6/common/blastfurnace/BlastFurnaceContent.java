/*
 * Creates the blast furnace controller, casing and coil blocks once, as static singletons, when
 * the class loads. register binds them to their registry names together with the furnace tile
 * entity, so it has to run before the blocks are used in the world.
 */
package com.teltavel.htgt6.common.blastfurnace;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class BlastFurnaceContent {
    public static final Block controller = new BlockBlastFurnaceController();
    public static final Block casing = new BlockFormedMachinePart("blast_furnace_casing", "multiblock_v2_foundry_casing");
    public static final Block coil = new BlockBlastFurnaceCoil();

    public static void register() {
        // The controller and coil use custom item-block classes, while the casing uses the default
        // item block.
        GameRegistry.registerBlock(controller, ItemBlockBlastFurnaceController.class, "blast_furnace");
        GameRegistry.registerBlock(casing, "blast_furnace_casing");
        GameRegistry.registerBlock(coil, ItemBlockBlastFurnaceCoil.class, "blast_furnace_coil");
        GameRegistry.registerTileEntity(MultiTileBlastFurnace.class, "htgt6:multi_tile_blast_furnace");
    }

    private BlastFurnaceContent() {}
}

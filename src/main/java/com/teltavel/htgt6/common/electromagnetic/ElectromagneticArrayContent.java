/*
 * Holds the block instances used by the electromagnetic array and registers them with the game.
 * The blocks are built once, when the class loads, and register must then run once during mod
 * setup. The glass block is shared with ObservationGlassContent and is not registered here.
 */
package com.teltavel.htgt6.common.electromagnetic;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class ElectromagneticArrayContent {
    public static final Block controller = new BlockElectromagneticArrayController();
    public static final Block casing = new BlockFormedMachinePart("electromagnetic_array_casing", "electronic_factory_v2_casing");
    public static final Block coil = new BlockFormedMachinePart("electromagnetic_array_coil", "multiblock_v2_foundry_inner");
    public static final Block mechanism = new BlockFormedMachinePart("electromagnetic_array_mechanism", "industrial_crusher_inner");
    public static final Block glass = ObservationGlassContent.glass;

    public static void register() {
        // The controller gets its own ItemBlock so its item shows the structure tooltip.
        GameRegistry.registerBlock(controller, ItemBlockElectromagneticArrayController.class, "electromagnetic_array");
        GameRegistry.registerBlock(casing, "electromagnetic_array_casing");
        GameRegistry.registerBlock(coil, "electromagnetic_array_coil");
        GameRegistry.registerBlock(mechanism, "electromagnetic_array_mechanism");
        // The tile entity id is the key used to save and reload the machine.
        GameRegistry.registerTileEntity(MultiTileElectromagneticArray.class, "htgt6:electromagnetic_array");
    }

    private ElectromagneticArrayContent() { }
}

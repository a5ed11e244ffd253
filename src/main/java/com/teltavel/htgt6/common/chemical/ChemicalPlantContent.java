/*
 * Holds the chemical plant blocks as static singletons built when the class loads; register puts
 * them and the tile entity into the game registry. The controller and casing use their own item
 * block classes, and the rib uses the default one. The glass is shared from
 * ObservationGlassContent and is not registered by this method.
 */
package com.teltavel.htgt6.common.chemical;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class ChemicalPlantContent {

    public static final Block rib = new BlockFormedMachinePart("chemical_plant_rib", "multiblock_v2_chemical_rib");
    public static final Block controller = new BlockChemicalPlantController();
    public static final Block casing = new BlockChemicalPlantCasing();
    public static final Block glass = ObservationGlassContent.glass;

    private ChemicalPlantContent() {}

    public static void register() {
        GameRegistry.registerBlock(
                controller,
                ItemBlockChemicalPlantController.class,
                "multi_tile_chemical_plant");
        GameRegistry.registerBlock(
                casing,
                ItemBlockChemicalPlant.class,
                "chemical_plant_casing");
        // The tile id is namespaced with "htgt6:", separate from the block name used for the
        // controller.
        GameRegistry.registerTileEntity(
                MultiTileChemicalPlant.class,
                "htgt6:multi_tile_chemical_plant");
        GameRegistry.registerBlock(rib, "chemical_plant_rib");
    }
}

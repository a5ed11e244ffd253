/*
 * Holds the flotation chamber's blocks as shared static instances, built once when the class is
 * first loaded. It registers them with the game together with the chamber's tile entity. The glass
 * comes from the observation glass module, so register() does not register it here.
 */
package com.teltavel.htgt6.common.flotation;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class FlotationChamberContent {
    /**
     * The rib is a generic formed part built from a name and a texture name, so it needs no
     * dedicated block class.
     */
    public static final Block rib = new BlockFormedMachinePart("flotation_chamber_rib", "multiblock_v2_mixer_rib");
    public static final Block controller = new BlockFlotationChamberController();
    public static final Block casing = new BlockFlotationChamberCasing();
    public static final Block glass = ObservationGlassContent.glass;

    private FlotationChamberContent() {
    }

    public static void register() {
        // The controller gets its own item block class, so its placed item can behave differently
        // from a plain block item.
        GameRegistry.registerBlock(controller, ItemBlockFlotationChamberController.class, "flotation_chamber");
        GameRegistry.registerBlock(casing, "flotation_chamber_casing");
        GameRegistry.registerTileEntity(MultiTileFlotationChamber.class, "htgt6:multi_tile_flotation_chamber");
        GameRegistry.registerBlock(rib, "flotation_chamber_rib");
    }
}

/*
 * Holds the shared block instances for the super massive compressor multiblock and registers them,
 * with its tile entity class, through GameRegistry. The glass field reuses
 * ObservationGlassContent.glass and is not registered here.
 */
package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.common.block.hitech6.BlockSuperMasicCompressor;
import com.teltavel.htgt6.common.block.hitech6.BlockSuperMassiveCompressorCasing;
import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class SuperMassiveCompressorContent {
    public static final Block controller = new BlockSuperMasicCompressor();
    public static final Block rib = new BlockFormedMachinePart("super_massive_compressor_rib", "multiblock_v2_compressor_rib");
    public static final Block casing = new BlockSuperMassiveCompressorCasing();
    public static final Block glass = ObservationGlassContent.glass;

    private SuperMassiveCompressorContent() {
    }

    /**
     * The controller, casing and rib are registered here, under these names.
     */
    public static void register() {
        // The names given here are the registry names, separate from the two strings passed to the
        // BlockFormedMachinePart constructor for the rib.
        GameRegistry.registerBlock(casing, "super_massive_compressor_casing");
        GameRegistry.registerBlock(rib, "super_massive_compressor_rib");
        GameRegistry.registerBlock(controller, "super_massive_compressor");
        GameRegistry.registerTileEntity(TESuperMasicCompressor.class, "htgt6:super_massive_compressor");
    }
}

/*
 * Holds the industrial centrifuge's blocks: a controller, a casing and a rib, the rib being the
 * casing class built with true, plus the shared observation glass. register() registers the three
 * centrifuge blocks and binds the centrifuge tile to its save id.
 */
package com.teltavel.htgt6.common.centrifuge;

import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class IndustrialCentrifugeContent {
    /** The glass is the shared observation glass, registered by its own content class. */
    public static final Block controller = new BlockIndustrialCentrifugeController();
    public static final Block casing = new BlockIndustrialCentrifugeCasing(false);
    public static final Block rib = new BlockIndustrialCentrifugeCasing(true);
    /**
     * Only a reference to the glass block; it is not registered here.
     */
    public static final Block glass = ObservationGlassContent.glass;

    public static void register() {
        GameRegistry.registerBlock(controller, "industrial_centrifuge");
        GameRegistry.registerBlock(casing, "industrial_centrifuge_casing");
        GameRegistry.registerBlock(rib, "industrial_centrifuge_rib");
        // This id is stored with each saved centrifuge tile, so changing it orphans existing ones.
        GameRegistry.registerTileEntity(MultiTileIndustrialCentrifuge.class, "htgt6:industrial_centrifuge");
    }

    private IndustrialCentrifugeContent() {
    }
}

/*
 * Builds the mining unit's blocks once, as static finals at class load. register() then hands them
 * to GameRegistry, together with the controller and gateway tile entity classes and, for the
 * blocks that use metadata, ItemBlockWithMetadata item forms.
 */
package com.teltavel.htgt6.common.mining;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlockWithMetadata;

/**
 * Blocks shared by every multiblock: the gateway port, the reinforced frame, and the mining
 * unit's own controller, casing and rib.
 */
public final class MiningUnitContent {

    /**
     * These instances already exist when the class is first touched, so register() only registers
     * them and never creates blocks.
     */
    public static final Block controller = new BlockMiningUnitController();
    public static final Block casing = new BlockMiningUnitCasing();
    public static final Block rib = new BlockFormedMachinePart("mining_unit_rib", "mining_unit_rib");
    public static final Block frame = new BlockMiningUnitFrame();
    public static final Block port = new BlockMiningUnitPort();

    private MiningUnitContent() {
    }

    public static void register() {
        GameRegistry.registerBlock(controller, "multi_te_mining_unit");
        GameRegistry.registerTileEntity(MultiTEMiningUnit.class, "htgt6:multi_te_mining_unit");
        // The block is passed as the ItemBlockWithMetadata constructor argument, so its item keeps
        // metadata 0 and 1 apart as two distinct items.
        GameRegistry.registerBlock(casing, ItemBlockWithMetadata.class, "mining_unit_casing", casing);
        GameRegistry.registerBlock(rib, "mining_unit_rib");
        GameRegistry.registerBlock(frame, ItemBlockWithMetadata.class, "mining_unit_frame", frame);
        GameRegistry.registerBlock(port, ItemBlockWithMetadata.class, "mining_unit_port", port);
        // Saved port tiles are looked up by this id string, so changing it detaches gateways
        // already placed in worlds.
        GameRegistry.registerTileEntity(TileEntityMultiblockGateway.class, "htgt6:mining_unit_port");
    }
}

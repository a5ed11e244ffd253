/*
 * Holds the laser engraver's shared block instances, registers both blocks and the tile entity
 * with Forge, and hands crafting setup to LaserEngraverRecipes.
 */
package com.teltavel.htgt6.common.laserengraver;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class LaserEngraverContent {
    public static final Block controller = new BlockLaserEngraverController();
    public static final Block casing = new BlockFormedMachinePart("laser_engraver_casing", "electronic_factory_v2_casing");
    /**
     * The glass is the instance owned by ObservationGlassContent, so it is not registered here.
     */
    public static final Block glass = ObservationGlassContent.glass;
    private LaserEngraverContent(){}
    public static void register(){
        // These names and the tile entity id are saved in world data, so renaming them orphans
        // blocks and tile entities in existing saves.
        GameRegistry.registerBlock(controller, ItemBlockLaserEngraverController.class, "laser_engraver");
        GameRegistry.registerBlock(casing, "laser_engraver_casing");
        GameRegistry.registerTileEntity(MultiTileLaserEngraver.class, "htgt6:multi_tile_laser_engraver");
    }
    public static void registerCrafting(){ LaserEngraverRecipes.registerCrafting(); }
}

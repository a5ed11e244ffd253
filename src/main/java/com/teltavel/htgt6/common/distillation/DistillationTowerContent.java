/*
 * Holds the distillation tower's blocks as static singletons built when the class loads. register
 * must run once during mod setup. It registers the controller with its tooltip item, the casing,
 * the rib and the tile entity. The glass is shared from ObservationGlassContent and not registered
 * here.
 */
package com.teltavel.htgt6.common.distillation;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class DistillationTowerContent {

    /**
     * A plain formed-machine part built from a name and an icon string.
     */
    public static final Block rib = new BlockFormedMachinePart("distillation_tower_rib",
        "multiblock_v2_chemical_rib");

    public static final Block controller = new BlockDistillationTowerController();
    public static final Block casing = new BlockDistillationTowerCasing();
    public static final Block glass = ObservationGlassContent.glass;

    private DistillationTowerContent() {
    }

    public static void register() {
        // Registered with the custom item block so its structure tooltip appears.
        GameRegistry.registerBlock(controller, ItemBlockDistillationTowerController.class,
            "distillation_tower");
        GameRegistry.registerBlock(casing, "distillation_tower_casing");
        // Saved worlds store this tile id, so renaming it leaves existing towers without their
        // tile data.
        GameRegistry.registerTileEntity(MultiTileDistillationTower.class,
            "htgt6:multi_tile_distillation_tower");
        GameRegistry.registerBlock(rib, "distillation_tower_rib");
    }
}

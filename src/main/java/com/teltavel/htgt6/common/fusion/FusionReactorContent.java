/*
 * Creates the controller block and one component block per FusionComponent when the class loads.
 * The blocks can be looked up by enum constant or by id string. register() passes the blocks, the
 * reactor tile entity and the structure-watch event registration to the game.
 */
package com.teltavel.htgt6.common.fusion;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.block.Block;

public final class FusionReactorContent {
    public static final Block controller = new BlockFusionReactorController();
    private static final EnumMap<FusionComponent, BlockFusionComponent> PARTS =
            new EnumMap<FusionComponent, BlockFusionComponent>(FusionComponent.class);

    static {
        for (FusionComponent component : FusionComponent.values()) {
            // Every constant gets an entry, so component() returns a block for any non-null
            // constant.
            PARTS.put(component, new BlockFusionComponent(component));
        }
    }

    private FusionReactorContent() {}

    public static BlockFusionComponent component(FusionComponent component) {return PARTS.get(component);}
    /**
     * An unknown id throws IllegalArgumentException from byId.
     */
    public static BlockFusionComponent component(String id) {return component(FusionComponent.byId(id));}

    public static Map<FusionComponent, BlockFusionComponent> components() {
        // A read-only view; the block instances in it are the shared ones.
        return Collections.unmodifiableMap(PARTS);
    }

    public static void register() {
        // The controller is the only block registered with a custom item block class.
        GameRegistry.registerBlock(controller, ItemBlockFusionReactorController.class, "fusion_reactor");
        for (FusionComponent component : FusionComponent.values()) {
            GameRegistry.registerBlock(component(component), component.registryName());
        }
        GameRegistry.registerTileEntity(MultiTileFusionReactor.class, "htgt6:multi_tile_fusion_reactor");
        FusionStructureWatch.registerEvents();
    }
}

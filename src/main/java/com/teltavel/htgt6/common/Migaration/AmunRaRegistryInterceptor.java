/*
 * Remaps missing block and item registry entries saved under the old Amun-Ra mod ids onto the same
 * paths in the GalacticraftAmunRa registry. For each missing mapping, intercept strips a legacy
 * mod id with MigrationRegistryName.pathFrom, looks the path up by mapping type, remaps only when
 * a target exists and returns how many it changed.
 */
package com.teltavel.htgt6.common.Migaration;

import cpw.mods.fml.common.event.FMLMissingMappingsEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

public final class AmunRaRegistryInterceptor {
    static final String TARGET_MOD_ID = "GalacticraftAmunRa";

    /**
     * Tried in order, and the first non-null path wins; because pathFrom compares mod ids ignoring
     * case, the first entry already matches both spellings.
     */
    private static final String[] LEGACY_MOD_IDS = {"AmunRa", "amunra"};

    private AmunRaRegistryInterceptor() {
    }

    static int intercept(FMLMissingMappingsEvent event) {
        int remapped = 0;
        for (FMLMissingMappingsEvent.MissingMapping mapping : event.getAll()) {
            String path = null;
            for (String legacyModId : LEGACY_MOD_IDS) {
                path = MigrationRegistryName.pathFrom(mapping.name, legacyModId);
                if (path != null) {
                    break;
                }
            }
            // Names from any other mod are left for other handlers.
            if (path == null) {
                continue;
            }

            if (mapping.type == GameRegistry.Type.BLOCK) {
                Block target = GameRegistry.findBlock(TARGET_MOD_ID, path);
                // A path with no registered target stays unresolved and is not counted.
                if (target != null) {
                    mapping.remap(target);
                    remapped++;
                }
            } else if (mapping.type == GameRegistry.Type.ITEM) {
                Item target = GameRegistry.findItem(TARGET_MOD_ID, path);
                if (target != null) {
                    mapping.remap(target);
                    remapped++;
                }
            }
        }
        return remapped;
    }
}

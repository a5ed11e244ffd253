/*
 * Handles the missing-mappings event. It first marks removed platinum item names as ignored, then
 * runs the backport and Amun-Ra interceptors in that order over the same event, and logs their
 * combined remap count.
 */
package com.teltavel.htgt6.common.Migaration;

import cpw.mods.fml.common.event.FMLMissingMappingsEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class MigrationDispatcher {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Migration");

    private MigrationDispatcher() {
    }

    public static void interceptMissingMappings(FMLMissingMappingsEvent event) {
        for (FMLMissingMappingsEvent.MissingMapping mapping : event.getAll()) {
            // Only ITEM mappings are ignored; a block with one of these names goes on to the
            // interceptors.
            if (mapping.type == GameRegistry.Type.ITEM && RemovedPlatinumItems.contains(mapping.name)) {
                mapping.ignore();
            }
        }

        int backports = LegacyBackportRegistryInterceptor.intercept(event);
        int amunRa = AmunRaRegistryInterceptor.intercept(event);
        // The log line appears only when something was remapped, and ignored items are not part of
        // the count.
        if (backports + amunRa > 0) {
            LOGGER.info("Remapped {} legacy registry entries (Minecraft_1.20.2={}, Amun-Ra={})",
                    backports + amunRa, backports, amunRa);
        }
    }
}

/*
 * Redirects missing registry entries from a former bundled backport. Removed aquifer water, under
 * either the HTGT6 or the Minecraft_1.20.2 mod id, goes to the placeholder block from
 * LegacyGroundwaterMigration. Any other HTGT6 name is looked up under the same path in the
 * Minecraft_1.20.2 registry and remapped when found. intercept returns how many mappings it
 * changed.
 */
package com.teltavel.htgt6.common.Migaration;

import cpw.mods.fml.common.event.FMLMissingMappingsEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

public final class LegacyBackportRegistryInterceptor {
    private LegacyBackportRegistryInterceptor() {
    }

    /**
     * Remaps the missing aquifer water entry to the legacy placeholder block, which is
     * turned back into vanilla water when chunks load.
     */
    public static boolean remapRemovedGroundwater(FMLMissingMappingsEvent.MissingMapping mapping) {
        // The HTGT6 prefix is tried first, and only names it rejects fall back to the
        // Minecraft_1.20.2 prefix; a null path from both simply fails the equals check below.
        String path = MigrationRegistryName.pathFrom(mapping.name, "HTGT6");
        if (path == null) {
            path = MigrationRegistryName.pathFrom(mapping.name, "Minecraft_1.20.2");
        }
        if (!"backport_1_20_aquifer_water".equals(path)) {
            return false;
        }

        if (mapping.type == GameRegistry.Type.BLOCK) {
            mapping.remap(LegacyGroundwaterMigration.LEGACY);
        } else {
            mapping.remap(Item.func_150898_a(LegacyGroundwaterMigration.LEGACY));
        }
        return true;
    }

    static int intercept(FMLMissingMappingsEvent event) {
        int remapped = 0;
        for (FMLMissingMappingsEvent.MissingMapping mapping : event.getAll()) {
            if (remapRemovedGroundwater(mapping)) {
                remapped++;
                // Skips the generic lookup so that a groundwater entry is counted once.
                continue;
            }

            // Unlike the groundwater case, only HTGT6-prefixed names reach this lookup, so names
            // already under Minecraft_1.20.2 are left alone.
            String path = MigrationRegistryName.pathFrom(mapping.name, "HTGT6");
            if (path == null) {
                continue;
            }

            if (mapping.type == GameRegistry.Type.BLOCK) {
                Block target = GameRegistry.findBlock("Minecraft_1.20.2", path);
                // A missing target leaves the mapping unresolved and uncounted.
                if (target != null) {
                    mapping.remap(target);
                    remapped++;
                }
            } else if (mapping.type == GameRegistry.Type.ITEM) {
                Item target = GameRegistry.findItem("Minecraft_1.20.2", path);
                if (target != null) {
                    mapping.remap(target);
                    remapped++;
                }
            }
        }
        return remapped;
    }
}

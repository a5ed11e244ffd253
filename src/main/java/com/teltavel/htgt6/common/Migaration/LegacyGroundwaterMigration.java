/*
 * Replaces the retired aquifer water block with vanilla water as chunks load. register() adds the
 * LEGACY placeholder under its old registry name, so that saved ids resolve to it, and subscribes
 * an instance to the Forge event bus. On each server-side chunk load, onLoad runs migrateSection
 * over every storage section and flags the chunk when anything was swapped.
 */
package com.teltavel.htgt6.common.Migaration;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockStaticLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;

public final class LegacyGroundwaterMigration {
    /**
     * Also the remap target that LegacyBackportRegistryInterceptor uses for the missing aquifer
     * water entry.
     */
    public static final Block LEGACY = new LegacyWater();

    private static boolean registered;

    /**
     * Synchronized together with the flag, so the block and the listener are registered only once
     * however often this is called.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        GameRegistry.registerBlock(LEGACY, "backport_1_20_aquifer_water");
        MinecraftForge.EVENT_BUS.register(new LegacyGroundwaterMigration());
        registered = true;
    }

    /**
     * A BlockStaticLiquid subclass kept so that placeholder ids load before migrateSection swaps
     * them out.
     */
    private static final class LegacyWater extends BlockStaticLiquid {
        LegacyWater() {
            super(Material.field_151586_h);
            func_149663_c("water");
            func_149658_d("water_still");
            func_149647_a(null);
            func_149711_c(100.0F);
            func_149713_g(3);
        }
    }

    public static int migrateSection(ExtendedBlockStorage section) {
        if (section == null) {
            return 0;
        }

        int changed = 0;
        // The section's byte array holds only the low eight bits of each block id, so a match here
        // only marks a candidate.
        int low = Block.func_149682_b(LEGACY) & 0xff;
        byte[] ids = section.func_76658_g();
        for (int i = 0; i < ids.length; i++) {
            if ((ids[i] & 0xff) != low) {
                continue;
            }

            // The index layout is y<<8 | z<<4 | x; for example, i = 291 (0x123) gives x = 3, z =
            // 2, y = 1.
            int x = i & 15;
            int z = (i >> 4) & 15;
            int y = i >> 8;
            // Confirms that the full block is LEGACY, because other blocks can share the same low
            // byte.
            if (section.func_150819_a(x, y, z) == LEGACY) {
                // The metadata is read before the swap and written back after it, so the
                // placeholder's metadata carries over to the water.
                int metadata = section.func_76665_b(x, y, z);
                section.func_150818_a(x, y, z, Blocks.field_150355_j);
                section.func_76654_b(x, y, z, metadata);
                changed++;
            }
        }
        return changed;
    }

    @SubscribeEvent
    public void onLoad(ChunkEvent.Load event) {
        // Client worlds are skipped, so only the server rewrites chunk contents.
        if (event.world.field_72995_K) {
            return;
        }

        Chunk chunk = event.getChunk();
        int changed = 0;
        // migrateSection returns 0 for null sections, so empty slots in the array need no check
        // here.
        for (ExtendedBlockStorage section : chunk.func_76587_i()) {
            changed += migrateSection(section);
        }
        // Chunks with no swapped block skip the call below.
        if (changed > 0) {
            chunk.func_76630_e();
        }
    }
}

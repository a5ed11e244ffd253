/*
 * Provides the Ground and populate helpers that the other future tests use. It also checks that
 * structures are placed on flat ground. Ground lays stone at y 63 in every loaded chunk of one
 * world while it is registered. Probe finds a city centre plot, a non-city settlement centre and a
 * bunker anchor with climate kind 0 and no settlement. It populates each and compares the placed
 * blocks with their plans. For the bunker it checks the entrance height, that only the hub chunk
 * is placed, and that the hub's underground volume is built up.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import org.junit.jupiter.api.Test;

/** Loading future chunks on flat ground populates them with a city plot, a settlement and a bunker complex. */
class FutureStructuresTest {
    @Test
    void cityPlotSettlementAndBunkerComplexGenerateInTheirChunks() throws Exception {
        Launched.call(Probe.class);
    }

    /** Stands in for the terrain the vanilla generator would give: stone at y 63. */
    public static class Ground {
        /**
         * This is the only world Ground alters; load events from other worlds are passed over.
         */
        final WorldServer world;
        Ground(WorldServer world) { this.world = world; }
        @SubscribeEvent
        public void load(ChunkEvent.Load e) {
            // The handler sits on the global Forge bus, so load events for every world arrive
            // here.
            if (e.world != world) return;
            int cx = e.getChunk().field_76635_g, cz = e.getChunk().field_76647_h;
            // cx and cz times 16 give the chunk's block origin, and all 256 columns get stone at y
            // 63.
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) world.func_147465_d(cx * 16 + x, 63, cz * 16 + z, Blocks.field_150348_b, 0, 2);
        }
    }

    /** Loads the chunk with its +x, +z and +x+z neighbours, so that it is populated. */
    static void populate(WorldServer world, int x, int z) {
        // For i = 0 to 3, (i & 1, i >> 1) gives the offsets (0,0), (1,0), (0,1) and (1,1).
        for (int i = 0; i < 4; i++) world.func_72964_e(x + (i & 1), z + (i >> 1));
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            long seed = future.func_72905_C();
            FutureSettlementLayout layout = new FutureSettlementLayout(seed);
            Ground ground = new Ground(future);
            MinecraftForge.EVENT_BUS.register(ground);
            try {
                FutureCityLayout.Plot city = null;
                // The chunk x loop from 100 has no bound. Chunk z runs from -200 to -101 until a
                // city centre is found.
                for (int cx = 100; city == null; cx++) for (int cz = -200; cz < -100 && city == null; cz++) {
                    FutureCityLayout.Plot p = layout.cities().at(cx, cz);
                    if (p != null && p.isCenter) city = p;
                }
                populate(future, city.x, city.z);
                FutureCityData.Plot plot = FutureCityData.get(future).at(city.x, city.z);
                // The plot must be placed, and its city must not be marked rejected.
                assertTrue(plot.placed && !plot.city.rejected);
                assertFalse(plot.plan().cells.isEmpty());
                // Each cell sits at the plot chunk's block origin plus the cell's offset, and must
                // hold the block FutureStructures maps its id to.
                for (FutureStructurePlan.Cell c : plot.plan().cells)
                    assertSame(FutureStructures.block(c.block), future.func_147439_a(city.x * 16 + c.x, c.y, city.z * 16 + c.z));

                FutureSettlementLayout.Placement town = null;
                for (int cx = 100; town == null; cx++) for (int cz = 100; cz < 140 && town == null; cz++) {
                    FutureSettlementLayout.Placement p = layout.at(cx, cz);
                    // Centres of type CITY are skipped, so this finds a settlement of another
                    // type.
                    if (p != null && p.isCenter && p.type != FutureSettlementLayout.CITY) town = p;
                }
                populate(future, town.centerChunkX, town.centerChunkZ);
                FutureStructureData.Start start = FutureStructureData.get(future).at(town.centerChunkX, town.centerChunkZ);
                assertTrue(start.placed);
                // The stored start must carry the settlement id the layout assigned.
                assertEquals(town.settlementId, start.settlementId);
                for (FutureStructurePlan.Cell c : start.plan().cells)
                    assertSame(FutureStructures.block(c.block), future.func_147439_a(town.centerChunkX * 16 + c.x, c.y, town.centerChunkZ * 16 + c.z));

                FutureClimate climate = new FutureClimate(seed);
                int[] anchor = null;
                // Chunk x steps by 9 from -500 with no bound, and chunk z steps by 9 from 300 to
                // 699.
                for (int cx = -500; anchor == null; cx += 9) for (int cz = 300; cz < 700 && anchor == null; cz += 9) {
                    int[] a = FutureBunkerLayout.anchorFor(seed, cx, cz);
                    // The anchor must lie in climate kind 0 and where the settlement layout has
                    // nothing.
                    if (a != null && climate.kind(a[0] * 16 + 8, a[1] * 16 + 8) == 0 && layout.at(a[0], a[1]) == null) anchor = a;
                }
                populate(future, anchor[0], anchor[1]);
                FutureBunkerComplexData.Start complex = FutureBunkerComplexData.get(future).at(anchor[0], anchor[1]);
                assertFalse(complex.rejected);
                // 64 is one block above the stone Ground lays at y 63.
                assertEquals(64, complex.entranceHeight);
                assertTrue(complex.peekProgress(0, 0).placed);
                // populate also loads the chunk at offset (1,0). Without its own +x neighbours
                // that chunk is not populated, so it has no progress entry yet.
                assertNull(complex.peekProgress(1, 0), "a neighbouring chunk is placed when it loads");
                int concrete = 0, built = 0;
                // This covers y 16 to 63 of the anchor chunk, 48 * 256 = 12288 blocks, of which
                // more than 1000 must be non-air.
                for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 16; y < 64; y++) {
                    net.minecraft.block.Block b = future.func_147439_a(anchor[0] * 16 + x, y, anchor[1] * 16 + z);
                    if (b == EndOfTheWorld.concrete) concrete++;
                    if (b != Blocks.field_150350_a) built++;
                }
                assertTrue(concrete > 0 && built > 1000, "the hub chunk is built underground");
            } finally {
                // The handler is unregistered in finally so it lays no stone for later tests.
                MinecraftForge.EVENT_BUS.unregister(ground);
            }
        }
    }
}

/*
 * Checks that the future dimension's chunks carry the climate's biomes. Probe loads chunks along
 * chunk z 3 and samples a grid of columns in each. It compares the stored biome id with biomeBase
 * plus the climate kind, and the world's biome lookup with the matching FutureBiome entry. It then
 * requires more than one distinct id.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.asm.HTGT6Transformer;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** The future dimension's provider generates chunks whose columns carry the future biomes of its climate. */
class FutureProviderTest {
    @Test
    void generatedChunkCarriesTheFutureBiomes() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            assertInstanceOf(FutureProvider.class, future.field_73011_w);
            FutureClimate climate = new FutureClimate(future.func_72905_C());
            Set<Integer> seen = new HashSet<>();
            // Chunks 0, 8, ..., 56 along x at chunk z 3 are loaded, so the sampled block z runs
            // from 48 to 63.
            for (int cx = 0; cx < 64; cx += 8) {
                Chunk chunk = future.func_72964_e(cx, 3);
                // The array is indexed lx + lz * 16. Columns 0, 5, 10 and 15 are sampled in each
                // axis, 16 columns per chunk.
                int[] biomes = HTGT6Transformer.getExtendedBiomeArray(chunk);
                for (int lz = 0; lz < 16; lz += 5)
                    for (int lx = 0; lx < 16; lx += 5) {
                        int id = biomes[lx + lz * 16];
                        assertEquals(EndOfTheWorld.biomeBase + climate.kind(cx * 16 + lx, 48 + lz), id);
                        // The world's biome at a column must be the FutureBiome entry at the
                        // stored id minus biomeBase.
                        assertSame(FutureBiome.BIOMES[id - EndOfTheWorld.biomeBase], future.func_72807_a(cx * 16 + lx, 48 + lz));
                        seen.add(id);
                    }
            }
            // The chunks lie 128 blocks apart, so at least two climates must appear across them.
            assertTrue(seen.size() > 1, "chunks far apart lie in different climates");
        }
    }
}

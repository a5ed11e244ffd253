/*
 * Probe holds the checks and runs inside the started program through Launched.call; the test
 * itself only starts it.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.asm.HTGT6Transformer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** The program's start runs End of the World's preInit, which registers its three biomes and its dimension. */
class EndOfTheWorldLaunchTest {
    public static class Probe implements Runnable {
        @Override
        public void run() {
            // The biome registered at each of the three IDs from biomeBase upward must be the same
            // instance as the matching FutureBiome.BIOMES entry.
            for (int i = 0; i < 3; i++)
                assertSame(FutureBiome.BIOMES[i], HTGT6Transformer.getRegisteredBiomeExact(EndOfTheWorld.biomeBase + i));
            assertTrue(DimensionManager.isDimensionRegistered(EndOfTheWorld.dimension));
            // The provider made for the dimension must be exactly FutureProvider, not a subclass.
            assertEquals(FutureProvider.class, DimensionManager.createProviderFor(EndOfTheWorld.dimension).getClass());
        }
    }

    @Test
    void startRegistersTheFutureBiomesAndDimension() throws Exception {
        Launched.call(Probe.class);
    }
}

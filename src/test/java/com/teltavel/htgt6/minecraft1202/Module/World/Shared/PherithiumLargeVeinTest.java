/*
 * A probe fills two 16-block-wide areas with deepslate in even x columns and stone in odd x
 * columns. It runs one GT6 large vein in each area with a fixed seed, then counts ores by column
 * kind. It also checks that the Pherithium vein is enabled in the Futura overworld but not in a
 * bare World. The expected output shows the Pherithium vein ore only in deepslate, and a plain
 * iron vein placing deepslate ore in deepslate and normal ore in stone.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.GT6DeepslateOreIntegration;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.worldgen.WorldgenObject;
import gregapi.worldgen.WorldgenOresLarge;
import java.util.Random;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After a Futura start, GT6 large veins in the overworld put deepslate ores into deepslate; the Pherithium vein only there. */
class PherithiumLargeVeinTest {
    public static class Probe implements Callable<String> {
        /** Ores the vein left in an area of alternating deepslate (even x) and stone (odd x) columns. */
        private static String generate(WorldServer world, WorldgenOresLarge vein, int minX) {
            // The fill covers y 0 to 79 and z 0 to 15 with flag 2, which gives the vein a known
            // host rock to replace.
            for (int x = minX; x < minX + 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 80; y++)
                world.func_147465_d(x, y, z, x % 2 == 0 ? Backport120Content.deepslate : Blocks.field_150348_b, 0, 2);
            // Random(3) makes the vein shape the same on every run.
            vein.generate(world, 0, minX, 0, new Random(3));
            int deepslateOres = 0, stoneOres = 0;
            for (int x = minX; x < minX + 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 80; y++) {
                Block block = world.func_147439_a(x, y, z);
                // A deepslate ore counts only in a deepslate column, and a GT6 ore only in a stone
                // column. Ores in the wrong rock are not counted at all.
                if (block == GT6DeepslateOreIntegration.normal && x % 2 == 0) deepslateOres++;
                if (block == CS.BlocksGT.ore && x % 2 != 0) stoneOres++;
            }
            return (deepslateOres > 0) + " " + (stoneOres > 0);
        }

        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            PherithiumLargeVein pherithium = null;
            // If more than one Pherithium vein were registered, the last one in ORE_OVERWORLD
            // would be used.
            for (WorldgenObject vein : CS.ORE_OVERWORLD) if (vein instanceof PherithiumLargeVein) pherithium = (PherithiumLargeVein) vein;
            WorldgenOresLarge iron = new WorldgenOresLarge("ore.large.test_iron", true, 5, 64, 40, 1, 24, MT.Fe, MT.Fe, MT.Fe, MT.Fe);
            // Offsets 4096 and 4160 are 64 blocks apart, so the two veins fill separate areas.
            return pherithium.enabled(world, 0) + " " + pherithium.enabled(new World(), 0)
                    + " | " + generate(world, pherithium, 4096) + " | " + generate(world, iron, 4160);
        }
    }

    @Test
    void largeVeinsRouteIntoFuturaDeepslate() throws Exception {
        // "true false" for Pherithium means ore appeared only in deepslate. "true true" for iron
        // means ore appeared in both rocks.
        assertEquals("true false | true false | true true", Launched.call(false, "futura", Probe.class), Launched.log());
    }
}

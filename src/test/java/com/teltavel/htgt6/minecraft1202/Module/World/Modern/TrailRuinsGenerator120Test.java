/*
 * A probe searches outward from the origin for the first trail-ruins candidate that sits in a
 * biome able to host ruins. For that candidate it counts mud bricks in the 3x3 chunks around the
 * start two ways: first in chunks from a fresh generator, then in the world's chunks after loading
 * the 7x7 area around them. The expected "0 true" means the bricks come only from placement during
 * loading, not from plain generation.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.concurrent.Callable;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** In a Futura overworld the trail ruin tower is buried in the chunks of a candidate whose biome hosts ruins. */
class TrailRuinsGenerator120Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            // Each ring r spans the full square from -r to r, so inner cells are checked again.
            // The first passing cell returns, which makes the nearest small-ring candidates win.
            for (int r = 0; r < 6; r++) for (int rx = -r; rx <= r; rx++) for (int rz = -r; rz <= r; rz++) {
                int[] c = StructurePlacement120.candidate(world.func_72905_C(), rx, rz, TrailRuinsGenerator120.PLACEMENT);
                // The biome is sampled at block (+8, +8) inside the candidate chunk, near its
                // centre.
                if (!TrailRuinsGenerator120.isTrailRuinsBiome(world.func_72807_a((c[0] << 4) + 8, (c[1] << 4) + 8))) continue;
                int raw = 0, placed = 0;
                for (int cx = c[0] - 1; cx <= c[0] + 1; cx++) for (int cz = c[1] - 1; cz <= c[1] + 1; cz++)
                    raw += ChunkProviderFutura120Test.count(world.field_73011_w.func_76555_c().func_73154_d(cx, cz), Backport120Content.mudBricks);
                // Loading 7x7 gives each of the 3x3 chunks that are counted its own full 5x5
                // neighbourhood.
                for (int cx = c[0] - 3; cx <= c[0] + 3; cx++) for (int cz = c[1] - 3; cz <= c[1] + 3; cz++) world.func_72863_F().func_73158_c(cx, cz);
                for (int cx = c[0] - 1; cx <= c[0] + 1; cx++) for (int cz = c[1] - 1; cz <= c[1] + 1; cz++)
                    placed += ChunkProviderFutura120Test.count(world.func_72964_e(cx, cz), Backport120Content.mudBricks);
                return raw + " " + (placed > 0);
            }
            return "no candidate";
        }
    }

    @Test
    void towerIsPlacedAroundItsCandidateChunk() throws Exception {
        // The probe runs in a start using the "futura" world type, because placement uses the
        // Futura overworld.
        assertEquals("0 true", Launched.call(false, "futura", Probe.class), Launched.log());
    }
}

package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.util.StructurePlacement120;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** In a Futura overworld a village candidate in a village biome gets its town centre, and the house its jigsaw leads to, when its chunk is populated. */
class FuturaVillageGenerator120Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            FuturaWorldChunkManager120 biomes = (FuturaWorldChunkManager120) world.func_72959_q();
            for (int r = 0; r < 6; r++) for (int rx = -r; rx <= r; rx++) for (int rz = -r; rz <= r; rz++) {
                int[] c = StructurePlacement120.candidate(world.func_72905_C(), rx, rz, StructurePlacement120.VILLAGE);
                if (FuturaVillageGenerator120.style(biomes.getSurfaceBiomeAt((c[0] << 4) + 8, (c[1] << 4) + 8)) == null) continue;
                int raw = ChunkProviderFutura120Test.count(world.field_73011_w.func_76555_c().func_73154_d(c[0], c[1]), Blocks.field_150344_f);
                for (int cx = c[0] - 3; cx <= c[0] + 3; cx++) for (int cz = c[1] - 3; cz <= c[1] + 3; cz++) world.func_72863_F().func_73158_c(cx, cz);
                int houses = 0;
                for (int cx = c[0] - 1; cx <= c[0] + 1; cx++) for (int cz = c[1] - 1; cz <= c[1] + 1; cz++) houses += ChunkProviderFutura120Test.count(world.func_72964_e(cx, cz), Blocks.field_150336_V);
                return raw + " " + (ChunkProviderFutura120Test.count(world.func_72964_e(c[0], c[1]), Blocks.field_150344_f) > 0) + " " + houses;
            }
            return "no candidate";
        }
    }

    @Test
    void townCentreIsPlacedInItsCandidateChunk() throws Exception {
        assertEquals("0 true 9", Launched.call(false, "futura", Probe.class), Launched.log());
    }
}

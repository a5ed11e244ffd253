/*
 * A probe searches rings of chunks out from the origin for the nearest chunk that is an outpost
 * candidate and lies in a biome that supports villages. It loads the 7x7 chunks around that chunk
 * and reads the start recorded for it in PillagerOutpostData120. It rebuilds the jigsaw layout
 * from that start and checks that cobblestone sits at the origin of the first piece.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.PillagerOutpostData120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.JigsawPlacementRuntime120;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** In a Futura overworld an outpost candidate in a village biome records its start and gets its cobblestone base plate. */
class PillagerOutpostGeneratorTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            for (int r = 0; r < 200; r++) for (int cx = -r; cx <= r; cx++) for (int cz = -r; cz <= r; cz++) {
                // Cells whose Chebyshev distance is not exactly r are skipped, so each chunk is
                // tested once, ring by ring, from nearest to farthest out to 199.
                if (Math.max(Math.abs(cx), Math.abs(cz)) != r || !PillagerOutpostGenerator.isCandidate(world.func_72905_C(), cx, cz)
                        || !PillagerOutpostGenerator.supportsVillage(world.func_72807_a((cx << 4) + 7, (cz << 4) + 7))) continue;
                // Loading the surrounding 7x7 chunks is what makes the outpost's start get
                // recorded and placed.
                for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) world.func_72863_F().func_73158_c(cx + dx, cz + dz);
                PillagerOutpostData120.Start start = PillagerOutpostData120.get(world).start(cx, cz);
                JigsawPlacementRuntime120.Result layout = start == null ? null : PillagerOutpostGenerator.layout(start);
                // A missing start or layout is reported together with the chunk coordinates,
                // instead of failing on null.
                if (layout == null) return "no plan at " + cx + "," + cz;
                JigsawPlacementRuntime120.Piece plate = layout.pieces.get(0);
                // The reply is the first piece's template id plus whether cobblestone stands at
                // that piece's origin.
                return plate.template.id + " " + (world.func_147439_a(plate.x, plate.y, plate.z) == Blocks.field_150347_e);
            }
            return "no candidate";
        }
    }

    @Test
    void outpostIsPlacedAtItsCandidateChunk() throws Exception {
        assertEquals("minecraft:pillager_outpost/base_plate true", Launched.call(false, "futura", Probe.class), Launched.log());
    }
}

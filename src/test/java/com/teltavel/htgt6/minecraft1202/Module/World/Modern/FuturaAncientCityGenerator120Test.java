package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** In a Futura overworld an ancient city candidate over the deep dark gets its city centre when its chunk is populated; its layout holds every template and the sculk feature. */
class FuturaAncientCityGenerator120Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            FuturaWorldChunkManager120 biomes = (FuturaWorldChunkManager120) world.func_72959_q();
            for (int r = 0; r < 12; r++) for (int rx = -r; rx <= r; rx++) for (int rz = -r; rz <= r; rz++) {
                if (Math.max(Math.abs(rx), Math.abs(rz)) != r) continue;
                int[] c = StructurePlacement120.candidate(world.func_72905_C(), rx, rz, StructurePlacement120.ANCIENT_CITY);
                if (biomes.getUndergroundBiomeAt((c[0] << 4) + 8, 37, (c[1] << 4) + 8).field_76756_M != 5011) continue;
                int raw = ChunkProviderFutura120Test.count(world.field_73011_w.func_76555_c().func_73154_d(c[0], c[1]), Backport120Content.deepslateBricks);
                for (int cx = c[0] - 2; cx <= c[0] + 2; cx++) for (int cz = c[1] - 2; cz <= c[1] + 2; cz++) world.func_72863_F().func_73158_c(cx, cz);
                Set<String> templates = new TreeSet<>();
                for (JigsawPlacementRuntime120.Piece piece : FuturaAncientCityGenerator120.layout(world.func_72905_C(), (c[0] << 4) + 8, (c[1] << 4) + 8).pieces) {
                    if (piece.element.kind == JigsawPlacementRuntime120.ElementKind.LIST) for (JigsawPlacementRuntime120.Element e : piece.element.children) templates.add(e.template);
                    else templates.add(piece.template.id);
                }
                return raw + " " + (ChunkProviderFutura120Test.count(world.func_72964_e(c[0], c[1]), Backport120Content.deepslateBricks) > 0) + " " + templates.size();
            }
            return "no candidate";
        }
    }

    @Test
    void cityCentreIsPlacedInItsCandidateChunkAndReachesEveryPiece() throws Exception {
        assertEquals("0 true 59", Launched.call(false, "futura", Probe.class), Launched.log());
    }
}

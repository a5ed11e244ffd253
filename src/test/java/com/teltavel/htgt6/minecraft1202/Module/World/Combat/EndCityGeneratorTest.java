package com.teltavel.htgt6.minecraft1202.Module.World.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import java.util.Map;
import java.util.concurrent.Callable;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start, the End's patched provider plans cities on outer islands and builds one in its start chunk once the chunk's neighbours are loaded. */
class EndCityGeneratorTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer end = DimensionManager.getWorld(1);
            ChunkProviderServer server = (ChunkProviderServer) end.func_72863_F();
            ChunkProviderCombatEnd provider = (ChunkProviderCombatEnd) server.field_73246_d;
            Long start = null;
            for (int i = 0; i < 10 && start == null; i++) {
                for (int n = 0; n < 4; n++) server.func_73158_c(80 + 60 * i + (n & 1), n >> 1);
                for (Map.Entry<Long, ?> plan : provider.cityPlans.entrySet()) if (plan.getValue() != null) start = plan.getKey();
            }
            if (start == null) return "no city planned";
            int startX = (int) (start >> 32), startZ = start.intValue();
            for (int n = 1; n < 4; n++) server.func_73158_c(startX + (n & 1), startZ + (n >> 1));
            Chunk chunk = server.func_73158_c(startX, startZ);
            int purpur = 0;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < ChunkProviderCombatEnd.HEIGHT; y++)
                if (chunk.func_150810_a(x, y, z) == CombatContent.purpurBlock) purpur++;
            return provider.isIslandChunk(startX, startZ) + " " + (purpur > 0);
        }
    }

    @Test
    void cityIsBuiltInAnIslandStartChunk() throws Exception {
        assertEquals("true true", Launched.call(Probe.class), Launched.log());
    }
}

package com.teltavel.htgt6.minecraft1202.Module.World.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import java.util.Map;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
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

    /** Around a city's start chunk, the chorus that worldgen grows leaves no items lying on the islands. */
    public static class Chorus implements Callable<Integer> {
        @Override
        public Integer call() {
            WorldServer end = DimensionManager.getWorld(1);
            new Probe().call();
            long start = ((ChunkProviderCombatEnd) ((ChunkProviderServer) end.func_72863_F()).field_73246_d).cityPlans.entrySet().stream()
                .filter(plan -> plan.getValue() != null).findFirst().get().getKey();
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) end.func_72863_F().func_73158_c((int) (start >> 32) + x, (int) start + z);
            int items = 0;
            for (Object o : end.field_72996_f)
                if (o instanceof EntityItem item && item.func_92059_d().func_77973_b() == Item.func_150898_a(CombatContent.chorusFlower)) items++;
            return items;
        }
    }

    @Test
    void chorusGrowthDropsNothing() throws Exception {
        assertEquals(0, Launched.call(Chorus.class));
    }

    @Test
    void cityIsBuiltInAnIslandStartChunk() throws Exception {
        assertEquals("true true", Launched.call(Probe.class), Launched.log());
    }
}

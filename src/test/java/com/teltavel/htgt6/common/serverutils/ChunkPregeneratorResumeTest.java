package com.teltavel.htgt6.common.serverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.concurrent.Callable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** /htgtpregen pregenerates a square tile by tile, and after a pause and a server restart resumes from its checkpoint to the end. */
class ChunkPregeneratorResumeTest {
    public static class Probe implements Callable<String> {
        private static void tick(WorldServer world) {
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            world.func_72863_F().func_73156_b();
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }

        @Override
        public String call() {
            MinecraftServer server = MinecraftServer.func_71276_C();
            WorldServer world = (WorldServer) DimensionManager.getWorld(0);
            ChunkPregenerator pregen = ChunkPregenerator.INSTANCE;
            pregen.serverStarting();
            server.func_71187_D().func_71556_a(server, "htgtpregen start 0 0 0 100");
            // Work per tick is bounded by time, so the loops wait for the state, not for a tick count.
            for (int i = 0; i < 100_000 && !pregen.status().contains("tiles=1/4"); i++) tick(world);
            server.func_71187_D().func_71556_a(server, "htgtpregen pause");
            for (int i = 0; i < 50; i++) tick(world);
            pregen.stopping();
            pregen.serverStarting();
            String restored = pregen.status().replaceAll(".*tiles=(\\S+).*PAUSED (\\w+).*", "$1 $2");
            server.func_71187_D().func_71556_a(server, "htgtpregen resume");
            for (int i = 0; i < 100_000 && !pregen.status().endsWith("Completed"); i++) tick(world);
            AnvilChunkLoader loader = (AnvilChunkLoader) ((ChunkProviderServer) world.func_72863_F()).field_73247_e;
            return restored + ", " + pregen.status().replaceAll(".*tiles=(\\S+) savedChunks=(\\d+).*", "$1 $2")
                    + " " + loader.chunkExists(world, -7, -7) + " " + loader.chunkExists(world, 6, 6);
        }
    }

    @Test
    void pausedSquareResumesFromItsCheckpointAfterARestart() throws Exception {
        assertEquals("1/4 Restored, 4/4 196 true true", Launched.call(Probe.class));
    }
}

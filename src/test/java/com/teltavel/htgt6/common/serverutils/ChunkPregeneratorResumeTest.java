package com.teltavel.htgt6.common.serverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.endoftheworld.EntityCyborg;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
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
            String started = Launched.typed("htgtpregen start 0 0 0 100");
            // A refused start (its answer) fails the test at once.
            if (!started.contains("[HTGT6] ")) return started;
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
            String done = restored + ", " + pregen.status().replaceAll(".*tiles=(\\S+) savedChunks=(\\d+).*", "$1 $2")
                    + " " + loader.chunkExists(world, -7, -7) + " " + loader.chunkExists(world, 6, 6);
            // The shared start is left without a task, so the next test's start is not refused.
            Launched.typed("htgtpregen cancel");
            for (int i = 0; i < 10_000 && !pregen.status().equals("No pregen task"); i++) tick(world);
            return done;
        }
    }

    @Test
    void pausedSquareResumesFromItsCheckpointAfterARestart() throws Exception {
        assertEquals("1/4 Restored, 4/4 196 true true", Launched.call(Probe.class));
    }

    /** A chunk of the default world is grass over dirt over stone, is populated once its +x, +z and +x+z neighbours load, and keeps its chest and its creature through its region file. */
    public static class Ground implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            ChunkProviderServer chunks = (ChunkProviderServer) world.func_72863_F();
            Chunk chunk = chunks.func_73158_c(50, 50);
            String out = (chunk.func_150810_a(0, 63, 0) == Blocks.field_150349_c) + " " + (chunk.func_150810_a(0, 62, 0) == Blocks.field_150346_d)
                    + " " + (chunk.func_150810_a(0, 30, 0) == Blocks.field_150348_b) + " " + chunk.field_76646_k;
            for (int i = 1; i < 4; i++) chunks.func_73158_c(50 + (i & 1), 50 + (i >> 1));
            world.func_147465_d(800, 64, 800, Blocks.field_150486_ae, 0, 3);
            ((IInventory) world.func_147438_o(800, 64, 800)).func_70299_a(0, new ItemStack(Blocks.field_150348_b, 5));
            EntityCyborg cyborg = new EntityCyborg(world);
            cyborg.func_70107_b(805.5, 64, 805.5);
            world.func_72838_d(cyborg);
            chunks.func_73241_b(50, 50);
            chunks.func_73156_b();
            boolean gone = !world.field_72996_f.contains(cyborg);
            IInventory chest = (IInventory) world.func_147438_o(800, 64, 800);
            long back = world.field_72996_f.stream().filter(e -> e instanceof EntityCyborg c && c.func_110124_au().equals(cyborg.func_110124_au())).count();
            return out + " " + chunk.field_76646_k + " " + (world.func_72964_e(50, 50) != chunk) + " " + chest.func_70301_a(0).field_77994_a + " " + gone + " " + back;
        }
    }

    @Test
    void defaultWorldChunksHaveGroundAndComeBackFromTheirRegionFile() throws Exception {
        assertEquals("true true true false true true 5 true 1", Launched.call(Ground.class), Launched.log());
    }
}

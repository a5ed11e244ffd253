package com.teltavel.htgt6.common.serverutils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.profiler.Profiler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.SaveHandler;
import org.junit.jupiter.api.Test;

class CommandPregenTest {
    @Test
    void answersTheConsoleThroughTheCommandHandler() throws Exception {
        File saves = Files.createTempDirectory("pregen").toFile();
        List<String> replies = new ArrayList<>();
        MinecraftServer server = new MinecraftServer(true, saves, "world") {
            @Override public void func_145747_a(IChatComponent message) { replies.add(message.func_150260_c()); }
        };
        new WorldServer(server, new SaveHandler(saves, "world", true), "world", 0,
                new WorldSettings(1L, WorldSettings.GameType.SURVIVAL, true, false, WorldType.field_77137_b), new Profiler());
        ChunkPregenerator.INSTANCE.serverStarting();
        server.func_71187_D().func_71560_a(new CommandPregen());

        assertEquals(1, server.func_71187_D().func_71556_a(server, "htgtpregen status"));
        assertEquals("[HTGT6] No pregen task", replies.get(0));
        assertTrue(replies.get(1).startsWith("[HTGT6] "), replies.get(1));

        assertEquals(0, server.func_71187_D().func_71556_a(server, "htgtpregen pause"));
        assertEquals("Pregen: No pregen task", replies.get(2));
        assertEquals(0, server.func_71187_D().func_71556_a(server, "htgtpregen start 0 0"));
        assertTrue(replies.get(3).startsWith("Usage: /htgtpregen start"), replies.get(3));
        ChunkPregenerator.INSTANCE.stopping();
    }

    @Test
    void aStartedTaskGoesOnAsTheServerTicks() throws Exception {
        String out = com.teltavel.htgt6.Launched.console(false, "default", "htgtpregen start 0 0 0 48 square", 60, "htgtpregen status", "htgtpregen cancel");
        com.teltavel.htgt6.Launched.call(false, "default", CancelEnds.class);
        out += com.teltavel.htgt6.Launched.console(false, "default", "htgtpregen status");
        String status = out.substring(out.indexOf("> htgtpregen status"));
        // The start's own answer: a refused start fails here.
        assertTrue(out.substring(0, out.indexOf("\n> ") + 1).contains("\n[HTGT6] "), out);
        assertTrue(status.contains("phase=") && !status.contains("tiles=0/1 savedChunks=0 phase=PREPARE 0/0") && out.substring(out.lastIndexOf("> htgtpregen status")).contains("No pregen task"), out);
    }

    /** Host ticks until a cancelled task is gone: its cleanup saves the tile's window (121 chunks here) at least one chunk a tick, so the bound stands well above that. */
    public static final class CancelEnds implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            for (int i = 0; i < 2000 && !ChunkPregenerator.INSTANCE.status().equals("No pregen task"); i++) cpw.mods.fml.common.Loader.instance().tick();
            return ChunkPregenerator.INSTANCE.status();
        }
    }

    /** The typed command, then host ticks until the task completes or pauses: its tiles, saved chunks and message. */
    public static final class FuturaSquare implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            String started = com.teltavel.htgt6.Launched.typed("htgtpregen start 0 1000 0 128 square");
            // A refused start (its answer) fails the test at once.
            if (!started.contains("[HTGT6] ")) return started;
            for (int i = 0; i < 100_000 && !ChunkPregenerator.INSTANCE.status().contains("PAUSED"); i++) cpw.mods.fml.common.Loader.instance().tick();
            return ChunkPregenerator.INSTANCE.status().replaceAll(".*(tiles=\\S+ savedChunks=\\d+).*PAUSED ", "$1 ");
        }
    }

    /** In a Futura world the mobs in the chunks the task holds (polar bears there) load none of the chunks it lets go, with and without a player. */
    @Test
    void aFuturaSquareCompletesWithoutAResume() throws Exception {
        assertEquals("tiles=9/9 savedChunks=289 Completed", com.teltavel.htgt6.Launched.call(false, "futura", FuturaSquare.class), com.teltavel.htgt6.Launched.log());
        assertEquals("tiles=9/9 savedChunks=289 Completed", com.teltavel.htgt6.Launched.call(true, "futura", FuturaSquare.class), com.teltavel.htgt6.Launched.log());
    }
}

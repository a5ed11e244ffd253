/*
 * Checks the HiTech6 multi-world command and its named overworlds on a server built over a
 * temporary save folder, with every message the server receives captured as plain text in a list.
 * Loading a name gives a world whose dimension number the reply reports. isOverworld tells such
 * worlds apart from DIM-1, and the name-to-dimension mapping is written to worlds.properties under
 * the save. The second test shows that mapping survives stopped() followed by started(). Each test
 * pairs started() with stopped() in a finally block. The last test runs in a launched game and
 * compares the server player's dimension and place with the client's.
 */
package com.teltavel.htgt6.common.multiworld;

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
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

class HiTech6MultiWorldTest {
    @Test
    void loadsANamedOverworldThroughTheCommand() throws Exception {
        // Each test gets a new temporary directory, so no worlds.properties from an earlier run is
        // read.
        File saves = Files.createTempDirectory("mw").toFile();
        List<String> replies = new ArrayList<>();
        // The override appends each incoming message in arrival order, so replies.get(n) is the
        // reply to the nth message sent.
        MinecraftServer server = new MinecraftServer(true, saves, "world") {
            @Override public void func_145747_a(IChatComponent message) { replies.add(message.func_150260_c()); }
        };
        // The world is built for dimension 0 and its reference is dropped; later lookups go
        // through DimensionManager.
        new WorldServer(server, new SaveHandler(saves, "world", true), "world", 0,
                new WorldSettings(1L, WorldSettings.GameType.SURVIVAL, true, false, WorldType.field_77137_b), new Profiler());
        HiTech6MultiWorld.started();
        server.func_71187_D().func_71560_a(new HiTech6MultiWorld.Command());
        try {
            // A name containing a dot is rejected: the dispatch returns 0 and the only reply so
            // far names the bad name.
            assertEquals(0, server.func_71187_D().func_71556_a(server, "hitech6mw load bad.name"));
            assertEquals("[HiTech6MW] Bad world name: bad.name", replies.get(0));

            assertEquals(1, server.func_71187_D().func_71556_a(server, "hitech6mw load mining"));
            String reply = replies.get(1);
            assertTrue(reply.startsWith("[HiTech6MW] mining is loaded as DIM"), reply);
            // The reply ends in "DIM" and the number, so skipping the three letters after the last
            // "DIM" gives it; for example "...as DIM2" yields 2.
            int dim = Integer.parseInt(reply.substring(reply.lastIndexOf("DIM") + 3));
            WorldServer mining = DimensionManager.getWorld(dim);
            assertTrue(dim != 0 && HiTech6MultiWorld.isOverworld(mining));
            assertFalse(HiTech6MultiWorld.isOverworld(DimensionManager.getWorld(-1)));
            assertTrue(new File(saves, "world/hitech6mw/worlds.properties").isFile());

            server.func_71187_D().func_71556_a(server, "hitech6mw list");
            assertEquals("[HiTech6MW] Worlds: mining (DIM" + dim + ", loaded)", replies.get(2));
        } finally {
            HiTech6MultiWorld.stopped();
        }
    }

    @Test
    void aNamedWorldKeepsItsDimensionAcrossARestartAndDimNamesPickServerDimensions() throws Exception {
        File saves = Files.createTempDirectory("mw").toFile();
        List<String> replies = new ArrayList<>();
        MinecraftServer server = new MinecraftServer(true, saves, "world") {
            @Override public void func_145747_a(IChatComponent message) { replies.add(message.func_150260_c()); }
        };
        new WorldServer(server, new SaveHandler(saves, "world", true), "world", 0,
                new WorldSettings(1L, WorldSettings.GameType.SURVIVAL, true, false, WorldType.field_77137_b), new Profiler());
        server.func_71187_D().func_71560_a(new HiTech6MultiWorld.Command());
        // The DIM-1 world is kept so the finally block can restore it after the test loads "DIM-1"
        // through the command.
        WorldServer nether = DimensionManager.getWorld(-1);
        HiTech6MultiWorld.started();
        try {
            int dim = HiTech6MultiWorld.target("Quarry").field_73011_w.field_76574_g;
            // After stopped() the same number no longer counts as an overworld, and after
            // started() it does again, so the name's dimension is remembered across the restart.
            HiTech6MultiWorld.stopped();
            assertFalse(HiTech6MultiWorld.isOverworld(DimensionManager.getWorld(dim)));
            HiTech6MultiWorld.started();
            assertTrue(HiTech6MultiWorld.isOverworld(DimensionManager.getWorld(dim)));
            // The lower-case "quarry" resolves to the dimension that "Quarry" got.
            server.func_71187_D().func_71556_a(server, "hitech6mw load quarry");
            assertEquals("[HiTech6MW] quarry is loaded as DIM" + dim, replies.get(0));
            // A "DIM" name followed by a number refers to an existing server dimension rather than
            // a named world.
            server.func_71187_D().func_71556_a(server, "hitech6mw load DIM-1");
            assertEquals("[HiTech6MW] DIM-1 is loaded as DIM-1", replies.get(1));
            // A dimension number the server does not have returns 0 and is reported as unknown.
            assertEquals(0, server.func_71187_D().func_71556_a(server, "hitech6mw load DIM99999"));
            assertEquals("[HiTech6MW] Unknown dimension 99999", replies.get(2));
        } finally {
            HiTech6MultiWorld.stopped();
            DimensionManager.setWorld(-1, nether);
        }
    }

    /** The server's player's dimension, then the client's world's and whether the client's player is in it, at the server player's place. */
    public static class Dimensions implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            net.minecraft.entity.player.EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            // The third field holds only if the client player's world is the client world and that
            // world's list also contains the player; the fourth compares x and z with the server
            // player.
            return player.field_70170_p.field_73011_w.field_76574_g + " " + mc.field_71441_e.field_73011_w.field_76574_g + " "
                    + (mc.field_71439_g.field_70170_p == mc.field_71441_e && mc.field_71441_e.field_73010_i.contains(mc.field_71439_g)) + " "
                    + (mc.field_71439_g.field_70165_t == player.field_70165_t && mc.field_71439_g.field_70161_v == player.field_70161_v);
        }
    }

    @Test
    void teleportingThePlayerToANamedWorldMovesTheClientsWorldToo() throws Exception {
        String out = com.teltavel.htgt6.Launched.console(true, "default", "hitech6mw tp alpha", 2);
        try {
            String dims = (String) com.teltavel.htgt6.Launched.call(true, "default", Dimensions.class);
            // The server player's dimension is the text before the first space.
            int dim = Integer.parseInt(dims.substring(0, dims.indexOf(' ')));
            assertTrue(dim != 0, out);
            assertEquals(dim + " " + dim + " true true", dims, out);
        } finally {
            // Sends the player back to DIM0 even if an assertion failed.
            com.teltavel.htgt6.Launched.console(true, "default", "hitech6mw tp DIM0", 2);
        }
    }
}

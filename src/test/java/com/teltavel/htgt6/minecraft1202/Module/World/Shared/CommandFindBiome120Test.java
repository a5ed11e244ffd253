/*
 * Probes drive the biome commands through the server's command manager and collect every chat
 * reply into a list. The Futura probe corrupts one stored biome column in chunk (0, 0), then runs
 * check, apply, check and locatebiome. It ticks the server until each of those commands has sent
 * its second reply. It then reads the coordinates out of the last reply and appends the biome id
 * found there, then does the same for findbiome, where the player's own position must match. Other
 * tests cover refusals from the console, vanilla names in the default world, and findbiome in the
 * End reached through console teleports.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.asm.HTGT6Transformer;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** An operator in the Futura overworld runs /futurabiomes, /locatebiome and /findbiome through the server's commands. */
class CommandFindBiome120Test {
    public static class Probe implements Callable<List<String>> {
        @Override
        public List<String> call() {
            MinecraftServer server = MinecraftServer.func_71276_C();
            WorldServer world = DimensionManager.getWorld(0);
            List<String> replies = new ArrayList<>();
            // This sender may run any command, and every chat message sent to it is recorded as
            // plain text in replies.
            EntityPlayerMP player = new EntityPlayerMP(server, world, new GameProfile(UUID.randomUUID(), "op"), new ItemInWorldManager()) {
                @Override public boolean func_70003_b(int level, String command) { return true; }
                @Override public void func_145747_a(IChatComponent message) { replies.add(message.func_150260_c()); }
            };
            // The player gets a connection handler that points back at the player itself.
            player.field_71135_a = new NetHandlerPlayServer();
            player.field_71135_a.field_147369_b = player;
            player.func_70107_b(8.5D, 250D, 8.5D);
            // The 5x5 chunks around the origin are loaded so chunk (0, 0) and its neighbours exist
            // before the stored biomes are read and changed.
            for (int cx = -2; cx <= 2; cx++) for (int cz = -2; cz <= 2; cz++) world.func_72863_F().func_73158_c(cx, cz);
            int[] ids = HTGT6Transformer.getExtendedBiomeArray(world.func_72964_e(0, 0));
            // Toggling between 5011 and 5010 always changes the value, so check should report
            // exactly one differing column.
            ids[0] = ids[0] == 5011 ? 5010 : 5011; // one column stored with the wrong biome
            for (String line : new String[] {"futurabiomes check 0", "futurabiomes apply 0", "futurabiomes check 0", "locatebiome cherry_grove"}) {
                server.func_71187_D().func_71556_a(player, line);
                // Each command answers first right away and then again later, so an odd reply
                // count means the final answer is still pending. The loop stops when the count is
                // even again or after 400 ticks.
                for (int tick = 0; tick < 400 && replies.size() % 2 == 1; tick++)
                    FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            }
            // This pulls x and z out of text such as "at [120, ~, -48]".
            Matcher located = Pattern.compile("at \\[(-?\\d+), ~, (-?\\d+)]").matcher(replies.get(replies.size() - 1));
            // This reply, at index 8, is the biome id at the located spot, or "-" if the
            // coordinates could not be parsed.
            replies.add(located.find() ? "" + world.func_72807_a(Integer.parseInt(located.group(1)), Integer.parseInt(located.group(2))).field_76756_M : "-");
            server.func_71187_D().func_71556_a(player, "findbiome cherry_grove");
            Matcher found = Pattern.compile("at (-?\\d+), (-?\\d+), (-?\\d+)").matcher(replies.get(replies.size() - 1));
            // This reply, at index 10, is the biome id at the found x and z, but only when the
            // player's floored x and z equal them, which shows the player was moved there;
            // otherwise it is "-".
            replies.add(found.find() && (int) Math.floor(player.field_70165_t) == Integer.parseInt(found.group(1))
                    && (int) Math.floor(player.field_70161_v) == Integer.parseInt(found.group(3))
                    ? world.func_72807_a(Integer.parseInt(found.group(1)), Integer.parseInt(found.group(3))).field_76756_M + "" : "-");
            return replies;
        }
    }

    @Test
    void futuraBiomeCommandsAnswerAnOperator() throws Exception {
        List<?> replies = (List<?>) Launched.call(false, "futura", Probe.class);
        String all = replies + "\n" + Launched.log();
        // The list has 11 entries: two for each of the first four commands, index 8, one findbiome
        // reply, and index 10. The odd indices from 1 to 7 are each command's final answer.
        assertEquals(11, replies.size(), all);
        assertTrue(replies.get(1).toString().startsWith("Futura check: chunks=1, differing=1, columns=1,"), all);
        assertTrue(replies.get(3).toString().startsWith("Futura repaired: chunks=1, differing=1, columns=1,"), all);
        assertTrue(replies.get(5).toString().startsWith("Futura check: chunks=1, differing=0,"), all);
        assertTrue(replies.get(7).toString().startsWith("Located Cherry Grove at ["), all);
        assertEquals("5003", replies.get(8), all);
        assertTrue(replies.get(9).toString().startsWith("Found Cherry Grove [5003] at "), all);
        assertEquals("5003", replies.get(10), all);
    }

    @Test
    void theConsoleChecksTheSpawnChunksOfAFuturaStart() throws Exception {
        // A start of its own: once ticked, Futura population keeps to each tick's budget, which the other probes' loads don't expect.
        String out = Launched.consoleAlone(false, "futura", java.nio.file.Files.createTempDirectory("futura"), "futurabiomes check 1", 12);
        // Radius 1 covers the 3x3 chunks around the spawn chunk, which gives chunks=9.
        assertTrue(out.contains("Futura check: chunks=9, "), out);
    }

    /** The console (no world, no position) and bad arguments get the commands' refusals. */
    public static class Refusals implements Callable<List<String>> {
        @Override
        public List<String> call() {
            List<String> replies = new ArrayList<>();
            ICommandSender console = new ICommandSender() {
                @Override public boolean func_70003_b(int level, String command) { return true; }
                @Override public void func_145747_a(IChatComponent message) { replies.add(message.func_150260_c()); }
            };
            // The console has no world or position, so "check" is refused for needing the Futura
            // overworld. "scan" is not a valid mode, so it gets the usage text.
            for (String line : new String[] {"futurabiomes check", "futurabiomes scan", "locatebiome deep_dark", "locatebiome atlantis"})
                MinecraftServer.func_71276_C().func_71187_D().func_71556_a(console, line);
            return replies;
        }
    }

    @Test
    void commandsRefuseTheConsoleCaveBiomesAndUnknownNames() throws Exception {
        assertEquals(List.of("Requires Futura Overworld", "Usage: /futurabiomes <check|apply> [radiusChunks:0..8]",
                "Use /findbiome for 1.20 cave biomes; /locatebiome uses the 1.16 surface search", "Unknown biome: atlantis"),
                Launched.call(false, "futura", Refusals.class), Launched.log());
    }

    /** In the default world /locatebiome knows the vanilla biomes by their game names, and the plains at spawn are too warm for snow. */
    public static class Vanilla implements Callable<List<String>> {
        @Override
        public List<String> call() {
            WorldServer world = DimensionManager.getWorld(0);
            List<String> replies = new ArrayList<>();
            ICommandSender sender = new ICommandSender() {
                @Override public boolean func_70003_b(int level, String command) { return true; }
                @Override public void func_145747_a(IChatComponent message) { replies.add(message.func_150260_c()); }
                // The sender stands in the overworld at (0, 64, 0), so /locatebiome has a world
                // and a position to search from.
                @Override public net.minecraft.world.World func_130014_f_() { return world; }
                @Override public net.minecraft.util.ChunkCoordinates func_82114_b() { return new net.minecraft.util.ChunkCoordinates(0, 64, 0); }
            };
            MinecraftServer.func_71276_C().func_71187_D().func_71556_a(sender, "locatebiome Desert");
            // The name of the biome at block (8, 8) and the snow test at y 64 are appended as one
            // reply.
            replies.add(world.func_72807_a(8, 8).field_76791_y + " " + world.func_147478_e(8, 64, 8, true));
            return replies;
        }
    }

    @Test
    void vanillaBiomesAnswerByNameAndClimate() throws Exception {
        // This runs in the default start, so vanilla biome names apply.
        assertEquals(List.of("Searching for Desert (without loading chunks)...", "Plains false"), Launched.call(Vanilla.class), Launched.log());
    }

    @Test
    void theEndIsSkyWhereThePlayerStands() throws Exception {
        // The console teleports to dimension 1 and then looks for biome id 9 where it stands. The
        // expected "(0 blocks)" means the match is at the current spot.
        String out = Launched.console(true, "default", "hitech6mw tp DIM1", 2, "findbiome 9", 2);
        try {
            assertTrue(out.matches("(?s).*Found Sky \\[9] at -?\\d+, -?\\d+, -?\\d+ \\(0 blocks\\).*"), out);
        } finally {
            Launched.console(true, "default", "hitech6mw tp DIM0", 2);
        }
    }
}

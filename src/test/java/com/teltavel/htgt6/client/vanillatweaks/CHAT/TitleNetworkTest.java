package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.HTGT6;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** The titles shipped with the mod: the admin command sets a player's title; a shop title's purchase is answered; a client's requests reach the server, which wears free or unlocked titles only and syncs the unlocked ones back. */
class TitleNetworkTest {
    @Test
    void titlesChangeThroughTheCommandAndTheChannel() throws Throwable {
        Launched.call(true, "default", Inside.class);
    }

    /** The start's player wears the pioneer title (set by an operator) and says hello in chat: the line its client gets begins with the title. */
    @Test
    void aWornTitleBeginsThePlayersChatLines() throws Throwable {
        assertEquals("[Pioneer] <Player> hello", Launched.call(true, "default", Says.class));
    }

    static final class Says implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            MinecraftServer server = MinecraftServer.func_71276_C();
            server.func_71187_D().func_71556_a(server, "htgt6title Player pioneer");
            try {
                Minecraft.func_71410_x().field_71439_g.func_71165_d("hello");
                List<ChatManager.ChatEntry> lines = ChatManager.snapshot();
                return ((ChatManager.TextEntry) lines.get(lines.size() - 1)).text;
            } finally {
                server.func_71187_D().func_71556_a(server, "htgt6title Player none");
            }
        }
    }

    static final class Inside implements Runnable {
        @Override
        public void run() {
            Launched.withOwnPlayer(this::check);
        }

        private void check() {
            MinecraftServer server = MinecraftServer.func_71276_C();
            WorldServer world = DimensionManager.getWorld(0);
            GameProfile profile = new GameProfile(UUID.randomUUID(), "tester");
            List<String> told = new ArrayList<>();
            EntityPlayerMP player = new EntityPlayerMP(server, world, profile, new ItemInWorldManager()) {
                @Override public void func_145747_a(IChatComponent message) { told.add(message.func_150260_c()); }
            };
            server.func_71203_ab().field_72404_b.add(player);
            Minecraft.func_71410_x().field_71439_g = new EntityClientPlayerMP(world, profile);

            assertEquals(1, server.func_71187_D().func_71556_a(server, "htgt6title tester admin"));
            assertEquals("[Admin]", TitleManager.activePlayerTitles.get("tester"));
            assertTrue(TitleSaveData.get(world).func_76188_b());

            HTGT6.network.sendToServer(new PacketRequestChangeTitle("none"));
            assertFalse(TitleManager.activePlayerTitles.containsKey("tester"));
            HTGT6.network.sendToServer(new PacketRequestChangeTitle("admin"));
            assertFalse(TitleManager.activePlayerTitles.containsKey("tester"));
            HTGT6.network.sendToServer(new PacketRequestChangeTitle("pioneer"));
            assertEquals("[Pioneer]", TitleManager.activePlayerTitles.get("tester"));
            HTGT6.network.sendToServer(new PacketRequestChangeTitle("buy:patron"));
            assertEquals(List.of("§cNot enough GMC for [Patron]"), told);

            TitleSaveData.get(world).unlocked("tester").add("admin");
            HTGT6.network.sendToServer(new PacketRequestChangeTitle("__sync"));
            assertEquals(Set.of("admin"), TitleManager.clientUnlockedTitles);
            HTGT6.network.sendToServer(new PacketRequestChangeTitle("admin"));
            assertEquals("[Admin]", TitleManager.activePlayerTitles.get("tester"));
        }
    }

    /** The owner sets its title from chat in a client start; after a restart on the same game folder its client asks for the titles, as the chat screen does. */
    @Test
    void aTitleIsStillWornAfterARestart() throws Exception {
        java.nio.file.Path home = java.nio.file.Files.createTempDirectory("titles");
        String printed = Launched.consoleAlone(true, "default", home, "htgt6title Player pioneer", 1);
        assertTrue(printed.contains("Title updated for Player"), printed);
        assertEquals("[Pioneer]", Launched.alone(true, home, Worn.class), Launched.log());
    }

    /** After a restart on the same game folder, the owner's first chat line already carries the title it wore before. */
    @Test
    void theFirstChatLineAfterARestartCarriesTheTitle() throws Exception {
        java.nio.file.Path home = java.nio.file.Files.createTempDirectory("titles");
        Launched.consoleAlone(true, "default", home, "htgt6title Player pioneer", 1);
        assertEquals("[Pioneer] <Player> hello", Launched.alone(true, home, FirstLine.class), Launched.log());
    }

    public static final class FirstLine implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            Minecraft.func_71410_x().field_71439_g.func_71165_d("hello");
            List<ChatManager.ChatEntry> lines = ChatManager.snapshot();
            return ((ChatManager.TextEntry) lines.get(lines.size() - 1)).text;
        }
    }

    public static final class Worn implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            HTGT6.network.sendToServer(new PacketRequestChangeTitle("__sync"));
            return TitleManager.activePlayerTitles.get("Player");
        }
    }
}

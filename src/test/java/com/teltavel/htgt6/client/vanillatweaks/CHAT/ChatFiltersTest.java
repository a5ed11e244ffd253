package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.client.ClientSide;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Lines the started client receives are filed under the players or the system tab (pregen progress stays in its own line), and each filter shows its own. */
class ChatFiltersTest {
    @TempDir
    Path home;

    @Test
    void receivedLinesAreFiledUnderTheirFilters() throws Throwable {
        ClientSide.check(home, Inside.class);
    }

    static final class Inside implements Runnable {
        @Override
        public void run() {
            Minecraft.func_71410_x().field_71456_v = new GuiIngame();
            for (String line : new String[] {"<Steve> hello", "[Server] restarting soon", "[HiTech6 Pregen] 40%", "&aAlex: hi", "Alex -> Steve psst"})
                MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(new ChatComponentText(line)));
            assertEquals(List.of("<Steve> hello", "§aAlex: hi", "Alex -> Steve psst"), shown(ChatRender.ChatFilter.PLAYERS));
            assertEquals(List.of("[Server] restarting soon"), shown(ChatRender.ChatFilter.SYSTEM));
            assertEquals(4, shown(ChatRender.ChatFilter.GLOBAL).size());
            ChatManager.TextEntry alex = (ChatManager.TextEntry) ChatRender.getFilteredEntriesSnapshot().get(2);
            assertEquals("Alex", alex.playerName);
        }

        private static List<String> shown(ChatRender.ChatFilter filter) {
            ChatRender.currentFilter = filter;
            List<String> texts = new ArrayList<>();
            for (ChatManager.ChatEntry entry : ChatRender.getFilteredEntriesSnapshot()) texts.add(((ChatManager.TextEntry) entry).text);
            return texts;
        }
    }
}

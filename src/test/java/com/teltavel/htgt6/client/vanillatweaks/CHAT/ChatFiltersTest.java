/*
 * Chat lines are posted as ClientChatReceivedEvent on the Forge bus inside a started client.
 * Filter views are then read by setting the static ChatRender.currentFilter and taking filtered
 * snapshots. That filter keeps its last value, GLOBAL, so the later index and last-entry reads
 * look at the unfiltered list.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.StatList;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** Lines the started client receives are filed under the players or the system tab (pregen progress stays in its own line), an achievement line becomes its card, and each filter shows its own. */
class ChatFiltersTest {
    @Test
    void receivedLinesAreFiledUnderTheirFilters() throws Throwable {
        Launched.call(true, "default", Inside.class);
    }

    static final class Inside implements Runnable {
        @Override
        public void run() {
            Minecraft.func_71410_x().field_71456_v = new GuiIngame();
            ChatManager.releaseCaches(true);
            // The third line carries an ampersand colour code, and the fifth is a private-message
            // form; both are expected among the players' lines.
            for (String line : new String[] {"<Steve> hello", "[Server] restarting soon", "[HiTech6 Pregen] 40%", "&aAlex: hi", "Alex -> Steve psst"})
                MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(new ChatComponentText(line)));
            // The ampersand code comes back as a section-sign code. The pregen line appears in
            // neither filter, so GLOBAL's 4 is the three player lines plus the server line.
            assertEquals(List.of("<Steve> hello", "§aAlex: hi", "Alex -> Steve psst"), shown(ChatRender.ChatFilter.PLAYERS));
            assertEquals(List.of("[Server] restarting soon"), shown(ChatRender.ChatFilter.SYSTEM));
            assertEquals(4, shown(ChatRender.ChatFilter.GLOBAL).size());
            // With GLOBAL still current, index 2 is the colour-coded Alex line; its name is
            // expected without the code.
            ChatManager.TextEntry alex = (ChatManager.TextEntry) ChatRender.getFilteredEntriesSnapshot().get(2);
            assertEquals("Alex", alex.playerName);
            Achievement levitate = (Achievement) StatList.func_151177_a("achievement.htgt6.backport.levitate");
            // The achievement line is built from the chat.type.achievement key with the player's
            // name and the achievement's component, so it arrives as a translation rather than as
            // plain text.
            MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(new ChatComponentTranslation("chat.type.achievement", new ChatComponentText("Steve"), levitate.func_150951_e())));
            List<ChatManager.ChatEntry> system = ChatRender.getFilteredEntriesSnapshot();
            ChatManager.AchievementEntry card = (ChatManager.AchievementEntry) system.get(system.size() - 1);
            // The card is read after the text checks because shown casts every entry to TextEntry
            // and would fail on it.
            assertEquals("Steve achievement.htgt6.backport.levitate true", card.playerName + " " + card.achievementId + " " + card.special);
        }

        private static List<String> shown(ChatRender.ChatFilter filter) {
            // The filter is static and stays set after return, which later reads rely on.
            ChatRender.currentFilter = filter;
            List<String> texts = new ArrayList<>();
            for (ChatManager.ChatEntry entry : ChatRender.getFilteredEntriesSnapshot()) texts.add(((ChatManager.TextEntry) entry).text);
            return texts;
        }
    }
}

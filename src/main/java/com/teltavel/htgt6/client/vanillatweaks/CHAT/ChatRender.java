package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.util.ArrayList;
import java.util.List;

/** The chat screen's tab filter over ChatManager's history. */
public final class ChatRender {
    public enum ChatFilter { GLOBAL, PLAYERS, SYSTEM }

    /** Static, so the chosen tab carries over to the next opening of the chat. */
    public static ChatFilter currentFilter = ChatFilter.GLOBAL;

    private ChatRender() {}

    /** A copy of the history (oldest first) that the current filter lets through; achievements count as system. */
    public static List<ChatManager.ChatEntry> getFilteredEntriesSnapshot() {
        List<ChatManager.ChatEntry> out = new ArrayList<>();
        for (ChatManager.ChatEntry entry : ChatManager.snapshot()) {
            boolean system = !(entry instanceof ChatManager.TextEntry) || ((ChatManager.TextEntry) entry).system;
            if (currentFilter == ChatFilter.GLOBAL
                    || currentFilter == ChatFilter.SYSTEM && system
                    || currentFilter == ChatFilter.PLAYERS && !system) {
                out.add(entry);
            }
        }
        return out;
    }
}

/*
 * Client-side chat history. onChat turns each received line into a text or achievement entry and
 * appends it to one static list capped at MAX_ENTRIES, dropping the oldest first. add and snapshot
 * lock the class, so readers such as ChatRender get a copy while events keep adding. releaseCaches
 * clears image caches and, on a full release, the history and other chat state. onGuiOpen swaps
 * the vanilla chat screen for ChatModularScreen. Both event methods are instance methods, so an
 * instance must be registered on an event bus for them to run.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiChat;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.AchievementList;
import net.minecraft.stats.StatList;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.GuiOpenEvent;

/** The chat history behind ChatModularScreen: received lines are classified and kept here. */
public final class ChatManager {
    /**
     * At 500, adding a 501st entry removes the oldest one.
     */
    public static final int MAX_ENTRIES = 500;
    /**
     * Guarded by the class lock in add, snapshot and releaseCaches.
     */
    private static final List<ChatEntry> ENTRIES = new ArrayList<>();

    public abstract static class ChatEntry {
        /**
         * Client creation time of the entry in epoch milliseconds, not the server's send time.
         */
        public final long timestamp = System.currentTimeMillis();
    }

    public static final class TextEntry extends ChatEntry {
        public final String text;
        public final List<String> images;
        public final boolean system;
        public final String playerName;

        public TextEntry(String text, boolean system) {
            this.text = text;
            this.system = system;
            // System lines get an empty player name; any other line takes the sender that
            // ChatMessageClassifier finds in the text.
            this.playerName = system ? "" : ChatMessageClassifier.sender(text);
            // The image links found in the text are copied into a list that cannot be changed
            // afterwards.
            this.images = Collections.unmodifiableList(new ArrayList<>(ChatImageLinks.find(text)));
        }
    }

    public static final class AchievementEntry extends ChatEntry {
        public final String playerName;
        public final String achievementId;
        /** A special achievement gets the gold card. */
        public final boolean special;

        public AchievementEntry(String playerName, String achievementId, boolean special) {
            this.playerName = playerName;
            this.achievementId = achievementId;
            this.special = special;
        }
    }

    public ChatManager() {}

    public static void addMessage(String text, boolean system) {
        // The stored text is the result of ChatMessageClassifier.colors, not the raw line.
        add(new TextEntry(ChatMessageClassifier.colors(text), system));
    }

    private static synchronized void add(ChatEntry entry) {
        // Because each add appends one entry to a list already at most 500 long, the trimming loop
        // removes at most one entry, always the oldest at index 0.
        ENTRIES.add(entry);
        while (ENTRIES.size() > MAX_ENTRIES) ENTRIES.remove(0);
    }

    static synchronized List<ChatEntry> snapshot() {
        // Returns a copy, so callers can iterate without the lock while add keeps changing the
        // list.
        return new ArrayList<>(ENTRIES);
    }

    /** Per-tick upkeep of the chat's own caches (image textures). */
    public static void tickClientCaches() {
        ChatImageCache.maintain();
    }

    /** Drops cached images; a full release (leaving a server) also forgets the history and the send throttle. */
    public static void releaseCaches(boolean full) {
        // Image caches are cleared on every release, full or not.
        ChatImageCache.clear();
        if (!full) return;
        // Only the history list needs the lock; the other resets run outside it.
        synchronized (ChatManager.class) { ENTRIES.clear(); }
        ChatModularScreen.clearHistory();
        ChatSendBridge.reset();
        PacketChatImage.Handler.clear();
    }

    /** Files every received line under the player or system tab; an achievement line (player, achievement name) becomes the card of the achievement of that name. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onChat(ClientChatReceivedEvent event) {
        // LOWEST priority lets every other handler run first, and lines they cancel are skipped
        // here.
        if (event.isCanceled() || event.message == null) return;
        String text = event.message.func_150260_c();
        // Only translated components have a key; a plain text line gives null, and isSystem
        // receives that null.
        String key = event.message instanceof ChatComponentTranslation t ? t.func_150268_i() : null;
        if ("chat.type.achievement".equals(key)) {
            Object[] args = ((ChatComponentTranslation) event.message).func_150271_j();
            // Argument 1 names the achievement: a translation gives its key, anything else its
            // string form.
            String id = args[1] instanceof ChatComponentTranslation name ? name.func_150268_i() : String.valueOf(args[1]);
            // id is replaced by the matching achievement's field_75975_e, where a match means the
            // achievement's name is a translation with that key. If several match the last wins;
            // with no match id keeps the key or text.
            for (Achievement a : AchievementList.field_76007_e) if (a.func_150951_e() instanceof ChatComponentTranslation k && k.func_150268_i().equals(id)) id = a.field_75975_e;
            // Argument 0 gives the player name. special is true only when id resolves through
            // StatList to an Achievement whose func_75984_f is true, so an unresolved id gives
            // false.
            add(new AchievementEntry(args[0] instanceof IChatComponent player ? player.func_150260_c() : String.valueOf(args[0]), id,
                    StatList.func_151177_a(id) instanceof Achievement achievement && achievement.func_75984_f()));
            // Achievement lines return here and never become text entries.
            return;
        }
        addMessage(text, ChatMessageClassifier.isSystem(text, key));
    }

    /** The vanilla chat is replaced by the ModularUI chat, keeping its starting text. */
    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        // The exact-class test leaves subclasses of GuiChat to open unchanged.
        if (event.gui != null && event.gui.getClass() == GuiChat.class) {
            event.setCanceled(true);
            // The vanilla screen is cancelled first, and its starting text is carried over to the
            // replacement.
            ChatModularScreen.open(((GuiChat) event.gui).startingText);
        }
    }
}

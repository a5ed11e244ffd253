package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import com.google.gson.Gson;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.ChatComponentTranslation;
import net.minecraftforge.event.ServerChatEvent;

/** Chat titles: the known titles, each player's active prefix, and (on the client) this player's unlocked ids. */
public final class TitleManager {
    public static final class Title {
        public final String id;
        public final String prefix;
        /** Above 0 the title is sold in the shop tab. */
        public final int coinPrice;
        public final boolean isOpOnly;
        /** Null when no achievement is needed. */
        public final String achievementId;

        public Title(String id, String prefix, int coinPrice, boolean isOpOnly, String achievementId) {
            this.id = id;
            this.prefix = prefix;
            this.coinPrice = coinPrice;
            this.isOpOnly = isOpOnly;
            this.achievementId = achievementId;
        }
    }

    public static final Map<String, Title> TITLE_DATABASE = Collections.synchronizedMap(new LinkedHashMap<String, Title>());
    /** Player name to active prefix; filled by TitleSaveData on the server and by PacketSyncActiveTitle on clients. */
    public static final Map<String, String> activePlayerTitles = new ConcurrentHashMap<>();
    public static final Set<String> clientUnlockedTitles = ConcurrentHashMap.newKeySet();

    private TitleManager() {}

    /** On the server: a player's chat line begins with the player's active prefix, e.g. "[Pioneer] <Steve> hi". */
    public static final class ChatPrefix {
        @SubscribeEvent
        public void onServerChat(ServerChatEvent event) {
            String prefix = activePlayerTitles.get(event.username);
            if (prefix != null) event.component = new ChatComponentTranslation("%s %s", prefix, event.component);
        }
    }

    /** Fills TITLE_DATABASE from the titles shipped with the mod, in their file's order. */
    public static void load() {
        try (Reader reader = new InputStreamReader(TitleManager.class.getResourceAsStream("/assets/htgt6/titles.json"), StandardCharsets.UTF_8)) {
            for (Title title : new Gson().fromJson(reader, Title[].class)) TITLE_DATABASE.put(title.id, title);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable titles", e);
        }
    }
}

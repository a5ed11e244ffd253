package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** Chat stickers: the code typed in chat (its marker) and the texture drawn in its place, in registration order. */
public final class EmojiRegistry {
    private static final Map<String, ResourceLocation> EMOJIS = new LinkedHashMap<>();

    private EmojiRegistry() {}

    public static Map<String, ResourceLocation> getRegisteredEmojis() {
        return Collections.unmodifiableMap(EMOJIS);
    }

    /** The text that stands for sticker i in a message: the i-th registered code. */
    public static String marker(int index) {
        return new ArrayList<>(EMOJIS.keySet()).get(index);
    }
}

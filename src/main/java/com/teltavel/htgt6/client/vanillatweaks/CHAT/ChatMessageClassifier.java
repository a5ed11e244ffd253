/*
 * Decides whether a chat line is a system message or player chat, and extracts the sender name. A
 * known translation key decides first. Otherwise the text is cleaned, with '&' codes converted to
 * section-sign codes and then removed, and tested against system prefixes, the player pattern and
 * a private-message arrow pattern in that order.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ChatMessageClassifier {

    /**
     * Allows leading bracketed tags, then either <name> in group 1 or a 1 to 16 character word
     * before a colon in group 2. "[VIP] <Steve> hi" gives Steve in group 1; "Steve: hi" gives
     * Steve in group 2.
     */
    private static final Pattern PLAYER = Pattern.compile(
            "^(?:\\[[^\\]]+\\]\\s*)*(?:<([^>]+)>|([A-Za-z0-9_]{1,16})\\s*:)\\s*.*",
            Pattern.DOTALL);

    private ChatMessageClassifier() {}

    static boolean isSystem(String text, String translationKey) {
        if (translationKey != null) {
            if (translationKey.equals("chat.type.text") || translationKey.equals("chat.type.announcement")
                    || translationKey.equals("chat.type.emote")
                    || translationKey.startsWith("commands.message.display.")) return false;
            if (translationKey.startsWith("commands.") || translationKey.startsWith("death.")
                    || translationKey.startsWith("multiplayer.") || translationKey.startsWith("disconnect.")
                    || translationKey.equals("chat.type.admin")
                    || translationKey.equals("chat.type.achievement")) return true;
        }
        String clean = clean(text);
        String lower = clean.toLowerCase(Locale.ROOT);
        // This is checked before PLAYER, so "Server: hi" counts as system even though it would
        // also match the player form.
        if (lower.matches("^(?:\\[(?:hitech6|server|system|info|memory|broadcast)\\]|"
                + "(?:server|system|info|broadcast|debug|coord|coords|x|y|z|id|block)\\s*:).*")) {
            return true;
        }
        if (PLAYER.matcher(clean).matches()) return false;
        // Text that matches neither pattern is system unless it looks like "a -> b" or "a → b".
        return !clean.matches("(?s)^\\[?[A-Za-z0-9_]{1,16}\\s*(?:->|→)\\s*[A-Za-z0-9_]{1,16}\\]?.*");
    }

    static String sender(String text) {
        Matcher matcher = PLAYER.matcher(clean(text));
        if (!matcher.matches()) return "";
        String value = matcher.group(1) == null ? matcher.group(2) : matcher.group(1);
        // Removes bracketed tags inside the name, so "<[Admin] Bob> hi" yields "Bob".
        return value.replaceAll("\\[[^\\]]+\\]", "").trim();
    }

    static String clean(String text) {
        return text == null ? "" : colors(text).replaceAll("(?i)§[0-9a-fk-or]", "").trim();
    }

    static String colors(String text) {
        return text.replaceAll("(?i)&([0-9a-fk-or])", "§$1");
    }
}

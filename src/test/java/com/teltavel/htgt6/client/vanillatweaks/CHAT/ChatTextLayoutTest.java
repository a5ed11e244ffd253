package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Chat rows: words wrap without a leading space, stickers get rows of 60, long words break per glyph keeping their colour. */
class ChatTextLayoutTest {
    /** 6 pixels a glyph; a section code takes none. */
    private static final ChatTextLayout.Measure MEASURE = text -> 6 * text.replaceAll("§.", "").length();

    private static List<String> rows(ChatTextLayout layout) {
        List<String> rows = new ArrayList<>();
        for (ChatTextLayout.Run run : layout.runs) rows.add(run.y + (run.sticker >= 0 ? " #" + run.sticker : " " + run.text));
        return rows;
    }

    @Test
    void textAndStickersAreLaidIntoRows() {
        ChatTextLayout words = ChatTextLayout.create("aaaa bbbb cccc", 54, List.of(), MEASURE);
        assertEquals(List.of("3 aaaa bbbb", "17 cccc"), rows(words));
        assertEquals(28, words.height);

        ChatTextLayout sticker = ChatTextLayout.create("hi :s:ok", 200, List.of(":s:"), MEASURE);
        assertEquals(List.of("3 hi ", "20 #0", "77 ok"), rows(sticker));
        assertEquals(88, sticker.height);

        ChatTextLayout longWord = ChatTextLayout.create("§cabcdefghijkl", 60, List.of(), MEASURE);
        assertEquals("17 §ck§cl", rows(longWord).get(1));
        assertEquals(14, ChatTextLayout.create("", 60, List.of(), MEASURE).height);
    }
}

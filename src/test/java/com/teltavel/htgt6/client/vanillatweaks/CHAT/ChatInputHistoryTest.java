package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The bounded input history: repeats and empty lines are skipped, the oldest falls out, and the draft comes back. */
class ChatInputHistoryTest {
    @Test
    void historyKeepsTheLimitAndRestoresTheDraft() {
        ChatInputHistory history = new ChatInputHistory(2);
        for (String line : new String[] {"a", "b", "b", "", "c"}) history.remember(line);
        ChatInputHistory.Cursor cursor = history.cursor();
        assertEquals("c", cursor.move("dra", 2, -1).text);
        assertEquals("b", cursor.move("c", 1, -1).text);
        assertNull(cursor.move("b", 1, -1));
        cursor.move("b", 1, 1);
        ChatInputHistory.Entry draft = cursor.move("c", 1, 1);
        assertEquals("dra", draft.text);
        assertEquals(2, draft.caret);
        assertNull(cursor.move("dra", 2, 1));

        // An edit while browsing sends the cursor back to the draft end.
        cursor.move("dra", 2, -1);
        history.remember("d");
        assertEquals("d", cursor.move("c", 1, -1).text);
    }
}

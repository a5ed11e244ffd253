/*
 * Keeps a bounded list of sent chat lines and lets callers step through it with cursors that also
 * hold the unsent draft. remember and clear bump a revision counter. Each Cursor compares that
 * counter on move and jumps back to the end of the list when it has changed.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.util.ArrayList;
import java.util.List;

final class ChatInputHistory {

    private final int limit;
    private final List<String> entries = new ArrayList<String>();
    private int revision;

    ChatInputHistory(int limit) {
        // The limit is at least 1, so the list always keeps the latest entry.
        this.limit = Math.max(1, limit);
    }

    void remember(String text) {
        if (text == null || text.isEmpty()) return;
        // A repeat of the newest entry is ignored. Once the list passes the limit, the oldest
        // entry is dropped.
        if (!entries.isEmpty() && text.equals(entries.get(entries.size() - 1))) return;
        entries.add(text);
        if (entries.size() > limit) entries.remove(0);
        revision++;
    }

    void clear() {
        entries.clear();
        revision++;
    }

    Cursor cursor() {
        return new Cursor();
    }

    static final class Entry {
        final String text;
        final int caret;

        Entry(String text, int caret) {
            this.text = text == null ? "" : text;
            this.caret = Math.max(0, Math.min(this.text.length(), caret));
        }
    }

    /**
     * position runs from 0 to entries.size(); the value size stands for the draft slot after the
     * newest entry.
     */
    final class Cursor {
        private int position = entries.size();
        private int observedRevision = revision;
        private Entry draft = new Entry("", 0);

        void reset() {
            position = entries.size();
            observedRevision = revision;
        }

        /**
         * Returns null when the clamped step leaves the position unchanged. Leaving the draft slot
         * saves the current text and caret, and history entries put the caret at the end. Example:
         * with entries [a, b] at position 2, move(text, 3, -1) saves the draft and returns "b"
         * with caret 1.
         */
        Entry move(String current, int caret, int direction) {
            if (observedRevision != revision) reset();
            int next = Math.max(0, Math.min(entries.size(), position + direction));
            if (next == position) return null;
            if (position == entries.size()) draft = new Entry(current, caret);
            position = next;
            if (position == entries.size()) return draft;
            String text = entries.get(position);
            return new Entry(text, text.length());
        }
    }
}

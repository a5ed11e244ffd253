/*
 * Lays out chat text into rows of runs within a pixel width, where marker strings become
 * fixed-size sticker runs and formatting codes carry across wrapped pieces. create walks the text
 * and collects words, passing them through word and add, which place runs left to right and wrap
 * rows. finishRow merges a text-only row into one run and gives every run in the row its y. Widths
 * come from Measure, and the object accumulates runs and total height.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.util.ArrayList;
import java.util.List;

final class ChatTextLayout {

    static final int TEXT_HEIGHT = 14;
    static final int STICKER_SIZE = 48;
    static final int STICKER_WIDTH = 56;

    /**
     * sticker is -1 for text runs or the marker index for stickers, whose text is null.
     */
    static final class Run {

        String text;
        final int sticker;
        final int x;
        int width;
        int y;

        Run(String text, int sticker, int x, int width) {
            this.text = text;
            this.sticker = sticker;
            this.x = x;
            this.width = width;
        }
    }

    interface Measure {

        int width(String text);
    }

    final List<Run> runs = new ArrayList<Run>();
    int height;

    private final int maxWidth;
    private final Measure measure;
    private int x;
    private int rowStart;
    private int rowHeight = TEXT_HEIGHT;
    /**
     * Starts true so even empty input yields one text row, giving height 14.
     */
    private boolean preserveEmptyRow = true;
    private String style = "";

    private ChatTextLayout(int width, Measure measure) {
        this.maxWidth = Math.max(1, width);
        this.measure = measure;
    }

    static ChatTextLayout create(String text, int width, List<String> markers, Measure measure) {
        ChatTextLayout result = new ChatTextLayout(width, measure);
        StringBuilder word = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int sticker = -1;
            // Markers are tried in list order and the first match at i wins.
            for (int m = 0; m < markers.size(); m++) {
                if (text.startsWith(markers.get(m), i)) {
                    sticker = m;
                    break;
                }
            }
            if (sticker >= 0) {
                result.word(word.toString());
                word.setLength(0);
                // A sticker starts a new row after text, but consecutive stickers share a row; the
                // formatting style is reset after each sticker.
                if (result.x > 0 && result.rowHeight == TEXT_HEIGHT) result.finishRow();
                result.add(null, sticker, STICKER_WIDTH);
                result.style = "";
                i += markers.get(sticker).length();
            } else {
                char c = text.charAt(i++);
                if (c == '\n' || c == ' ') {
                    result.word(word.toString());
                    word.setLength(0);
                    if (c == '\n') {
                        result.finishRow();
                        result.preserveEmptyRow = true;
                    } else if (result.x > 0 && result.rowHeight == TEXT_HEIGHT) {
                        result.add(result.style + " ", -1, Math.max(4, measure.width(result.style + " ")));
                    }
                } else {
                    word.append(c);
                    // A section sign and its code character stay together inside the word.
                    if (c == '§' && i < text.length()) word.append(text.charAt(i++));
                }
            }
        }
        result.word(word.toString());
        result.finishRow();
        return result;
    }

    private void word(String word) {
        if (word.isEmpty()) return;
        // Text never shares a row with stickers.
        if (rowHeight != TEXT_HEIGHT) finishRow();
        String formatted = style + word;
        int width = measure.width(formatted);
        if (width <= maxWidth) {
            add(formatted, -1, width);
            updateStyle(word);
            return;
        }
        // A word wider than the row is split into single characters, with surrogate pairs kept
        // together, each prefixed with the current style so formatting survives the wrap. Codes
        // inside the word update the style without producing a run.
        for (int i = 0; i < word.length();) {
            char c = word.charAt(i++);
            if (c == '§' && i < word.length()) {
                updateStyle("§" + word.charAt(i++));
                continue;
            }
            String glyph = Character.isHighSurrogate(c) && i < word.length()
                    && Character.isLowSurrogate(word.charAt(i))
                    ? style + c + word.charAt(i++) : style + c;
            add(glyph, -1, measure.width(glyph));
        }
    }

    /**
     * A colour code replaces the whole style, k to o append once, and r clears it. Example: "§l"
     * then "§c" leaves the style as "§c", dropping the bold code.
     */
    private void updateStyle(String text) {
        for (int i = 0; i + 1 < text.length(); i++) {
            if (text.charAt(i) != '§') continue;
            char code = Character.toLowerCase(text.charAt(++i));
            if (code == 'r') style = "";
            else if ("0123456789abcdef".indexOf(code) >= 0) style = "§" + code;
            else if ("klmno".indexOf(code) >= 0 && !style.contains("§" + code)) style += "§" + code;
        }
    }

    private void add(String text, int sticker, int width) {
        // Wraps before a run that would overflow, but never on an empty row, so an oversized run
        // still gets placed alone.
        if (x > 0 && x + width > maxWidth) finishRow();
        // A space run is dropped at the start of a row.
        if (x == 0 && text != null && text.endsWith(" ")) return;
        runs.add(new Run(text, sticker, x, width));
        x += width;
        // A sticker row is 60 pixels tall.
        if (sticker >= 0) rowHeight = STICKER_SIZE + 12;
    }

    private void finishRow() {
        // Empty rows are skipped except the first and those following a newline.
        if (rowStart == runs.size() && !preserveEmptyRow) return;
        // A text row collapses into its first run, with the concatenated text and the row's full
        // width.
        if (rowHeight == TEXT_HEIGHT && rowStart < runs.size()) {
            Run first = runs.get(rowStart);
            StringBuilder line = new StringBuilder(first.text);
            for (int i = rowStart + 1; i < runs.size(); i++) line.append(runs.get(i).text);
            first.text = line.toString();
            first.width = x - first.x;
            while (runs.size() > rowStart + 1) runs.remove(runs.size() - 1);
        }
        for (int i = rowStart; i < runs.size(); i++) {
            Run run = runs.get(i);
            // Text sits 3 pixels and stickers 6 pixels below the row top.
            run.y = height + (run.sticker >= 0 ? 6 : 3);
        }
        height += rowHeight;
        rowStart = runs.size();
        x = 0;
        rowHeight = TEXT_HEIGHT;
        preserveEmptyRow = false;
    }
}

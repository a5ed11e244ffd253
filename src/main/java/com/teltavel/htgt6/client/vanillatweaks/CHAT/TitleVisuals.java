package com.teltavel.htgt6.client.vanillatweaks.CHAT;

/** Animated title colours: each "§~" in a line becomes a colour code that cycles with the GUI tick. */
public final class TitleVisuals {
    public static final String MARKER = "\u00a7~";
    private static final char[] CYCLE = {'c', '6', 'e', 'a', 'b', '9', 'd'};

    private TitleVisuals() {}

    public static String animate(String text, int tick) {
        if (text == null || !text.contains(MARKER)) return text;
        StringBuilder out = new StringBuilder(text.length());
        int from = 0;
        int n = 0;
        for (int i; (i = text.indexOf(MARKER, from)) >= 0; from = i + MARKER.length()) {
            out.append(text, from, i).append('\u00a7').append(CYCLE[Math.floorMod(tick / 4 + n++, CYCLE.length)]);
        }
        return out.append(text.substring(from)).toString();
    }
}

package com.teltavel.htgt6.client.vanillatweaks.WSUI;

/** Layout measurements and seed parsing for the world-selection screens. */
public final class WorldUiLayout120 {
    /** Content width for the given screen width, clamped between 100 and 310. */
    public static int width(int screenWidth) {
        return Math.min(310, Math.max(100, screenWidth - 24));
    }

    public static int column(int screenWidth) {
        // Two columns with a 10 px gap: screen 400 gives width 310 and columns of 150.
        return (width(screenWidth) - 10) / 2;
    }

    /** Empty text yields the random seed; numeric text parses as a long, other text uses its hash code. */
    public static long seed(String text, long randomSeed) {
        // The text must not be null.
        String trimmed = text.trim();
        if (trimmed.isEmpty()) return randomSeed;
        // Digits beyond the long range also fall back to the hash code.
        try { return Long.parseLong(trimmed); }
        catch (NumberFormatException ignored) { return trimmed.hashCode(); }
    }

    private WorldUiLayout120() {}
}

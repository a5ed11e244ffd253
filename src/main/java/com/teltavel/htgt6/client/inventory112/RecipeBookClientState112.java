package com.teltavel.htgt6.client.inventory112;

/**
 * The 1.12 recipe book's per-session state (open, filter, page) is kept while playing and reset
 * once after each join or disconnect; the reset is requested from network events and done on the
 * next client tick.
 */
public final class RecipeBookClientState112 {
    private static volatile boolean resetRequested;
    public static boolean open;
    public static boolean craftableOnly;
    public static int page;

    private RecipeBookClientState112() {}

    public static void requestSessionReset() {
        resetRequested = true;
    }

    public static void resetSessionIfNeeded() {
        if (!resetRequested) return;
        resetRequested = false;
        open = false;
        craftableOnly = false;
        page = 0;
    }
}

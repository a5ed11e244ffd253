/*
 * Pure integer helpers that size the chat panel, limit its scroll offset and test whether a row
 * overlaps the visible area.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

final class ChatViewport {
    private ChatViewport() {
    }

    static int panelHeight(int contentHeight, int availableHeight) {
        int safeAvailable = Math.max(1, availableHeight);
        int requested = Math.max(42, contentHeight) + 82;
        // Example: content 50 and available 300 give min(300, min(208, 50 + 82)) = 132.
        return Math.max(1, Math.min(safeAvailable, Math.min(208, requested)));
    }

    static int maxScroll(int contentHeight, int viewportHeight) {
        return Math.max(0, contentHeight - Math.max(0, viewportHeight));
    }

    static boolean intersects(int y, int height, int viewportHeight) {
        // The long cast keeps y + height from wrapping negative when both are large.
        return y < viewportHeight && (long) y + height > 0L;
    }
}

package com.teltavel.htgt6.client.inventory112;

/**
 * While an offhand swap is on its way to the server, its hotbar slot looks empty for a moment; the
 * Inventory Tweaks refill hook asks suppress(slot) so it does not refill that slot. The guard is
 * lifted when the server's sync acknowledges the swap, or after a timeout.
 */
public final class OffhandRefillGuard {
    private static final long TIMEOUT_NANOS = 1_000_000_000L;
    private static int slot = -1;
    private static long since;

    private OffhandRefillGuard() {}

    public static synchronized void reset() {
        slot = -1;
    }

    public static synchronized void begin(int hotbarSlot) {
        slot = hotbarSlot;
        since = System.nanoTime();
    }

    /** Called by the server's sync; -1 (no slot sent) lifts any pending guard. */
    public static synchronized void acknowledge(int hotbarSlot) {
        if (hotbarSlot < 0 || hotbarSlot == slot) slot = -1;
    }

    public static synchronized boolean suppress(int hotbarSlot) {
        if (slot < 0) return false;
        if (System.nanoTime() - since > TIMEOUT_NANOS) {
            slot = -1;
            return false;
        }
        return hotbarSlot == slot;
    }
}

package com.teltavel.htgt6.server.utils.Netty;

import java.util.Collection;
import java.util.IdentityHashMap;

/**
 * Per-player budget within a server tick: a batch is admitted only if every recipient that was
 * already charged has had fewer than two batches and still has room for its sections within
 * sixteen. All recipients are then charged together.
 */
public final class ChunkUpdateBudget {
    /**
     * Keyed by identity. Per player, slot 0 counts admitted batches and slot 1 sums their
     * sections.
     */
    private final IdentityHashMap<Object, int[]> used = new IdentityHashMap<>();
    public void reset() { used.clear(); }
    public boolean acquire(Collection<?> players, int sections) {
        // Zero or negative counts are charged as one section.
        sections = Math.max(1, sections);
        // Every player is checked before anyone is charged, so a rejected batch charges nobody.
        // For example, a player at 10 sections can take 6 more but not 7.
        for (Object player : players) {
            int[] n = used.get(player); if (n == null) continue;
            if (n[0] >= 2 || n[1] + sections > 16) return false;
        }
        for (Object player : players) {
            int[] n = used.get(player);
            if (n == null) { n = new int[2]; used.put(player, n); }
            n[0]++; n[1] += sections;
        }
        return true;
    }
}

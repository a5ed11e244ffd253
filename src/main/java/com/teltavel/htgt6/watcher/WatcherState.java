/*
 * Holds the latest loading checkpoint and the first reported finding, guarded by its own monitor
 * so the FML thread and the scan worker can share it. shouldDisplay becomes true only after
 * LOAD_COMPLETE has been reached and a finding exists.
 */
package com.teltavel.htgt6.watcher;

/**
 * Thread-safe state of the loading checkpoints and the first reported finding.
 */
public final class WatcherState {

    /** Loading checkpoints. */
    public enum Phase {
        CONSTRUCTION,
        PRE_INIT,
        INIT,
        POST_INIT,
        LOAD_COMPLETE
    }

    private Phase phase;
    private String finding;
    private boolean complete;

    public synchronized void checkpoint(Phase next) {
        if (next == null) {
            throw new IllegalArgumentException("phase");
        }
        phase = next;
        if (next == Phase.LOAD_COMPLETE) {
            // complete is never reset, so it stays true even if an earlier phase is set later.
            complete = true;
        }
    }

    /** Keeps the first reported finding. */
    public synchronized void report(String diagnostic) {
        // Null or blank diagnostics are rejected, so a stored finding is never empty.
        if (diagnostic == null || diagnostic.trim().isEmpty()) {
            throw new IllegalArgumentException("reason");
        }
        if (finding == null) {
            finding = diagnostic;
        }
    }

    public synchronized boolean shouldDisplay() {
        return complete && finding != null;
    }

    public synchronized Phase getPhase() {
        return phase;
    }

    public synchronized String getFinding() {
        return finding;
    }
}

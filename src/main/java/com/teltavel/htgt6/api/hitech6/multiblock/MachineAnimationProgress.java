package com.teltavel.htgt6.api.hitech6.multiblock;

/**
 * Client-side progress between syncs: the synced progress plus the world ticks since the sync
 * (never negative) plus the partial tick, capped at max. A machine that is not running stays at
 * the synced value.
 */
public final class MachineAnimationProgress {

    private MachineAnimationProgress() {
    }

    public static float ticks(int progress, int max, long elapsed, float partial, boolean running) {
        if (!running || elapsed < 0L) {
            return progress;
        }
        return Math.min((float) max, progress + elapsed + partial);
    }
}

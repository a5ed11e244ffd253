/*
 * Keeps one entity's swing timeline from two sources, a native sequence id with its own elapsed
 * time and hand, and a vanilla swing progress value, so that a swing seen by both starts only
 * once. Each update detects new events, start records the start age, hand and a wrapping sequence
 * number, and callers then read elapsed, left and sequence. cancel returns the clock to an idle
 * state with elapsed at DURATION.
 */
package com.teltavel.htgt6.client.compat;

public final class NoaSwingClock {
    /**
     * Measured in the same units as age; update reports a swing as active only while elapsed is
     * below 13.
     */
    public static final float DURATION = 13F;
    /**
     * started begins far in the past so elapsed is large before the first swing.
     */
    private int nativeSequence; private float previousVanilla, started = -1000F; private float lastAge = -1F;
    private boolean awaitingNative, startedFromNative; public int sequence; public float elapsed; public boolean left;
    public void cancel(float age, int nativeId, float vanilla) { nativeSequence = nativeId; previousVanilla = vanilla; lastAge = age; started = -1000F; awaitingNative = false; startedFromNative = false; elapsed = DURATION; }
    /**
     * The shorter overloads default to a native elapsed time of 0 and a right-hand swing.
     */
    public boolean update(float age, int nativeId, float vanilla, float nativeProgress) { return update(age, nativeId, vanilla, nativeProgress, 0F); }
    public boolean update(float age, int nativeId, float vanilla, float nativeProgress, float nativeElapsed) {
        return update(age, nativeId, vanilla, nativeProgress, nativeElapsed, false);
    }
    public boolean update(float age, int nativeId, float vanilla, float nativeProgress, float nativeElapsed, boolean nativeLeft) {
        // A large step back in age resets the clock; small ones are clamped to the last age
        if (age <= lastAge) { if (lastAge - age > 1F) { cancel(age, nativeId, vanilla); return false; } if (nativeId == nativeSequence) return sequence != 0 && elapsed < DURATION; age = lastAge; }
        // A native event needs a changed sequence id and a native elapsed time in [0, 13).
        boolean nativeEvent = nativeId != nativeSequence && nativeElapsed >= 0F && nativeElapsed < DURATION;
        // Vanilla progress counts as a new swing when it rises from zero or below, or drops by
        // more than 0.1, e.g. 0.8 then 0.3.
        boolean vanillaEvent = vanilla > 0F && (previousVanilla <= 0F || vanilla + 0.1F < previousVanilla);
        if (nativeEvent) {
            // A native event close to a vanilla-started swing confirms it instead of starting a new one
            boolean confirmation = awaitingNative && !nativeLeft
                && Math.abs((age - nativeElapsed) - started) <= 2F;
            // Example: a vanilla start at age 20 and a right-hand native event at age 23 with
            // elapsed 2 give 23 - 2 - 20 = 1, within 2, so it confirms instead of restarting.
            if (!confirmation) start(age, nativeLeft, true);
            else startedFromNative = true;
            awaitingNative = false;
        } else if (vanillaEvent) {
            // A vanilla event within 2 of a right-hand swing started natively is treated as the
            // same swing.
            boolean duplicate = startedFromNative && !left && age - started <= 2F;
            if (!duplicate) start(age, false, false);
        }
        // The floor at zero keeps elapsed non-negative; with started 20 and age 26.5 it is 6.5.
        nativeSequence = nativeId; previousVanilla = vanilla; lastAge = age; elapsed = Math.max(0F, age - started);
        return sequence != 0 && elapsed < DURATION;
    }
    private void start(float age, boolean swingLeft, boolean fromNative) {
        started = age;
        left = swingLeft;
        startedFromNative = fromNative;
        // Only vanilla-started swings wait for a native event to confirm them.
        awaitingNative = !fromNative;
        // The counter wraps from Integer.MAX_VALUE to 1, skipping 0, which update treats as no
        // swing ever started.
        sequence = sequence == Integer.MAX_VALUE ? 1 : sequence + 1;
    }
}

/*
 * Holds one hand's crossbow animation state: its age, load progress, the release tick and the
 * loading and charged flags. `clip` and `time` turn that state into the clip name and time used
 * for drawing.
 */
package com.teltavel.htgt6.client.compat;

public final class NoaCrossbowState {
    public float age, progress;
    public float release = -1000.0f;
    public boolean loading, charged;
    private int sequence;
    private int useSequence;
    private boolean initialized, wasUsing;

    public void update(final float now, final boolean eligible, final boolean using,
        final boolean loaded, final float ticks, final int duration, final int sequence,
        final float shotAge) {
        update(now, eligible, using, loaded, ticks, duration, sequence, shotAge, 0);
    }

    public void update(float now, final boolean eligible, final boolean using,
        final boolean loaded, final float ticks, final int duration, final int sequence,
        final float shotAge, final int useSequence) {
        // The state resets when the hand is ineligible or time jumps back more than 1 tick. It
        // keeps the new sequences so the next call does not fire.
        if (!eligible || (initialized && age - now > 1f)) {
            age = now; wasUsing = charged = loading = false; progress = 0;
            release = -1000.0f; this.sequence = sequence; this.useSequence = useSequence; initialized = true; return;
        }
        // Slightly older update: skip it if nothing changed, otherwise apply it at the latest age.
        if (initialized && now < age) {
            if (this.sequence == sequence && this.useSequence == useSequence
                && wasUsing == using && charged == loaded) return;
            now = age;
        }
        // A shot fires when the sequence changes and the shot is 0 to 7.99 ticks old. The release
        // is backdated: now 50 with shotAge 3 gives a release at 47.
        final boolean fire = initialized && this.sequence != sequence && shotAge >= 0 && shotAge < 8;
        final boolean newUse = !wasUsing || this.useSequence != useSequence;
        if (fire) release = now - shotAge;
        age = now; charged = loaded; loading = using && !loaded;
        // Progress is use ticks over duration, clamped to 0..1. For example, 10 ticks with a
        // duration of 25 gives 0.4. It never drops during a single use.
        final float sample = Math.min(1f, Math.max(0f, ticks / Math.max(1, duration)));
        progress = loaded ? 1f : loading ? (newUse ? sample : Math.max(progress, sample)) : 0f;
        this.sequence = sequence; this.useSequence = useSequence; wasUsing = using; initialized = true;
    }
    /**
     * The release clip wins for 8 ticks after the release, then charged, then load, then idle.
     */
    public String clip() { return age - release >= 0 && age - release < 8 ? "release" : charged ? "charged" : loading ? "load" : "idle"; }
    public float time() { return clip().equals("release") ? (age - release) / 20f : loading ? progress : age / 20f; }
}

/*
 * Tracks one hand's bow animation between frames: whether it is drawing, how far it is drawn, when
 * it was released, and whether a shot followed that release. `NoaBowRenderer` calls `update` once
 * per frame and reads the public fields while drawing.
 */
package com.teltavel.htgt6.client.compat;

public final class NoaBowState {
    public boolean drawing;
    public boolean shot;
    public float age;
    public float draw;
    public float release = -1000.0f;
    private int sequence;
    private boolean initialized;
    private float shotAt = -1000.0f;

    /**
     * A shot counts when `sequence` changes after the first call and the swing is at most 3 ticks
     * old. It is kept only if it falls within 3 ticks of the release. Ineligibility or time going
     * backwards resets everything.
     */
    public void update(final float now, final boolean eligible,
        final boolean using, final float ticks, final int sequence,
        final float swingElapsed) {
        final boolean newShot = initialized
            && sequence != this.sequence && swingElapsed <= 3.0f;
        this.sequence = sequence;
        initialized = true;
        if (!eligible || now < age) {
            drawing = false;
            this.shot = false;
            draw = 0.0f;
            release = -1000.0f;
            shotAt = -1000.0f;
            age = now;
            return;
        }
        if (newShot) shotAt = now;
        // Stopping a draw stamps the release time. `shot` is cleared until a matching swing
        // confirms it.
        if (drawing && !using) {
            release = now;
            this.shot = false;
        }
        if (!using && now - release <= 3.0f
            && Math.abs(shotAt - release) <= 3.0f) this.shot = true;
        age = now;
        drawing = using;
        if (using) {
            // Converts use ticks to a draw amount. For example, 30 ticks gives 1.5, which is past
            // full charge.
            draw = Math.max(0.0f, ticks / 20.0f);
            release = -1000.0f;
            this.shot = false;
        }
    }
}

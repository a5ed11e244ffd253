/*
 * Turns a per-tick stream of busy, poison and beckon signals into a reaction name. Poison gives
 * angry and then refusal, a beckon gives happy, and a long still spell gives a yawn; otherwise the
 * result is empty text.
 */
package com.teltavel.htgt6.client.compat;

public final class LibraReactionState {
    public static final int IDLE_TICKS = 1200, YAWN_TICKS = 80;
    private int last = -1, stillSince, stimulusSince, stimulus;

    public String update(int age, boolean busy, boolean poison, boolean beckoned) {
        // A gap or jump back in ticks starts the tracking over
        if (last < 0 || age < last || age - last > 40) {
            stillSince = age;
            stimulus = 0;
        }
        last = age;
        if (busy) {
            stillSince = age;
            stimulus = 0;
            return "";
        }
        int next = poison ? 1 : beckoned ? 2 : 0;
        if (next != stimulus) {
            stimulus = next;
            stimulusSince = age;
            stillSince = age;
        }
        if (stimulus != 0) {
            stillSince = age;
            int delta = age - stimulusSince;
            return stimulus == 1 ? (delta < 40 ? "libra_angry" : delta < 100 ? "libra_refusal" : "")
                    : (delta < 80 ? "libra_happy" : "");
        }
        // Example: an entity still since tick 0 gets libra_yawn from tick 1200 to 1279. At tick
        // 1280 the timer restarts, so the next yawn comes 1200 ticks later.
        int delta = age - stillSince;
        if (delta >= IDLE_TICKS + YAWN_TICKS) {
            stillSince = age;
            return "";
        }
        return delta >= IDLE_TICKS ? "libra_yawn" : "";
    }
}

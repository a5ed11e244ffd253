/*
 * Drives SubtitleQueue120 with explicit times and reads entry keys from snapshot. Re-adding a key
 * moves it behind the others with the later time. NaN positions and null keys show nothing. An
 * entry added at 1500 is gone by 4500, and one at 2000 is gone by 5000. An entry timed in the
 * future is not shown yet, and forty adds leave the newest 32.
 */
package com.teltavel.htgt6.client.sounds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The subtitle queue keeps one entry per label, at most 32, each for 3 s; arrows point to the side a sound comes from. */
class SubtitleQueue120Test {
    private static List<String> keys(SubtitleQueue120 queue, long now) {
        List<String> out = new ArrayList<>();
        for (SubtitleQueue120.Entry e : queue.snapshot(now)) out.add(e.key);
        return out;
    }

    @Test
    void entriesAreCoalescedCappedAndExpire() {
        SubtitleQueue120 queue = new SubtitleQueue120();
        queue.add("a", 0, 0, 0, 1000, true);
        queue.add("b", 0, 0, 0, 1500, true);
        queue.add("a", 0, 0, 0, 2000, true);
        queue.add("nan", Double.NaN, 0, 0, 2000, true);
        queue.add(null, 0, 0, 0, 2000, true);
        // a was re-added at 2000, so it now comes after b.
        assertEquals(List.of("b", "a"), keys(queue, 2000));
        assertEquals(List.of("a"), keys(queue, 4500));
        assertEquals(List.of(), keys(queue, 5000));
        queue.add("future", 0, 0, 0, 9000, false);
        assertEquals(List.of(), keys(queue, 8000));
        for (int i = 0; i < 40; i++) queue.add("s" + i, 0, 0, 0, 10000, false);
        List<String> kept = keys(queue, 10000);
        assertEquals(32, kept.size());
        // 40 - 32 = 8 oldest entries, s0 to s7, are dropped, so s8 comes first.
        assertEquals("s8", kept.get(0));

        // direction gives -1, 0 or 1: a sound straight ahead, or off by a tiny first argument,
        // counts as centred; 5 gives -1 and -5 gives 1, and a third argument of 180 flips the
        // side.
        assertEquals(0, SubtitleQueue120.direction(0, 5, 0));
        assertEquals(0, SubtitleQueue120.direction(0.0001, 0, 0));
        assertEquals(-1, SubtitleQueue120.direction(5, 0, 0));
        assertEquals(1, SubtitleQueue120.direction(-5, 0, 0));
        assertEquals(1, SubtitleQueue120.direction(5, 0, 180));
    }
}

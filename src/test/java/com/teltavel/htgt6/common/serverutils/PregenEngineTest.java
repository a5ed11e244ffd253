/*
 * Drives PregenEngine against the in-memory Chunks backend and checks which tiles run in what
 * order, which checkpoints are written, and where the cursor stands after a pause or a failed
 * checkpoint. Each run calls resume and then steps until idle reports true. One Chunks instance
 * carries all backend state across those steps, so the same instance is passed to every step of a
 * run.
 */
package com.teltavel.htgt6.common.serverutils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** Tiles run row by row in alternating direction, and the cursor moves only once a whole tile is saved and checkpointed. */
class PregenEngineTest {
    /**
     * Keeps every loaded and populated chunk key in sets, the order of populate calls in a list,
     * and each checkpoint as the string "tile/completed"; hold, unhold and save do nothing, and
     * flush always reports success.
     */
    static class Chunks implements PregenEngine.Backend {
        final Set<Long> loaded = new HashSet<>(), populated = new HashSet<>();
        final List<Long> populates = new ArrayList<>();
        final List<String> checkpoints = new ArrayList<>();
        int failCheckpoints;
        public boolean loaded(int x, int z) { return loaded.contains(PregenJob.key(x, z)); }
        public void load(int x, int z) { loaded.add(PregenJob.key(x, z)); }
        public void hold(int x, int z) { }
        public void unhold(int x, int z) { }
        public boolean populated(int x, int z) { return populated.contains(PregenJob.key(x, z)); }
        public void populate(int x, int z) { populated.add(PregenJob.key(x, z)); populates.add(PregenJob.key(x, z)); }
        public void save(int x, int z) { }
        public boolean flush() { return true; }
        public boolean release(int x, int z) { return loaded.remove(PregenJob.key(x, z)); }
        public void checkpoint(PregenJob job) throws Exception {
            // Post-decrement: with failCheckpoints at 1 the first call throws and leaves 0, so the
            // next call records normally.
            if (failCheckpoints-- > 0) throw new java.io.IOException("disk full");
            checkpoints.add(job.tile + "/" + job.completed);
        }
    }

    private static void runToIdle(PregenEngine engine, Chunks chunks) throws Exception {
        // The step cap turns an engine that never goes idle into an assertion failure instead of a
        // hung test.
        for (int i = 0; i < 100_000 && !engine.idle(); i++) engine.step(chunks);
        assertTrue(engine.idle());
    }

    private static String chunk(long key) { return PregenJob.x(key) + "," + PregenJob.z(key); }

    @Test
    void tilesRunInAlternatingRowsUntilTheSquareIsDone() throws Exception {
        PregenEngine engine = new PregenEngine(new PregenJob(0, 1L, 0, 0, 100, false));
        Chunks chunks = new Chunks();
        engine.resume();
        runToIdle(engine, chunks);
        // The radius-100 square covers chunks -7..6 on both axes, 196 in all, split into tiles of
        // 64, 48, 36 and 48 chunks; the final "4/196" appears twice.
        assertEquals(List.of("1/64", "2/112", "3/148", "4/196", "4/196"), chunks.checkpoints);
        // Indices 0, 64, 112 and 148 are the first chunk of each tile: the first row goes east
        // from -7,-7 to 1,-7, and the second starts at 1,1 and comes back to -7,1.
        assertEquals("-7,-7 1,-7 1,1 -7,1", chunk(chunks.populates.get(0)) + " " + chunk(chunks.populates.get(64)) + " "
                + chunk(chunks.populates.get(112)) + " " + chunk(chunks.populates.get(148)));
        assertEquals("Completed", engine.job.message);
        assertTrue(chunks.loaded.isEmpty());
        assertThrows(IllegalStateException.class, engine::resume);
    }

    @Test
    void pauseAndFailedCheckpointsLeaveTheCursorBehind() throws Exception {
        PregenEngine engine = new PregenEngine(new PregenJob(0, 1L, 0, 0, 100, false));
        Chunks chunks = new Chunks();
        engine.resume();
        for (int i = 0; i < 20; i++) engine.step(chunks);
        engine.pause("stop");
        runToIdle(engine, chunks);
        // Twenty steps finish no tile, so the pause writes one checkpoint with the cursor still at
        // its start.
        assertEquals(List.of("0/0"), chunks.checkpoints);
        assertEquals(0, engine.ownedCount());

        engine.resume();
        chunks.failCheckpoints = 1;
        Exception failure = null;
        for (int i = 0; i < 100_000 && failure == null; i++) {
            try { engine.step(chunks); } catch (java.io.IOException e) { failure = e; }
        }
        assertNotNull(failure);
        // The IOException came out of step at the first tile's checkpoint, yet the job still shows
        // tile 0 and 0 chunks although that tile's 64 chunks were populated.
        assertEquals(0, engine.job.tile);
        assertEquals(0, engine.job.completed);
        // One more step repeats the checkpoint, which now succeeds, so the entry after "0/0" is
        // "1/64".
        engine.step(chunks);
        assertEquals("1/64", chunks.checkpoints.get(1));
    }
}

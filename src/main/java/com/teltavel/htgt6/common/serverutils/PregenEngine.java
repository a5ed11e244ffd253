/*
 * Each call to step does one unit of work. PREPARE picks the current tile's target chunks and a
 * window that adds a HALO ring around them. LOAD loads and holds one window chunk per step,
 * POPULATE populates one target per step after checking its 5x5 neighbourhood, and SAVE saves one
 * chunk per step. FLUSH waits for the backend and then checkpoints, and RELEASE frees chunks that
 * the next tile does not need. The tile cursor on the shared PregenJob advances only after a full
 * pass has been saved and checkpointed. A pause diverts any earlier phase into an uncommitted
 * save, and owned tracks only the chunks this engine itself loaded.
 */
package com.teltavel.htgt6.common.serverutils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Phase machine generating 8x8 chunk tiles; the backend performs the chunk operations. */
public final class PregenEngine {
    /**
     * The engine polls loaded and populated. It stays in FLUSH while flush returns false, and it
     * keeps a chunk owned while release returns false.
     */
    public interface Backend {
        boolean loaded(int x, int z); void load(int x, int z) throws Exception;
        void hold(int x, int z) throws Exception; void unhold(int x, int z);
        boolean populated(int x, int z); void populate(int x, int z) throws Exception;
        void save(int x, int z) throws Exception; boolean flush() throws Exception;
        boolean release(int x, int z); void checkpoint(PregenJob job) throws Exception;
    }
    public enum Phase { PREPARE, LOAD, POPULATE, SAVE, FLUSH, RELEASE, IDLE }

    public static final int MAX_OWNED = 1024;
    /**
     * Any elapsed time above 50 ms gives 50 ms and all else gives zero, so 60 ms gives 50 ms and
     * exactly 50 ms gives 0.
     */
    public static long recoveryDelayNanos(long elapsed) {
        return elapsed > 50_000_000L ? 50_000_000L : 0L;
    }
    public final PregenJob job;
    /**
     * A full tile gives a window of (8 + 2*2)^2 = 144 keys and at most 64 targets.
     */
    private final List<Long> window = new ArrayList<>(144), targets = new ArrayList<>(64);
    /**
     * Insertion order lets RELEASE rotate entries it has already tried to the back.
     */
    private final LinkedHashSet<Long> owned = new LinkedHashSet<>();
    private final Set<Long> held = new HashSet<>();
    private List<Long> saves = Collections.emptyList();
    private Phase phase = Phase.PREPARE; private int index, releaseRounds;
    /**
     * commit records whether SAVE was reached through a complete POPULATE rather than through a
     * pause.
     */
    private boolean stopping, overflow, commit;

    public PregenEngine(PregenJob job) {
        this.job = job;
        // A restored job that is paused stays IDLE until resume is called.
        if (job.paused) phase = Phase.IDLE;
    }
    public Phase phase() { return phase; }
    public int phaseDone() { return phase == Phase.LOAD || phase == Phase.POPULATE || phase == Phase.SAVE ? index : 0; }
    public int phaseTotal() { return phase == Phase.LOAD ? window.size() : phase == Phase.POPULATE ? targets.size() : phase == Phase.SAVE ? saves.size() : 0; }
    public int ownedCount() { return owned.size(); }
    public boolean idle() { return phase == Phase.IDLE; }
    /**
     * Duplicate keys are ignored. Once 1024 keys are owned, new chunks are not recorded, and the
     * overflow flag pauses the job on the next step.
     */
    public void acquired(int x, int z) {
        long key = PregenJob.key(x, z);
        if (owned.contains(key)) return;
        if (owned.size() == MAX_OWNED) { overflow = true; return; }
        owned.add(key);
    }
    /**
     * Only flags are set here; the save and release happen through later step calls.
     */
    public void pause(String message) { job.paused = true; job.message = message; stopping = true; }
    /**
     * Resume is allowed only when the engine is IDLE, every owned chunk has been released, and
     * tiles remain. It then clears overflow and restarts at PREPARE.
     */
    public void resume() {
        if (!idle()) throw new IllegalStateException("Wait for saving/unloading to finish");
        if (!owned.isEmpty()) throw new IllegalStateException("Chunks still await unload");
        if (job.tile >= job.tiles()) throw new IllegalStateException("Generation already completed");
        job.paused = false; overflow = false; stopping = false; phase = Phase.PREPARE;
    }

    public void step(Backend backend) throws Exception {
        if (phase == Phase.IDLE) return;
        if (overflow) pause("Generator exceeded the 1024 chunk ownership limit; inspect server mods");
        // A stop during PREPARE, LOAD or POPULATE switches to a save with commit false, so the
        // cursor stays put and the tile is generated again later.
        if ((stopping || job.paused) && phase != Phase.SAVE && phase != Phase.FLUSH && phase != Phase.RELEASE) {
            stopping = true; beginSave(false);
        }
        switch (phase) {
            case PREPARE:
                if (job.tile >= job.tiles()) { job.paused = true; job.message = "Completed"; phase = Phase.IDLE; backend.checkpoint(job); break; }
                window.clear(); targets.clear(); index = 0;
                // The tile is clamped at the area's edge, so with maxX = minX + 10 the second
                // column spans minX + 8 to minX + 10.
                int sx = job.tileX(), sz = job.tileZ(), ex = Math.min(job.maxX, sx + PregenJob.TILE - 1), ez = Math.min(job.maxZ, sz + PregenJob.TILE - 1);
                for (int z = sz; z <= ez; z++) for (int x = sx; x <= ex; x++) if (job.includes(x, z)) targets.add(PregenJob.key(x, z));
                // A tile with no included chunks, such as a corner outside a circle, is skipped by
                // advancing the cursor. If the checkpoint fails, the cursor is restored and the
                // error is rethrown.
                if (targets.isEmpty()) {
                    long previous = job.tile++;
                    try { backend.checkpoint(job); } catch (Exception e) { job.tile = previous; throw e; }
                    phase = Phase.RELEASE;
                } else {
                    // The window extends HALO chunks past every edge of the tile, so it also holds
                    // neighbours that are not targets.
                    for (int z = sz - PregenJob.HALO; z <= ez + PregenJob.HALO; z++)
                        for (int x = sx - PregenJob.HALO; x <= ex + PregenJob.HALO; x++) window.add(PregenJob.key(x, z));
                    phase = Phase.LOAD;
                }
                break;
            case LOAD:
                if (index == window.size()) { index = 0; phase = Phase.POPULATE; break; }
                long load = window.get(index);
                // Only chunks that this engine loaded become owned, so chunks that were already
                // loaded are held but are never released by it.
                if (!backend.loaded(PregenJob.x(load), PregenJob.z(load))) { acquired(PregenJob.x(load), PregenJob.z(load)); backend.load(PregenJob.x(load), PregenJob.z(load)); }
                backend.hold(PregenJob.x(load), PregenJob.z(load)); held.add(load); index++;
                break;
            case POPULATE:
                if (index == targets.size()) { beginSave(true); break; }
                long target = targets.get(index); int x = PregenJob.x(target), z = PregenJob.z(target);
                // All 25 chunks within two of the target must still be loaded, which matches HALO;
                // if any is missing the step throws.
                for (int dz = -2; dz <= 2; dz++) for (int dx = -2; dx <= 2; dx++) {
                    if (!backend.loaded(x + dx, z + dz)) throw new IllegalStateException("Population halo unloaded; pause and retry");
                }
                if (!backend.populated(x, z)) backend.populate(x, z);
                // A chunk that is still unpopulated after populate stops the step with an error
                // rather than being counted.
                if (!backend.populated(x, z)) throw new IllegalStateException("Generator deferred chunk " + x + "," + z);
                index++; break;
            case SAVE:
                if (index == saves.size()) { phase = Phase.FLUSH; break; }
                long save = saves.get(index); backend.save(PregenJob.x(save), PregenJob.z(save)); index++; break;
            case FLUSH:
                // While flush returns false the phase stays FLUSH and is retried on the next step.
                if (!backend.flush()) break;
                long oldTile = job.tile, oldCompleted = job.completed;
                // The cursor and completed count advance only for a committed, unstopped pass;
                // both are rolled back if the checkpoint throws.
                if (commit && !stopping) { job.tile++; job.completed += targets.size(); }
                try { backend.checkpoint(job); } catch (Exception e) { job.tile = oldTile; job.completed = oldCompleted; throw e; }
                window.clear(); targets.clear(); saves = Collections.emptyList(); releaseRounds = 0; phase = Phase.RELEASE; break;
            case RELEASE:
                // Holds are dropped at once for every chunk outside the next tile's window.
                for (Iterator<Long> iterator = held.iterator(); iterator.hasNext();) {
                    long key = iterator.next(); if (keepForNext(key)) continue;
                    backend.unhold(PregenJob.x(key), PregenJob.z(key)); iterator.remove();
                }
                int inspected = 0;
                // At most 32 owned chunks are tried per step, and a chunk that fails to release
                // stays owned for a later round.
                for (Iterator<Long> iterator = owned.iterator(); iterator.hasNext() && inspected++ < 32;) {
                    long key = iterator.next(); if (keepForNext(key)) continue;
                    if (backend.release(PregenJob.x(key), PregenJob.z(key))) iterator.remove();
                }
                boolean pendingRelease = false;
                for (Long key : owned) if (!keepForNext(key)) { pendingRelease = true; break; }
                if (pendingRelease) {
                    // The first entries move to the back, up to 32 of them, so the next step tries
                    // different chunks.
                    int count = Math.min(32, owned.size());
                    for (int i = 0; i < count; i++) {
                        Iterator<Long> iterator = owned.iterator();
                        Long first = iterator.next();
                        iterator.remove();
                        owned.add(first);
                    }
                    // Only the 1200th waiting round pauses the job. Because the phase is already
                    // RELEASE, the pause does not start a new save; keepForNext then returns false
                    // for every key, so all chunks get released.
                    if (++releaseRounds == 1200) pause("Waiting for chunk unload; check chunk tickets/plugins");
                    break;
                }
                // The engine ends IDLE after a stop or pause, or after the last tile once the
                // cursor has advanced past it; otherwise it goes on to the next tile.
                if (stopping || job.paused) phase = Phase.IDLE; else phase = Phase.PREPARE;
                break;
            default: break;
        }
    }
    private void beginSave(boolean complete) {
        // The window comes first and owned chunks follow, and the set drops keys that appear in
        // both.
        LinkedHashSet<Long> all = new LinkedHashSet<>(window);
        all.addAll(owned); saves = new ArrayList<>(all); index = 0; commit = complete; phase = Phase.SAVE;
    }
    private boolean keepForNext(long key) {
        // Nothing is kept while stopping, paused or finished. Otherwise a key is kept when it lies
        // in the window of the tile the cursor now points at.
        if (stopping || job.paused || job.tile >= job.tiles()) return false;
        int x = PregenJob.x(key), z = PregenJob.z(key), sx = job.tileX(), sz = job.tileZ();
        return x >= sx - PregenJob.HALO && x <= Math.min(job.maxX, sx + PregenJob.TILE - 1) + PregenJob.HALO &&
                z >= sz - PregenJob.HALO && z <= Math.min(job.maxZ, sz + PregenJob.TILE - 1) + PregenJob.HALO;
    }
}

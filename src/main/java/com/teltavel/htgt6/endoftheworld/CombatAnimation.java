/*
 * Each counter is a byte watcher clamped to 0-127. Server calls start counters and tick lowers
 * each nonzero one by one, while the client lowers its own copies and resyncs a copy only when
 * watcherChanged reports that watcher. The getters return 0 for a dead owner; otherwise they
 * return the client copy or the watcher value, depending on the side. The caller chooses the
 * firing watcher index, while melee, reload and shot use 23, 24 and 25.
 */
package com.teltavel.htgt6.endoftheworld;

import net.minecraft.entity.EntityLivingBase;

/**
 * Counts combat animation ticks down in byte data watchers on the server;
 * the client keeps local copies that are refreshed when a watcher changes.
 */
final class CombatAnimation {
    static final int MELEE_WATCHER = 23;
    static final int RELOAD_WATCHER = 24;
    static final int SHOT_WATCHER = 25;

    private final EntityLivingBase owner;
    /**
     * watchers lists the four indices that tick walks on the server.
     */
    private final int firingWatcher, watchers[];
    private int clientFire, clientMelee, clientReload, clientShot;

    CombatAnimation(EntityLivingBase entity, int firingWatcher) {
        owner = entity;
        this.firingWatcher = firingWatcher;
        watchers = new int[] {
                firingWatcher, MELEE_WATCHER, RELOAD_WATCHER, SHOT_WATCHER
        };
        // Client copies start from the watcher values at construction, so the owner's data watcher
        // must already hold these indices.
        clientFire = read(firingWatcher);
        clientMelee = read(MELEE_WATCHER);
        clientReload = read(RELOAD_WATCHER);
        clientShot = read(SHOT_WATCHER);
    }

    private int read(int watcher) {
        // & 0xff reads the byte as unsigned.
        return owner.func_70096_w().func_75683_a(watcher) & 0xff;
    }

    private void write(int watcher, int ticks) {
        // Clamping keeps a life of 200 at 127 and a negative life at 0, so the stored byte never
        // wraps negative.
        ticks = Math.max(0, Math.min(127, ticks));
        owner.func_70096_w().func_75692_b(watcher, (byte) ticks);
    }

    int firing() {
        if (!owner.func_70089_S()) return 0;
        return owner.field_70170_p.field_72995_K ? clientFire : read(firingWatcher);
    }

    int melee() {
        if (!owner.func_70089_S()) return 0;
        return owner.field_70170_p.field_72995_K ? clientMelee : read(MELEE_WATCHER);
    }

    int reload() {
        if (!owner.func_70089_S()) return 0;
        return owner.field_70170_p.field_72995_K ? clientReload : read(RELOAD_WATCHER);
    }

    int shot() {
        if (!owner.func_70089_S()) return 0;
        return owner.field_70170_p.field_72995_K ? clientShot : read(SHOT_WATCHER);
    }

    void watcherChanged(int watcher) {
        // On the server this does nothing; on the client only the matching copy is refreshed and
        // unknown indices are ignored.
        if (!owner.field_70170_p.field_72995_K) return;
        if (watcher == firingWatcher) clientFire = read(watcher);
        else if (watcher == MELEE_WATCHER) clientMelee = read(watcher);
        else if (watcher == RELOAD_WATCHER) clientReload = read(watcher);
        else if (watcher == SHOT_WATCHER) clientShot = read(watcher);
    }

    void tick() {
        // Client copies count down locally, so animations keep advancing between watcher updates.
        if (owner.field_70170_p.field_72995_K) {
            clientFire = Math.max(0, clientFire - 1);
            clientMelee = Math.max(0, clientMelee - 1);
            clientReload = Math.max(0, clientReload - 1);
            clientShot = Math.max(0, clientShot - 1);
            return;
        }
        for (int watcher : watchers) {
            int ticks = read(watcher);
            // Counters already at zero are not rewritten.
            if (ticks > 0) write(watcher, ticks - 1);
        }
    }

    void startShot(int life) {
        if (owner.field_70170_p.field_72995_K) return;
        // Firing is a fixed 4-tick flash, independent of the shot's life.
        write(firingWatcher, 4);
        write(SHOT_WATCHER, life);
    }

    void startMelee(int life) {
        if (owner.field_70170_p.field_72995_K) return;
        // Starting a melee cancels any running shot and firing flash.
        write(MELEE_WATCHER, life);
        write(SHOT_WATCHER, 0);
        write(firingWatcher, 0);
    }

    void setReload(int life) {
        if (!owner.field_70170_p.field_72995_K) write(RELOAD_WATCHER, life);
    }

    void reset() {
        // Client copies are cleared on both sides; the watchers are cleared only on the server.
        clientFire = clientMelee = clientReload = clientShot = 0;
        if (owner.field_70170_p.field_72995_K) return;
        write(firingWatcher, 0);
        write(MELEE_WATCHER, 0);
        write(RELOAD_WATCHER, 0);
        write(SHOT_WATCHER, 0);
    }

    /**
     * Fraction of the animation elapsed, smoothed by the partial tick: ticks 3, life 10, partial
     * 0.5 gives (7 + 0.5) / 10 = 0.75. A non-finite partial counts as 0, and the result is clamped
     * to 0-1.
     */
    static float progress(int ticks, int life, float partial) {
        if (ticks <= 0 || life <= 0) return 0F;
        if (Float.isNaN(partial) || Float.isInfinite(partial)) partial = 0F;
        partial = Math.max(0F, Math.min(1F, partial));
        return Math.max(0F, Math.min(1F, ((float) (life - ticks) + partial) / (float) life));
    }
}

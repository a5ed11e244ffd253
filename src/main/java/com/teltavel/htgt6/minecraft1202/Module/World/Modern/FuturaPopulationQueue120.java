/*
 * Throttles chunk population on the server. Each world's queue decides in begin whether a
 * population may start now; if not, it defers the chunk into pending and runnable sets keyed by
 * packed chunk coordinates. A chunk becomes runnable once every chunk in the 5x5 square around it
 * is present, either when it is deferred or when a nearby chunk loads. Chunk loads and the end of
 * each server tick call drain, which re-invokes the provider's population for queued chunks while
 * the shared TickBudget allows it. A true from begin keeps the queue active until end, and failed
 * re-queues the active chunk only while it is still active.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.serverutils.PregenPopulationGate;
import com.teltavel.htgt6.common.util.WorldSafety;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.LongSupplier;

import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class FuturaPopulationQueue120 {
    /**
     * Weak keys let a world's queue disappear once nothing else holds that World; unloadWorld also
     * removes it explicitly.
     */
    private static final Map<World, FuturaPopulationQueue120> QUEUES = new WeakHashMap<>();
    /**
     * Population budget shared by all registered worlds for one server tick:
     * at most this many populations may start, limited further by the time
     * already spent populating and by the time elapsed since the tick began.
     * A world that has waited long enough may start one population late.
     */
    private static final int MAX_POPULATIONS_PER_TICK = 2;
    /**
     * Number of consecutive end-of-tick checks with runnable work but nothing started before
     * allowLate permits one start past the headroom.
     */
    private static final int MAX_WAITING_TICKS = 20;
    /**
     * 8 ms of measured population time per tick; only budgeted populations add to it, in end.
     */
    private static final long POPULATION_BUDGET_NANOS = 8_000_000L;
    /**
     * New populations stop 45 ms after the tick start unless allowLate applies.
     */
    private static final long TICK_HEADROOM_NANOS = 45_000_000L;
    private static final TickBudget BUDGET = new TickBudget();
    private static boolean registered;
    /**
     * Rotating start index for the end-of-tick drain; floorMod keeps it usable after int overflow.
     */
    private static int nextWorld;
    private boolean active;
    /**
     * Set while drain runs, so a chunk load fired during population cannot start a nested drain of
     * the same queue.
     */
    private boolean draining;
    /**
     * True when the active population counts against the time budget: only for uncontrolled
     * populations while the budget is enabled.
     */
    private boolean budgeted;
    private long activeKey;
    private long activeStarted;
    /**
     * Deferred chunks not yet populated; runnable is the subset whose neighbourhood was ready,
     * kept in insertion order for drain.
     */
    private final Set<Long> pending = new HashSet<>();
    private final LinkedHashSet<Long> runnable = new LinkedHashSet<>();

    public static void register() {
        if (!registered) {
            registered = true;
            ChunkListener listener = new ChunkListener();
            // Chunk and world events arrive on the Forge bus and server ticks on the FML bus, so
            // the same listener is registered on both.
            MinecraftForge.EVENT_BUS.register(listener);
            FMLCommonHandler.instance().bus().register(listener);
        }
    }

    public void attach(World world) {
        QUEUES.put(world, this);
    }

    /**
     * True only when the provider's func_73149_a check passes for all 25 chunks from x-2..x+2 by
     * z-2..z+2.
     */
    private static boolean ready(World world, int x, int z) {
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++)
                if (!world.func_72863_F().func_73149_a(x + dx, z + dz)) return false;
        return true;
    }

    /**
     * Returns true when the caller may populate chunk x,z now, making the queue active for it. A
     * repeated call for the active chunk returns false without re-queuing it.
     */
    public boolean begin(World world, int x, int z) {
        attach(world);
        long key = ChunkCoordIntPair.func_77272_a(x, z);
        if (active && activeKey == key) return false;
        boolean prepared = ready(world, x, z);
        boolean controlled = PregenPopulationGate.controlledPopulation(
                world.func_72863_F(), x, z);
        // Controlled populations skip the budget, and short-circuiting means they never use one of
        // the per-tick slots.
        if (!active && prepared
                && (controlled || BUDGET.acquire(BUDGET.now()))) {
            pending.remove(key);
            runnable.remove(key);
            active = true;
            activeKey = key;
            budgeted = !controlled && BUDGET.enabled;
            activeStarted = BUDGET.now();
            return true;
        }
        // Deferred path: the chunk must already be loaded, otherwise an exception is thrown.
        Chunk chunk = WorldSafety.getLoadedChunk(world, x, z);
        if (chunk == null) throw new IllegalStateException("Population before chunk residency");
        // Clearing field_76646_k keeps the chunk eligible, because drain discards any key whose
        // chunk has it set.
        chunk.field_76646_k = false;
        chunk.func_76630_e();
        pending.add(key);
        // An unready chunk waits only in pending until chunkLoaded sees a neighbour load and
        // promotes it.
        if (prepared) runnable.add(key);
        return false;
    }

    /**
     * Charges the time since begin to spent, but only for budgeted populations, then releases the
     * queue so drain can run again.
     */
    public void end() {
        if (active && budgeted) {
            BUDGET.spent += BUDGET.now() - activeStarted;
        }
        active = false;
        budgeted = false;
    }

    /**
     * Re-queues the active chunk as pending and runnable with its flag cleared; does nothing if
     * the chunk is no longer loaded. active stays set, so end must still follow.
     */
    public void failed(World world) {
        if (!active) return;
        // The low 32 bits of a key are x and the high 32 bits are z; every key here is decoded
        // this way.
        Chunk chunk = WorldSafety.getLoadedChunk(world, (int) activeKey, (int) (activeKey >> 32));
        if (chunk != null) {
            chunk.field_76646_k = false;
            chunk.func_76630_e();
            pending.add(activeKey);
            runnable.add(activeKey);
        }
    }

    /**
     * A newly loaded chunk without the flag is queued itself; then each pending key within two
     * chunks is promoted, because this load may have completed its 5x5 neighbourhood.
     */
    public void chunkLoaded(World world, IChunkProvider server, int x, int z) {
        Chunk loaded = WorldSafety.getLoadedChunk(world, x, z);
        if (loaded != null && !loaded.field_76646_k) {
            long key = ChunkCoordIntPair.func_77272_a(x, z);
            pending.add(key);
            runnable.add(key);
        }
        int radius = 2;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) {
                long key = ChunkCoordIntPair.func_77272_a(x + dx, z + dz);
                if (pending.contains(key)) runnable.add(key);
            }
        drain(world, server);
    }

    public void drain(World world, IChunkProvider server) {
        // Populating can load chunks, which calls back into chunkLoaded and drain; these guards
        // stop that from starting a second population.
        if (active || draining) return;
        draining = true;
        try {
            // Bounded by the size at entry, so keys re-added at the tail during this pass are not
            // retried endlessly in one call.
            int attempts = runnable.size();
            while (attempts-- > 0 && !runnable.isEmpty()
                    && BUDGET.available(BUDGET.now())) {
                Iterator<Long> iterator = runnable.iterator();
                long key = iterator.next();
                iterator.remove();
                int x = (int) key, z = (int) (key >> 32);
                Chunk chunk = WorldSafety.getLoadedChunk(world, x, z);
                // A missing chunk, or one with field_76646_k already set, is finished and leaves
                // pending too.
                if (chunk == null || chunk.field_76646_k) {
                    pending.remove(key);
                    continue;
                }
                // Not ready: dropped from runnable but kept in pending for a later neighbour load.
                if (!ready(world, x, z)) continue;
                server.func_73153_a(server, x, z);
                // If the population was deferred again through begin, the key is still pending and
                // goes back to the tail.
                if (pending.contains(key)) runnable.add(key);
            }
        } finally {
            draining = false;
        }
    }

    /**
     * enabled is false until the first tick start and again after the last world unloads; while
     * false, available always succeeds and acquire counts nothing.
     */
    private static final class TickBudget {
        LongSupplier clock = System::nanoTime;
        boolean enabled;
        boolean allowLate;
        int started;
        int waitingTicks;
        long tickStarted;
        long spent;

        long now() {
            return clock.getAsLong();
        }

        void reset(long now) {
            enabled = true;
            started = 0;
            spent = 0L;
            tickStarted = now;
            allowLate = false;
        }

        /**
         * Example: 30 ms into the tick, with one start and 3 ms spent, a second start is allowed.
         * At 50 ms none is, unless allowLate is set and started is still 0.
         */
        boolean available(long now) {
            return !enabled
                    || (started < MAX_POPULATIONS_PER_TICK
                    && spent < POPULATION_BUDGET_NANOS
                    && (now - tickStarted < TICK_HEADROOM_NANOS
                    || (allowLate && started == 0)));
        }

        boolean acquire(long now) {
            if (!available(now)) return false;
            if (enabled) started++;
            return true;
        }
    }

    public static final class ChunkListener {
        @SubscribeEvent
        public void tick(TickEvent.ServerTickEvent event) {
            if (event.phase == TickEvent.Phase.START) {
                // Reset the shared budget at the start of every server tick.
                BUDGET.reset(BUDGET.now());
                return;
            }
            // At the end of the tick, drain the queues round-robin, starting
            // from a different world each tick, while budget remains.
            List<World> worlds = new ArrayList<>(QUEUES.keySet());
            if (worlds.isEmpty()) return;
            boolean waiting = false;
            for (FuturaPopulationQueue120 queue : QUEUES.values()) {
                if (!queue.runnable.isEmpty()) {
                    waiting = true;
                    break;
                }
            }
            // On the 20th stalled tick allowLate is set before this tick's drain loop, so one late
            // start can happen immediately. reset clears it at the next tick start, but
            // waitingTicks keeps counting, so it is set again on each later stalled tick.
            if (waiting && BUDGET.started == 0) {
                if (++BUDGET.waitingTicks >= MAX_WAITING_TICKS) {
                    BUDGET.allowLate = true;
                }
            } else {
                BUDGET.waitingTicks = 0;
            }
            // Example: with three worlds and nextWorld 4, draining visits indexes 1, 2, then 0.
            int first = Math.floorMod(nextWorld++, worlds.size());
            for (int i = 0; i < worlds.size()
                    && BUDGET.available(BUDGET.now()); i++) {
                World world = worlds.get((first + i) % worlds.size());
                FuturaPopulationQueue120 queue = QUEUES.get(world);
                if (queue != null && !world.field_72995_K) {
                    queue.drain(world, world.func_72863_F());
                }
            }
            // Any start this tick ends the stall count.
            if (BUDGET.started > 0) {
                BUDGET.waitingTicks = 0;
            }
        }

        @SubscribeEvent
        public void load(ChunkEvent.Load event) {
            if (event.world.field_72995_K) return;
            FuturaPopulationQueue120 queue = QUEUES.get(event.world);
            if (queue != null)
                queue.chunkLoaded(event.world, event.world.func_72863_F(),
                        event.getChunk().field_76635_g, event.getChunk().field_76647_h);
        }

        @SubscribeEvent
        public void unload(ChunkEvent.Unload event) {
            if (event.world.field_72995_K) return;
            FuturaPopulationQueue120 queue = QUEUES.get(event.world);
            if (queue != null) {
                long key = ChunkCoordIntPair.func_77272_a(event.getChunk().field_76635_g,
                        event.getChunk().field_76647_h);
                // The chunk is forgotten; if it loads again without the flag, chunkLoaded queues
                // it anew.
                queue.pending.remove(key);
                queue.runnable.remove(key);
            }
        }

        @SubscribeEvent
        public void unloadWorld(WorldEvent.Unload event) {
            if (event.world.field_72995_K) return;
            FuturaPopulationQueue120 queue = QUEUES.remove(event.world);
            if (queue != null) {
                queue.pending.clear();
                queue.runnable.clear();
            }
            // With no queues left, the budget is disabled and rotation restarts; reset at the next
            // tick start enables it again.
            if (QUEUES.isEmpty()) {
                BUDGET.enabled = false;
                BUDGET.waitingTicks = 0;
                BUDGET.allowLate = false;
                nextWorld = 0;
            }
        }
    }
}

/*
 * Runs at most one nether chunk population per world at a time and defers the rest. begin grants
 * population only when none is active for that world and the 5x5 chunks around the target are
 * loaded. Otherwise it clears the chunk's populated flag and queues its key. A caller that got
 * true must call end afterwards. On the end phase of each server world tick, drain picks at most
 * one queued chunk that is now ready and asks the chunk provider to populate it.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.util.WorldSafety;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public final class NetherPopulationQueue116 {
    private static final Map<World, State> STATES = new WeakHashMap<World, State>();
    /**
     * Guards against subscribing a second instance to the event bus.
     */
    private static boolean registered;

    private static final class State {
        boolean active;
        final LinkedHashSet<Long> pending = new LinkedHashSet<Long>();
    }

    public static void register() {
        if (registered) return;
        registered = true;
        FMLCommonHandler.instance().bus().register(new NetherPopulationQueue116());
    }

    private static long key(int x, int z) {
        // The low mask stops a negative z from sign-extending over x. For example, (1, -1) packs
        // to 0x1_FFFFFFFF, and decoding with >> 32 and an int cast gives back 1 and -1.
        return ((long) x << 32) ^ ((long) z & 0xffffffffL);
    }

    /**
     * Requires all 25 chunks within two chunks of (cx, cz) to be loaded.
     */
    public static boolean ready(World world, int cx, int cz) {
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            if (WorldSafety.getLoadedChunk(world, cx + x, cz + z) == null) return false;
        }
        return true;
    }

    public static boolean begin(World world, int cx, int cz) {
        State state = STATES.get(world);
        if (state == null) {
            state = new State();
            STATES.put(world, state);
        }
        if (!state.active && ready(world, cx, cz)) {
            // The chunk may have been queued by an earlier deferred call, so it is removed once it
            // is allowed to run.
            state.pending.remove(Long.valueOf(key(cx, cz)));
            state.active = true;
            return true;
        }
        // Defer: mark the chunk unpopulated and queue it for a later tick
        Chunk chunk = WorldSafety.getLoadedChunk(world, cx, cz);
        // Throws if the chunk being deferred is not itself loaded.
        if (chunk == null) throw new IllegalStateException("Nether population before chunk residency");
        // Clearing the populated flag keeps drain from discarding the entry, and the chunk is
        // marked modified so the cleared flag is stored.
        chunk.field_76646_k = false;
        chunk.func_76630_e();
        state.pending.add(Long.valueOf(key(cx, cz)));
        return false;
    }

    public static void end(World world) {
        State state = STATES.get(world);
        if (state != null) state.active = false;
    }

    @SubscribeEvent
    public void tick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;
        drain(event.world);
    }

    public static void drain(World world) {
        State state = STATES.get(world);
        // Does nothing while a population is active, including when drain is reached again from
        // inside one.
        if (state == null || state.active) return;
        Long selected = null;
        int inspected = 0;
        Iterator<Long> pending = state.pending.iterator();
        // At most 256 entries are inspected per call. Entries whose chunk is unloaded or already
        // populated are dropped as they are passed.
        while (pending.hasNext() && inspected++ < 256) {
            long current = pending.next().longValue();
            int x = (int) (current >> 32);
            int z = (int) current;
            Chunk chunk = WorldSafety.getLoadedChunk(world, x, z);
            if (chunk == null || chunk.field_76646_k) {
                pending.remove();
                continue;
            }
            if (ready(world, x, z)) {
                selected = Long.valueOf(current);
                pending.remove();
                break;
            }
        }
        // Nothing ready: rotate the head of the queue to the back
        if (selected == null && !state.pending.isEmpty()) {
            Iterator<Long> first = state.pending.iterator();
            Long value = first.next();
            first.remove();
            state.pending.add(value);
        }
        if (selected != null) {
            // At most one chunk is populated per drain. The world's chunk provider is passed both
            // as the provider and as the argument to populate.
            world.func_72863_F().func_73153_a(
                    world.func_72863_F(), (int) (selected.longValue() >> 32),
                    (int) selected.longValue());
        }
    }

    private NetherPopulationQueue116() {}
}

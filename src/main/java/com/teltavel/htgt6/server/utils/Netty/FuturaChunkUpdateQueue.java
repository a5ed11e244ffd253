/*
 * Throttles chunk-update sends. defer keeps only watchers in the same world, with an open
 * connection, and without the location in field_71129_f. It returns false when the caller should
 * send now and true when it has stored the send Runnable under instance. On each server tick end,
 * up to 128 of the oldest entries are run; at tick start the shared budget resets. A world unload
 * drops that world's entries.
 */
package com.teltavel.htgt6.server.utils.Netty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.WorldServer;

public final class FuturaChunkUpdateQueue {
    private static final LinkedHashMap<Object, Entry> pending = new LinkedHashMap<>();
    private static final ChunkUpdateBudget budget = new ChunkUpdateBudget();
    private static boolean registered;
    private static Object draining;

    public static boolean defer(Object instance, WorldServer world, ChunkCoordIntPair location,
                                Collection<?> watchers, int sections, Runnable send) {
        // One instance goes on both buses: the FML bus delivers the tick event and the Forge bus
        // delivers the world unload.
        if (!registered) { FuturaChunkUpdateQueue listener = new FuturaChunkUpdateQueue();
            cpw.mods.fml.common.FMLCommonHandler.instance().bus().register(listener);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(listener); registered = true; }
        List<net.minecraft.entity.player.EntityPlayerMP> recipients = new ArrayList<>();
        boolean writable = true;
        for (Object raw : watchers) {
            net.minecraft.entity.player.EntityPlayerMP player = (net.minecraft.entity.player.EntityPlayerMP) raw;
            if (player.field_70170_p != world || player.field_71135_a == null || !player.field_71135_a.field_147371_a.func_150724_d()
                    || player.field_71129_f.contains(location)) continue;
            recipients.add(player); io.netty.channel.Channel channel = player.field_71135_a.field_147371_a.channel();
            // A single full channel makes the whole batch unwritable, so it is queued.
            if (channel != null && !channel.isWritable()) writable = false;
        }
        if (recipients.isEmpty()) { pending.remove(instance); return false; }
        // Example: with the queue empty and all channels writable, a 3-section batch passes only
        // if each recipient has had at most one batch and at most 13 sections this tick. draining
        // == instance lets a defer call made while that key's entry runs skip the empty-queue
        // rule.
        if ((draining == instance || pending.isEmpty()) && writable && budget.acquire(recipients, sections)) { pending.remove(instance); return false; }
        // Past 4096 keys a new instance is sent at once, but existing keys can still be replaced.
        if (!pending.containsKey(instance) && pending.size() >= 4096) return false;
        pending.put(instance, new Entry(world, watchers, send));
        return true;
    }

    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void tick(cpw.mods.fml.common.gameevent.TickEvent.ServerTickEvent event) {
        if (event.phase == cpw.mods.fml.common.gameevent.TickEvent.Phase.START) { budget.reset(); return; }
        List<Object> keys = new ArrayList<>();
        // Keys are copied first because a send may call defer and change pending while it is
        // iterated.
        for (Object key : pending.keySet()) { keys.add(key); if (keys.size() == 128) break; }
        for (Object key : keys) {
            Entry entry = pending.remove(key); if (entry == null || entry.watchers.isEmpty()) continue;
            // The finally block clears draining even if the send throws.
            draining = key; try { entry.send.run(); } finally { draining = null; }
        }
    }

    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void unload(net.minecraftforge.event.world.WorldEvent.Unload event) {
        Iterator<Entry> it = pending.values().iterator();
        while (it.hasNext()) if (it.next().world == event.world) it.remove();
    }

    private static final class Entry {
        final WorldServer world; final Collection<?> watchers; final Runnable send;
        Entry(WorldServer world, Collection<?> watchers, Runnable send) {
            this.world = world; this.watchers = watchers; this.send = send;
        }
    }
    private FuturaChunkUpdateQueue() {}
}

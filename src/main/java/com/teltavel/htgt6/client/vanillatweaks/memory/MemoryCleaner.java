package com.teltavel.htgt6.client.vanillatweaks.memory;

import com.teltavel.htgt6.client.vanillatweaks.CHAT.ChatManager;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.world.WorldEvent;

/**
 * Releases the client's own caches. Netty and world events only queue a request (1 = partial,
 * 2 = full, a full request wins over partial ones); the client END tick drains the queue and runs
 * the cleanup on the game thread, which owns the GL textures.
 */
public final class MemoryCleaner {
    private static final AtomicInteger REQUEST = new AtomicInteger();

    public static void requestAggressiveCleanup(boolean disconnect) {
        int level = disconnect ? 2 : 1;
        int current;
        do {
            current = REQUEST.get();
            if (current >= level) return;
        } while (!REQUEST.compareAndSet(current, level));
    }

    /** Returns and clears the queued request: 0 none, 1 partial, 2 full. */
    public static int takeCleanupRequestForTick() {
        return REQUEST.getAndSet(0);
    }

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
        requestAggressiveCleanup(true);
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        if (event.world != null && event.world.field_72995_K) requestAggressiveCleanup(false);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ChatManager.tickClientCaches();
        int request = takeCleanupRequestForTick();
        if (request != 0) executeAggressiveCleanup(request == 2);
    }

    /** Runs only on the game thread; a call from elsewhere is put back in the queue. */
    public static void executeAggressiveCleanup(boolean full) {
        if (!Minecraft.func_71410_x().func_152345_ab()) {
            requestAggressiveCleanup(full);
            return;
        }
        ChatManager.releaseCaches(full);
    }
}

package de.velrenex.amunra.tick;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import de.velrenex.amunra.mothership.MothershipWorldData;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Server tick work: requests queued from the network thread run on the server thread at the
 * start of the next server tick, in the order they arrived.
 */
public class TickHandlerServer {
    public static MothershipWorldData mothershipData;
    private static final Queue<Runnable> SERVER_REQUESTS = new ConcurrentLinkedQueue<>();

    public static void enqueueServerRequest(Runnable request) {
        if (request != null) SERVER_REQUESTS.add(request);
    }

    /** Runs every request queued so far; ones queued while this runs wait for the next tick. */
    public static void runServerRequests() {
        for (int pending = SERVER_REQUESTS.size(); pending > 0; pending--) {
            Runnable request = SERVER_REQUESTS.poll();
            if (request == null) break;
            request.run();
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.START) runServerRequests();
    }
}

/*
 * Client-side proxy whose init reserves a block render id and registers one block renderer plus
 * renderers for five entity classes; the cyborg and the boss share RenderCyborg, told apart only
 * by the boolean passed to its constructor.
 */
package com.teltavel.htgt6.endoftheworld.client;

import com.teltavel.htgt6.endoftheworld.BlockFutureBunkerDevice;
import com.teltavel.htgt6.endoftheworld.EntityCitySentryDrone;
import com.teltavel.htgt6.endoftheworld.EntityCyborg;
import com.teltavel.htgt6.endoftheworld.EntityFutureBoss;
import com.teltavel.htgt6.endoftheworld.EntityResistance;
import com.teltavel.htgt6.endoftheworld.EntitySurvivor;
import com.teltavel.htgt6.endoftheworld.FutureProxy;

import cpw.mods.fml.client.registry.RenderingRegistry;

public final class FutureClient extends FutureProxy {
    @Override
    public void init() {
        // Assigned first, so the static field already holds the reserved id when the handler built
        // on the next line is registered.
        BlockFutureBunkerDevice.renderId = RenderingRegistry.getNextAvailableRenderId();
        RenderingRegistry.registerBlockHandler(new RenderBunkerDevice());
        RenderingRegistry.registerEntityRenderingHandler(EntityCyborg.class, new RenderCyborg(false));
        RenderingRegistry.registerEntityRenderingHandler(EntityFutureBoss.class, new RenderCyborg(true));
        RenderingRegistry.registerEntityRenderingHandler(EntityCitySentryDrone.class, new RenderSentryDrone());
        RenderingRegistry.registerEntityRenderingHandler(EntitySurvivor.class, new RenderSurvivor());
        RenderingRegistry.registerEntityRenderingHandler(EntityResistance.class, new RenderResistance());
    }
}

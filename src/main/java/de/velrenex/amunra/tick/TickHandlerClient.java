/*
 * Runs client-side per-tick work: at the end of each client tick it advances shuttle controls,
 * makes sure the current world's provider has a sky renderer that suits its kind, and ticks
 * motherships on the client through the mothership data kept on TickHandlerServer. A separate
 * player-tick handler counts down a shared gravity state counter. Renderer setup is repeated every
 * tick but only changes anything when the expected renderer is missing or still the default one.
 */
package de.velrenex.amunra.tick;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import de.velrenex.amunra.client.ShuttleControls;
import de.velrenex.amunra.mothership.MothershipWorldProvider;
import de.velrenex.amunra.mothership.SkyProviderMothership;
import de.velrenex.amunra.world.AmunraWorldProvider;
import de.velrenex.amunra.world.SkyProviderDynamic;
import de.velrenex.amunra.world.asteroidWorld.AmunRaAsteroidWorldProvider;

import micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider;
import micdoodle8.mods.galacticraft.core.client.CloudRenderer;
import micdoodle8.mods.galacticraft.core.client.SkyProviderOrbit;
import micdoodle8.mods.galacticraft.planets.asteroids.client.SkyProviderAsteroids;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;

public class TickHandlerClient {

    /**
     * Decremented once per END-phase player tick while positive, so a value of 20 reaches 0 after
     * 20 such events and then stays there.
     */
    public static int playerGravityState = 0;

    @SideOnly(Side.CLIENT)
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Each tick fires in a start and an end phase; returning on the start phase keeps all of
        // this work to once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        final Minecraft minecraft = FMLClientHandler.instance().getClient();
        ShuttleControls.tick(minecraft);

        WorldClient world = minecraft.field_71441_e;
        if (world != null) {

            if (world.field_73011_w instanceof AmunraWorldProvider) {
                if (world.field_73011_w.getSkyRenderer() == null) {
                    // Only installed when none is set, so an existing renderer is never replaced
                    // for these worlds.
                    world.field_73011_w.setSkyRenderer(new SkyProviderDynamic((IGalacticraftWorldProvider) world.field_73011_w));
                }

                if (!((AmunraWorldProvider) world.field_73011_w).hasClouds() && world.field_73011_w.getCloudRenderer() == null) {
                    world.field_73011_w.setCloudRenderer(new CloudRenderer());
                }
            } else if (world.field_73011_w instanceof MothershipWorldProvider) {
                if (world.field_73011_w.getSkyRenderer() == null
                        || world.field_73011_w.getSkyRenderer() instanceof SkyProviderOrbit) {
                    // Replacing the orbit renderer as well as null means a renderer already set as
                    // an orbit sky is swapped out. After that the check fails, so the new cloud
                    // renderer is created only once per provider.
                    world.field_73011_w.setSkyRenderer(new SkyProviderMothership((IGalacticraftWorldProvider) world.field_73011_w));
                    // add clouds!
                    world.field_73011_w.setCloudRenderer(new CloudRenderer());
                }

            } else if (world.field_73011_w instanceof AmunRaAsteroidWorldProvider) {
                if (world.field_73011_w.getSkyRenderer() == null
                        || world.field_73011_w.getSkyRenderer() instanceof SkyProviderAsteroids) {
                    // The same swap for asteroid worlds, replacing a missing or default asteroid
                    // sky with the dynamic one.
                    world.field_73011_w.setSkyRenderer(new SkyProviderDynamic((IGalacticraftWorldProvider) world.field_73011_w));
                }
            }

            if (world.field_72995_K) {
                // The mothership data is static state owned by TickHandlerServer; the null check
                // skips client ticking until it has been assigned.
                if (TickHandlerServer.mothershipData != null) {
                    TickHandlerServer.mothershipData.tickAllMothershipsClient();
                }
            }
        }
    }

    @SideOnly(Side.CLIENT)
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (playerGravityState > 0) {
            if (event.phase == TickEvent.Phase.END) {
                playerGravityState--;
            }
        }
    }
}

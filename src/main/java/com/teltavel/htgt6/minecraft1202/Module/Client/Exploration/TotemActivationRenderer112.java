/*
 * Client-side totem effect driven by one static countdown. activate sets the countdown to DURATION
 * and plays the sound when a local player exists and the totem item is registered. The tick
 * handler, registered as an instance, lowers the countdown once per client tick. While the
 * countdown is positive, it spawns four particles in a ring around the player.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationContent112;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/**
 * The totem of undying saving the local player: its sound plays at once and a burst of particles
 * rises around the player over the 40 ticks of the animation.
 */
@SideOnly(Side.CLIENT)
public final class TotemActivationRenderer112 {
    public static final int DURATION = 40;
    private static int remaining;

    /** From PacketTotemActivation112, on the client thread. */
    public static void activate() {
        // The countdown is reset even when no sound plays, so the particles still run once a
        // player exists.
        remaining = DURATION;
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        if (player != null && ExplorationContent112.totemOfUndying != null)
            player.func_85030_a("htgt6:item.totem.use", 1.0F, 1.0F);
    }

    public static int remaining() {
        return remaining;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each tick lowers the count once rather than twice.
        if (event.phase != TickEvent.Phase.END || remaining <= 0) return;
        remaining--;
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        // With no player the countdown is cleared, so the rest of the animation is dropped.
        if (player == null) { remaining = 0; return; }
        for (int i = 0; i < 4; i++) {
            double angle = player.func_70681_au().nextDouble() * Math.PI * 2.0D;
            // Particles rise as the count falls, in a ring of radius 0.6. On the first tick
            // remaining is 39, giving 0.95 below the player's y; on the last tick it is 0, giving
            // 1.0 above it.
            player.field_70170_p.func_72869_a("happyVillager", player.field_70165_t + Math.cos(angle) * 0.6D,
                    player.field_70163_u - 1.0D + (DURATION - remaining) * 0.05D, player.field_70161_v + Math.sin(angle) * 0.6D,
                    0.0D, 0.1D, 0.0D);
        }
    }
}

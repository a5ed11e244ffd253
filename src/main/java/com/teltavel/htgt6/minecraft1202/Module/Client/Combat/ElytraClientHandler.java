/*
 * Watches the jump key on each client tick. It sends a start packet to the server when jump goes
 * from up to down while a player exists, no screen is open, and ElytraFlight.canStart allows it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ElytraFlight;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketElytraStart;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatUpdate;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/** Pressing jump again in mid-air with a usable elytra asks the server to start gliding. */
@SideOnly(Side.CLIENT)
public final class ElytraClientHandler {
    private boolean jumpWasDown;

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent event) {
        // Both phases fire every tick. Filtering to END keeps jumpWasDown updated once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;
        boolean jump = mc.field_71474_y.field_74314_A.func_151470_d();
        boolean pressed = jump && !jumpWasDown;
        // Updated before the early return, so a key held through an open screen isn't seen as a
        // fresh press once the screen closes.
        jumpWasDown = jump;
        if (player == null || mc.field_71462_r != null || !pressed) return;
        if (ElytraFlight.canStart(player)) {
            CombatUpdate.NETWORK.sendToServer(new PacketElytraStart());
        }
    }
}

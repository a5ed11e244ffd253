/*
 * Applies spectator state on the client. Incoming SpectatorState120 packets are queued by entity
 * id. At the start of each client tick, the handler forces the local flight flag through
 * Spectator120's rule, then tries each queued state: it tags the entity's data and, for the local
 * player, switches the camera entity. A state whose entity is not yet available is retried every
 * tick and dropped after 200 ticks. Render handlers hide spectating players, and hide the block
 * overlay and hand while the local player spectates.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Spectator120;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.SpectatorState120;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.WorldSettings;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;

@SideOnly(Side.CLIENT)
public final class SpectatorClient120 {
    private static final ConcurrentHashMap<Integer,SpectatorState120> pending =
            new ConcurrentHashMap<Integer, SpectatorState120>();
    /**
     * Game mode id of the local player; it is -1 until a mode arrives and again after a
     * disconnect.
     */
    private static int clientMode = -1;

    public static void modeChanged(WorldSettings.GameType mode) { clientMode = mode.func_77148_a(); }

    public static boolean flight(boolean proposed) {
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        return Spectator120.flightState(proposed, clientMode, player != null && player.field_71075_bZ.field_75101_c);
    }

    public static boolean blocked() { return Spectator120.is(Minecraft.func_71410_x().field_71439_g); }
    public static void queue(SpectatorState120 p) {
        // Holds at most 1024 pending ids, but an update for an id that is already waiting is still
        // accepted and replaces the older state.
        if (pending.size() < 1024 || pending.containsKey(Integer.valueOf(p.id))) pending.put(Integer.valueOf(p.id), p);
    }

    @SubscribeEvent public void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.START) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) return;
        minecraft.field_71439_g.field_71075_bZ.field_75100_b = flight(minecraft.field_71439_g.field_71075_bZ.field_75100_b);
        for (Integer id : pending.keySet()) {
            SpectatorState120 p = pending.get(id);
            if (p == null) continue;
            if (++p.waitTicks > 200) { pending.remove(id,p); continue; }
            if (p.dimension != minecraft.field_71439_g.field_71093_bK) continue;
            Entity entity = minecraft.field_71441_e.func_73045_a(id.intValue());
            if (entity == null) continue;
            entity.getEntityData().func_74757_a("HTGT6Spectator120", p.active);
            if (entity == minecraft.field_71439_g) {
                if (p.active && p.camera >= 0) {
                    Entity camera = minecraft.field_71441_e.func_73045_a(p.camera);
                    // If the camera entity is not loaded yet, the state stays queued and is
                    // retried next tick, even though the data flag has already been written.
                    if (!(camera instanceof EntityLivingBase)) continue;
                    minecraft.field_71451_h = (EntityLivingBase)camera;
                } else minecraft.field_71451_h = minecraft.field_71439_g;
            }
            // The two-argument remove drops the entry only while it still maps to this state, so a
            // newer state queued in the meantime survives.
            pending.remove(id,p);
        }
    }

    @SubscribeEvent public void disconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent e) { pending.clear(); clientMode = -1; }
    @SubscribeEvent public void overlay(RenderBlockOverlayEvent e) { if (blocked()) e.setCanceled(true); }
    @SubscribeEvent public void render(RenderPlayerEvent.Pre e) { if (Spectator120.is(e.entityPlayer)) e.setCanceled(true); }
    @SubscribeEvent public void hand(RenderHandEvent e) { if (Spectator120.is(Minecraft.func_71410_x().field_71439_g)) e.setCanceled(true); }
}

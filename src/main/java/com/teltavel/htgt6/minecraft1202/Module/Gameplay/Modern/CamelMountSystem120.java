/*
 * Carries camel dash requests from the network to the server tick. init registers
 * PacketCamelDash120 on the channel and this class on the FML bus. enqueueDash stores one clamped
 * power per player, and tick drains these at the end of each server tick, passing each to the
 * ridden EntityCamel120 while the pairing still holds.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamel120;
import com.teltavel.htgt6.minecraft1202.Module.Network.Modern.PacketCamelDash120;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.MathHelper;

public final class CamelMountSystem120 {
    public static final String CHANNEL = "MC1202_Camel";
    public static final SimpleNetworkWrapper NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel(CHANNEL);
    private static final ConcurrentHashMap<EntityPlayerMP, Integer> PENDING = new ConcurrentHashMap<EntityPlayerMP, Integer>();
    private static boolean initialized;

    /**
     * Synchronized, and does nothing on a repeat call. The packet uses discriminator 0 and is
     * handled on the server side.
     */
    public static synchronized void init() { if (initialized) return; NETWORK.registerMessage(PacketCamelDash120.Handler.class, PacketCamelDash120.class, 0, Side.SERVER); FMLCommonHandler.instance().bus().register(new CamelMountSystem120()); initialized = true; }

    /**
     * Power is clamped to 0..90, so 120 becomes 90 and -5 becomes 0. A second request before the
     * next tick replaces the first.
     */
    public static void enqueueDash(EntityPlayerMP player, int power) { PENDING.put(player, MathHelper.func_76125_a(power, 0, 90)); }

    /**
     * Each entry is removed before it is checked, so a rejected request is dropped, not retried.
     * The camel must share the player's world, pass func_70089_S and have this player in
     * field_70153_n.
     */
    @SubscribeEvent public void tick(TickEvent.ServerTickEvent event) { if (event.phase != TickEvent.Phase.END) return; for (EntityPlayerMP player : PENDING.keySet()) { Integer power = PENDING.remove(player); if (power == null || player.field_70170_p == null || player.field_70170_p.field_72995_K || !player.func_70089_S()|| !player.field_70170_p.field_73010_i.contains(player) || !(player.field_70154_o instanceof EntityCamel120)) continue; EntityCamel120 camel = (EntityCamel120) player.field_70154_o; if (camel.field_70170_p == player.field_70170_p && camel.func_70089_S() && camel.field_70153_n == player) camel.requestDash(power); } }

    /**
     * Logging out drops any pending entry so the map does not keep holding the player.
     */
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent event) { PENDING.remove(event.player); }

    private CamelMountSystem120() {
    }
}

/*
 * Checks the offhand swap packet without a network connection. Probe builds a server player and a
 * client player that share one GameProfile and one WorldServer. It adds the server player to the
 * server's player list and makes the client player Minecraft's current player. Packets sent
 * through OffhandSystem.NETWORK then have a player on each side. The server starts with an elytra
 * in hotbar slot 2 and a shield in the offhand, the client with only the elytra. Two swap packets
 * are sent, both players' hands are read after each one, and the finally block undoes both
 * registrations.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** The swap key's packet swaps hotbar slot and offhand on the server, and the sync packet mirrors both on the client. */
class PacketSwapOffhandTest {
    public static class Probe implements Callable<String> {
        /**
         * Describes hotbar slot 2 and the offhand as main/off, each one '-', 'elytra' or, for any
         * other item, 'shield'.
         */
        private static String hands(EntityPlayer player) {
            ItemStack main = player.field_71071_by.field_70462_a[2], off = OffhandHooks.getOffhand(player);
            return (main == null ? "-" : main.func_77973_b() == CombatContent.elytra ? "elytra" : "shield") + "/"
                    + (off == null ? "-" : off.func_77973_b() == CombatContent.elytra ? "elytra" : "shield");
        }

        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            GameProfile profile = new GameProfile(UUID.randomUUID(), "swapper");
            EntityPlayerMP server = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, profile, new ItemInWorldManager());
            EntityClientPlayerMP client = new EntityClientPlayerMP(world, profile);
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(server);
            // The client player replaces Minecraft's current player, and the finally block sets it
            // back to null rather than to any earlier value.
            Minecraft.func_71410_x().field_71439_g = client;
            try {
                server.field_71071_by.field_70462_a[2] = new ItemStack(CombatContent.elytra);
                OffhandHooks.setOffhand(server, new ItemStack(CombatContent.shield));
                // The client starts without a shield, so a shield in its hands afterwards can only
                // have come from the sync.
                client.field_71071_by.field_70462_a[2] = new ItemStack(CombatContent.elytra);
                // PacketSwapOffhand(1, 2) is sent first. Afterwards both sides are expected to
                // read shield/elytra: the shield in hotbar slot 2 and the elytra in the offhand.
                OffhandSystem.NETWORK.sendToServer(new PacketSwapOffhand(1, 2));
                String first = hands(server) + " " + hands(client);
                // The second packet, with 2 and 9, is expected to leave both players unchanged,
                // still shield/elytra.
                OffhandSystem.NETWORK.sendToServer(new PacketSwapOffhand(2, 9));
                return first + " " + hands(server) + " " + hands(client);
            } finally {
                // The registrations are undone even if a send throws, so later calls in the same
                // start do not find the extra player.
                MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.remove(server);
                Minecraft.func_71410_x().field_71439_g = null;
            }
        }
    }

    @Test
    void swapReachesTheServerAndItsSyncTheClient() throws Exception {
        assertEquals("shield/elytra shield/elytra shield/elytra shield/elytra", Launched.call(Probe.class), Launched.log());
    }
}

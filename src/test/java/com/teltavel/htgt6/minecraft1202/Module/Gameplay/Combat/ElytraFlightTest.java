/*
 * Builds a matching pair of players: a server player in the overworld and a client player in a
 * fresh client world that shares its profile and entity id. Both are put high in the air, falling
 * with an elytra, and the client one is installed as the game's player. Holding jump and ticking
 * ElytraClientHandler sends the glide request; server player ticks then show the glide running and
 * ending on landing. The finally block undoes each global change, so later scenarios see no held
 * key, no extra player list entry and no client player or world.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Client.Combat.ElytraClientHandler;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** On the client, jump in mid-air with an elytra asks the server to glide; the server's state comes back to the client. */
class ElytraFlightTest {
    public static class Probe implements Callable<String> {
        /**
         * Puts a player at height 100, off the ground and falling at 0.5 per tick, with an elytra
         * at armour index 2. Both sides get the same state so their checks agree.
         */
        private static void falling(EntityPlayer player) {
            player.func_70107_b(0, 100, 0);
            player.field_70122_E = false;
            player.field_70181_x = -0.5D;
            player.field_71071_by.field_70460_b[2] = new ItemStack(CombatContent.elytra);
        }

        @Override
        public String call() throws Exception {
            GameProfile profile = new GameProfile(UUID.randomUUID(), "glider");
            EntityPlayerMP server = new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0), profile, new ItemInWorldManager());
            WorldClient world = new WorldClient();
            world.field_72995_K = true;
            // The client world borrows the server overworld's field_73011_w instead of having its
            // own.
            world.field_73011_w = DimensionManager.getWorld(0).field_73011_w;
            EntityClientPlayerMP client = new EntityClientPlayerMP(world, profile);
            // Copying the server player's id onto the client player by reflection gives both
            // players the same entity id, so an id lookup on either side finds the matching
            // player.
            Field id = Entity.class.getDeclaredField("entityId");
            id.setAccessible(true);
            id.setInt(client, server.func_145782_y());
            world.func_72838_d(client);
            falling(server);
            falling(client);
            Minecraft mc = Minecraft.func_71410_x();
            // The server player is added to the server's player list for this scenario only; the
            // finally block removes it.
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(server);
            mc.field_71439_g = client;
            mc.field_71441_e = world;
            try {
                // Jump is held down during the single client handler tick, while the player is in
                // mid-air.
                KeyBinding.func_74510_a(mc.field_71474_y.field_74314_A.func_151463_i(), true);
                new ElytraClientHandler().tick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                // Both sides report flying right after the one client tick: the request reached
                // the server, and the server's state came back to the client.
                String started = ElytraFlight.isFlying(server) + " " + ElytraFlight.isFlying(client);
                FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, server));
                // After one server player tick the glide has lasted one tick, and the player falls
                // slower than the starting 0.5 downward.
                String glide = ElytraFlight.flightTicks(server) + " " + (server.field_70181_x > -0.5D);
                // The player is marked as landed before the next tick, which must end the glide on
                // both sides.
                server.field_70122_E = true;
                FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, server));
                return started + " " + glide + " " + ElytraFlight.isFlying(server) + " " + ElytraFlight.isFlying(client);
            } finally {
                KeyBinding.func_74510_a(mc.field_71474_y.field_74314_A.func_151463_i(), false);
                MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.remove(server);
                mc.field_71439_g = null;
                mc.field_71441_e = null;
            }
        }
    }

    @Test
    void jumpInMidAirStartsTheGlideOnBothSidesAndLandingEndsIt() throws Exception {
        // Started on both sides, one glide tick with a slowed fall, then stopped on both sides
        // after landing.
        assertEquals("true true 1 true false false", Launched.call(Probe.class), Launched.log());
    }
}

/*
 * Probe creates a server player, posts the same right-click event in mode 0 and then in mode 3,
 * and tries 4 points of damage. It then builds a bare client world and a client player carrying
 * the server player's entity id, and installs both in the Minecraft singleton. With those in place
 * it fires a server player tick end and then a client tick start through SpectatorClient120. The
 * expected "false true false true true" means the mode 0 click is not cancelled, the mode 3 click
 * is cancelled, the damage is refused, field_70145_X is set and Spectator120.is reports the client
 * as spectating.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.SpectatorClient120;
import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** A server player in mode 3 can't interact or be hurt, and its client learns it spectates. */
class Spectator120Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() throws Exception {
            WorldServer overworld = DimensionManager.getWorld(0);
            GameProfile profile = new GameProfile(UUID.randomUUID(), "ghost");
            EntityPlayerMP server = new EntityPlayerMP(MinecraftServer.func_71276_C(), overworld, profile, new ItemInWorldManager());
            // Mode 0 first gives a baseline in which the same kind of click stays uncancelled.
            server.func_71033_a(WorldSettings.GameType.func_77146_a(0));
            PlayerInteractEvent before = new PlayerInteractEvent(server, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, 0, 64, 0, 1, overworld);
            MinecraftForge.EVENT_BUS.post(before);
            server.func_71033_a(WorldSettings.GameType.func_77146_a(3));
            PlayerInteractEvent click = new PlayerInteractEvent(server, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, 0, 64, 0, 1, overworld);
            MinecraftForge.EVENT_BUS.post(click);
            boolean hurt = server.func_70097_a(DamageSource.field_76377_j, 4.0F);

            WorldClient world = new WorldClient();
            world.field_72995_K = true;
            world.field_73011_w = overworld.field_73011_w;
            EntityClientPlayerMP client = new EntityClientPlayerMP(world, profile);
            // entityId is private in Entity, so it is set by reflection; the shared id is the only
            // link between the client copy and the server player here.
            Field id = Entity.class.getDeclaredField("entityId");
            id.setAccessible(true);
            id.setInt(client, server.func_145782_y());
            world.func_72838_d(client);
            Minecraft mc = Minecraft.func_71410_x();
            mc.field_71439_g = client;
            mc.field_71441_e = world;
            try {
                // The server-side player tick is posted before the client tick, so the client tick
                // runs after the server side has handled this player in mode 3.
                FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, server));
                new SpectatorClient120().tick(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                return before.isCanceled() + " " + click.isCanceled() + " " + hurt + " " + server.field_70145_X + " " + Spectator120.is(client);
            } finally {
                mc.field_71439_g = null;
                mc.field_71441_e = null;
            }
        }
    }

    @Test
    void spectatorIsFilteredAndItsClientIsTold() throws Exception {
        assertEquals("false true false true true", Launched.call(Probe.class), Launched.log());
    }
}

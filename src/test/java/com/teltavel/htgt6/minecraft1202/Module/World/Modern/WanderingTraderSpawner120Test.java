/*
 * Probes in their own start, with a temporary home, drive the overworld's ticks and count
 * wandering traders and trader llamas around a player standing on stone. The first probe forces
 * every random roll to succeed and ticks up to SPAWN_INTERVAL, counting before and after the last
 * tick. The second probe sets the spawn data's delays to 1 before each tick, so every tick makes
 * an attempt, and swaps in a Random that makes the first three rolls fail. It records the spawn
 * chance and the counts after each attempt.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Data.Modern.WanderingTraderSpawnData120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityTraderLlama120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWanderingTrader120;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.nio.file.Path;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** After the start, the overworld's ticks bring a wandering trader and its two llamas to a player once a day has passed. */
class WanderingTraderSpawner120Test {
    /**
     * This is the temporary directory handed to Launched.alone, so each test gets a separate
     * start.
     */
    @TempDir
    Path home;

    public static class Probe implements Callable<String> {
        /**
         * The counts are returned as "traders/llamas" over all entities loaded in the world.
         */
        static String count(WorldServer world) {
            int traders = 0, llamas = 0;
            for (Object entity : world.field_72996_f) {
                if (entity instanceof EntityWanderingTrader120) traders++;
                if (entity instanceof EntityTraderLlama120) llamas++;
            }
            return traders + "/" + llamas;
        }

        /** The overworld with stone around the origin and a player standing on it. */
        static WorldServer ground() {
            WorldServer world = DimensionManager.getWorld(0);
            // Stone is set at y 63 over an 80x80 block square from -8 to 71 on both x and z, with
            // flag 2, so there is solid ground around the player.
            for (int x = -8; x < 72; x++) for (int z = -8; z < 72; z++) world.func_147465_d(x, 63, z, Blocks.field_150348_b, 0, 2);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "p"), new ItemInWorldManager());
            // The player stands at block (0, 64, 0), on top of the stone layer.
            player.func_70107_b(0.5D, 64D, 0.5D);
            world.func_72838_d(player);
            return world;
        }

        @Override
        public String call() {
            WorldServer world = ground();
            world.field_73012_v = new Random() {
                @Override protected int next(int bits) { return 0; } // every roll succeeds
            };
            TickEvent.WorldTickEvent tick = new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world);
            // Only SPAWN_INTERVAL-1 ticks are posted here, so "before" captures the state one tick
            // short of the interval.
            for (int t = 1; t < WanderingTraderSpawner120.SPAWN_INTERVAL; t++) FMLCommonHandler.instance().bus().post(tick);
            String before = count(world);
            // The single tick that reaches the interval should bring one trader and two llamas,
            // giving "0/0 1/2".
            FMLCommonHandler.instance().bus().post(tick);
            return before + " " + count(world);
        }
    }

    @Test
    void traderArrivesAfterTheSpawnDelay() throws Exception {
        assertEquals("0/0 1/2", Launched.alone(false, home, Probe.class), Launched.log());
    }

    /** Each attempt raises the chance by 25 up to 75; a spawn resets it, and no second trader comes while one lives. */
    public static class Chance implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = Probe.ground();
            WanderingTraderSpawnData120 data = WanderingTraderSpawnData120.get(world);
            TickEvent.WorldTickEvent tick = new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world);
            StringBuilder out = new StringBuilder();
            for (int attempt = 0; attempt < 6; attempt++) {
                int roll = attempt < 3 ? 1 : 0; // the first three rolls fail, the rest succeed
                world.field_73012_v = new Random() {
                    @Override protected int next(int bits) { return roll; }
                };
                // Both delays are set back to 1 before every tick, so each posted tick reaches a
                // spawn attempt rather than waiting out a countdown.
                data.tickDelay = 1;
                data.spawnDelay = 1;
                FMLCommonHandler.instance().bus().post(tick);
                // Each entry is "chance/traders/llamas".
                out.append(data.spawnChance).append('/').append(Probe.count(world)).append(' ');
            }
            return out.toString().trim();
        }
    }

    @Test
    void chanceGrowsUntilASpawnAndALivingTraderBlocksTheNext() throws Exception {
        // The chance starts at 25. The first fail raises it to 50, the second to 75, and the third
        // leaves it capped at 75. The first success spawns a trader and resets the chance to 25.
        // The next two ticks raise it to 50 and then 75 while the living trader blocks a second
        // spawn, so the counts stay 1/2.
        assertEquals("50/0/0 75/0/0 75/0/0 25/1/2 50/1/2 75/1/2", Launched.alone(false, home, Chance.class), Launched.log());
    }
}

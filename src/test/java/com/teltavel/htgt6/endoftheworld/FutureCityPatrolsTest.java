/*
 * Checks that a city plot's sentry patrol arrives late. Probe finds a city centre, lays flat
 * ground and sets difficulty to PEACEFUL. It populates the centre and then the first plot whose
 * allowedMobs has bit 4 set, restoring the difficulty afterwards. It adds a fresh player at that
 * plot and sets the world time twice. A tick one past a multiple of 40 spawns nothing. A tick on a
 * multiple of 40 spawns the plot's mobs, including exactly one EntityCitySentryDrone in the plot's
 * chunk.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** A city plot built while spawning was off gets its sentry patrol once a player comes near. */
class FutureCityPatrolsTest {
    @Test
    void sentryPatrolsSpawnNearAPlayer() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            FutureSettlementLayout layout = new FutureSettlementLayout(future.func_72905_C());
            FutureCityLayout.Plot city = null;
            // The outer loop over chunk x from 3000 has no bound. Chunk z is scanned from 3000 to
            // 3099.
            for (int cx = 3000; city == null; cx++) for (int cz = 3000; cz < 3100 && city == null; cz++) {
                FutureCityLayout.Plot p = layout.cities().at(cx, cz);
                if (p != null && p.isCenter) city = p;
            }
            FutureStructuresTest.Ground ground = new FutureStructuresTest.Ground(future);
            MinecraftForge.EVENT_BUS.register(ground);
            EnumDifficulty difficulty = future.field_73013_u;
            // PEACEFUL is set only while populating, so the plot is built with nothing spawned
            // yet.
            future.field_73013_u = EnumDifficulty.PEACEFUL;
            FutureCityData.Plot plot = null;
            try {
                FutureStructuresTest.populate(future, city.x, city.z);
                for (FutureCityData.Plot p : FutureCityData.get(future).city(city.cityId).plots)
                    if ((p.allowedMobs & 4) != 0 && plot == null) plot = p;
                FutureStructuresTest.populate(future, plot.x, plot.z);
            } finally {
                // The difficulty and the Ground handler are restored in finally, even if
                // population throws.
                future.field_73013_u = difficulty;
                MinecraftForge.EVENT_BUS.unregister(ground);
            }
            assertTrue(plot.placed);
            assertEquals(0, plot.mobs, "nothing spawns while spawning is off");
            assertTrue((plot.allowedMobs & 4) != 0, "the plot keeps its sentry post");

            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), future, new GameProfile(UUID.randomUUID(), "walker"), new ItemInWorldManager());
            // The player stands at the plot chunk's centre at y 80.
            player.func_70012_b(plot.x * 16 + 8.5, 80, plot.z * 16 + 8.5, 0, 0);
            future.func_72838_d(player);
            try {
                // The value is one past the next multiple of 40 above func_82737_E. From 1000 it
                // is (25 + 1) * 40 + 1 = 1041.
                future.func_72912_H().func_82572_b((future.func_82737_E() / 40 + 1) * 40 + 1);
                tick(future);
                assertEquals(0, plot.mobs, "patrols wait for the fortieth tick");
                // This is the next multiple of 40 above func_82737_E. From 1041 it is (26 + 1) *
                // 40 = 1080.
                future.func_72912_H().func_82572_b((future.func_82737_E() / 40 + 1) * 40);
                tick(future);
                assertEquals(plot.allowedMobs, plot.mobs);
                int drones = 0;
                for (Object o : future.field_72996_f)
                    if (o instanceof EntityCitySentryDrone d && (int) Math.floor(d.field_70165_t) >> 4 == plot.x && (int) Math.floor(d.field_70161_v) >> 4 == plot.z) drones++;
                assertEquals(1, drones);
            } finally {
                // The player is removed in finally so later probes do not see it.
                future.func_72900_e(player);
            }
        }

        private static void tick(WorldServer world) {
            // This posts an END-phase server world tick directly on the FML bus.
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
        }
    }
}

/*
 * Drives the server's overworld weather step by step from inside a Futura client start and checks
 * that the HUD's weather value follows each step. The probe saves the player's position, the world
 * info's two weather flags and the world time, turns the weather cycle off and fixes the time. It
 * then alternates a change on the server with weatherAfterATick, which ticks once and reads the
 * HUD through InfoHudServerTimeTest.hud. The finally block puts back everything it saved and turns
 * the cycle on again, so later tests in the shared start find the world as it was.
 */
package com.teltavel.htgt6.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/**
 * In a Futura client start, as the server's overworld weather changes, the HUD's weather follows: rain on the plains,
 * thunder, snow on the ice plains, rain again at once for a player back from the End, and clear when the rain ends.
 */
class InfoHudServerWeatherTest {
    @Test
    void theHudReadsTheServersWeather() throws Exception {
        assertEquals("Дождь Гроза Снег Дождь Ясно", Launched.call(true, "futura", Probe.class), Launched.log());
    }

    public static class Probe implements Callable<String> {
        @Override
        public String call() throws Exception {
            WorldServer world = DimensionManager.getWorld(0);
            WorldInfo info = world.func_72912_H();
            EntityPlayerMP player = Launched.player();
            // Kept as an array so the finally block can return the player to exactly where it
            // stood.
            double[] was = {player.field_70165_t, player.field_70163_u, player.field_70161_v};
            boolean rain = info.func_76059_o(), thunder = info.func_76061_m();
            long time = world.func_72820_D();
            // The weather stays as the probe sets it; by day.
            Loader.instance().type("gamerule doWeatherCycle false");
            // A fixed time of day, so every reading is taken by day; the saved time goes back in
            // finally.
            world.func_72877_b(6000L);
            try {
                // Both biome columns are found once, before any change, and each later teleport
                // reuses them; the half-block offsets centre the player on the column.
                int[] plains = Launched.nearest(world, "Plains"), snowy = Launched.nearest(world, "Ice Plains");
                StringBuilder seen = new StringBuilder();
                player.func_70634_a(plains[0] + 0.5D, world.func_72825_h(plains[0], plains[1]), plains[1] + 0.5D);
                info.func_76084_b(true);
                seen.append(weatherAfterATick());
                info.func_76069_a(true);
                seen.append(' ').append(weatherAfterATick());
                info.func_76069_a(false);
                player.func_70634_a(snowy[0] + 0.5D, world.func_72825_h(snowy[0], snowy[1]), snowy[1] + 0.5D);
                seen.append(' ').append(weatherAfterATick());
                player.func_70634_a(plains[0] + 0.5D, world.func_72825_h(plains[0], plains[1]), plains[1] + 0.5D);
                // A trip to the End and back, with one server tick between, checks that a
                // returning player's HUD has the weather after a single tick rather than waiting
                // for the next weather change.
                Launched.toTheEnd();
                Loader.instance().tick();
                MinecraftServer.func_71276_C().func_71203_ab().transferPlayerToDimension(player, 0, new Teleporter(world));
                seen.append(' ').append(weatherAfterATick());
                info.func_76084_b(false);
                seen.append(' ').append(weatherAfterATick());
                return seen.toString();
            } finally {
                info.func_76084_b(rain);
                info.func_76069_a(thunder);
                world.func_72877_b(time);
                Loader.instance().type("gamerule doWeatherCycle true");
                player.func_70634_a(was[0], was[1], was[2]);
                Loader.instance().tick();
            }
        }

        /**
         * One tick between each server change and the HUD read; if a step needed more, the result
         * would show the previous word in its place.
         */
        private static String weatherAfterATick() throws Exception {
            Loader.instance().tick();
            return InfoHudServerTimeTest.hud().get("weather");
        }
    }
}

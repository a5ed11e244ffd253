/*
 * Drives the overworld's weather by calling the world's own weather update through reflection and
 * checks the durations its timers get. After both flags and timers are cleared, one host tick must
 * give each timer a fresh duration; rain must then start and stop, and thunder must start and
 * stop, each new timer in its range, with a cauldron check while it rains. Between these steps
 * doWeatherCycle is set false, and 180000 updates must change nothing. Each step starts from the
 * state the one before left, so order matters. The finally block restores the rule, the flags, the
 * timers and the entity set.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/**
 * In a server start whose overworld's weather timers have run out, as in a new world, the world's own weather tick gives
 * them new durations, so rain begins and ends by itself, and so does thunder; in that rain a cauldron on the plains fills,
 * and while an operator has set doWeatherCycle false the weather stays as it was.
 */
class WeatherCycleTest {
    @Test
    void rainAndThunderComeAndGoByThemselvesUnlessTheRuleHoldsThem() throws Exception {
        assertEquals("timers true | rain true true | cauldron true | held true | dry true true | thunder true true | calm true true",
                Launched.call(Probe.class), Launched.log());
    }

    public static class Probe implements Callable<String> {
        private WorldServer world;
        private Method weather;

        public String call() throws Exception {
            world = DimensionManager.getWorld(0);
            WorldInfo info = world.func_72912_H();
            // The private weather update is called by reflection, so the test can run many weather
            // steps without full world ticks.
            weather = World.class.getDeclaredMethod("func_72979_l");
            weather.setAccessible(true);
            // The flags, timers, rule value and entity set are saved here so the finally block can
            // put the shared world back.
            boolean rained = info.func_76059_o(), thundered = info.func_76061_m();
            int rain = info.func_76083_p(), thunder = info.func_76071_n();
            String rule = world.func_82736_K().func_82767_a("doWeatherCycle");
            java.util.Set<Object> entities = new java.util.HashSet<>(world.field_72996_f);
            EntityPlayerMP player = new EntityPlayerMP(net.minecraft.server.MinecraftServer.func_71276_C(), world,
                    new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "watcher"), new net.minecraft.server.management.ItemInWorldManager());
            // The player stands on the top block of column 0,0. cauldronFills works on the columns
            // within 16 blocks of this spot.
            player.func_70107_b(0.5D, world.func_72825_h(0, 0), 0.5D);
            world.func_72838_d(player);
            try {
                // Both flags false and both timers at 0 is the state the next update must answer
                // by handing out new durations.
                info.func_76084_b(false);
                info.func_76069_a(false);
                info.func_76080_g(0);
                info.func_76090_f(0);
                Loader.instance().tick();
                // While it is clear, a timer that ran out gets 12000 to 179999 ticks, so after one
                // host tick both must lie in that range.
                StringBuilder out = new StringBuilder("timers " + (within(info.func_76083_p(), 12000, 179999) && within(info.func_76071_n(), 12000, 179999)));
                // Once rain is on, its timer must hold a raining duration of 12000 to 23999.
                out.append(" | rain ").append(until(info::func_76059_o)).append(" ").append(within(info.func_76083_p(), 12000, 23999));
                out.append(" | cauldron ").append(cauldronFills());
                Loader.instance().type("gamerule doWeatherCycle false");
                // The timers and the thunder flag are read after the rule is set false, so the
                // held check compares against the exact state the rule froze.
                int left = info.func_76083_p(), thunderLeft = info.func_76071_n();
                boolean thundering = info.func_76061_m();
                // 180000 updates outlast the longest duration, 179999, so any update that still
                // ran would have changed a timer or a flag.
                for (int i = 0; i < 180000; i++) weather.invoke(world);
                out.append(" | held ").append(info.func_76059_o() && info.func_76061_m() == thundering && info.func_76083_p() == left && info.func_76071_n() == thunderLeft);
                Loader.instance().type("gamerule doWeatherCycle true");
                // After rain ends, the new clear duration must again be 12000 to 179999.
                out.append(" | dry ").append(until(() -> !info.func_76059_o())).append(" ").append(within(info.func_76083_p(), 12000, 179999));
                // If thunder is already on, it is first run out, so the next check sees thunder
                // start from off.
                if (info.func_76061_m()) until(() -> !info.func_76061_m());
                // A thunderstorm's duration must be 3600 to 15599 ticks.
                out.append(" | thunder ").append(until(info::func_76061_m)).append(" ").append(within(info.func_76071_n(), 3600, 15599));
                out.append(" | calm ").append(until(() -> !info.func_76061_m())).append(" ").append(within(info.func_76071_n(), 12000, 179999));
                return out.toString();
            } finally {
                Loader.instance().type("gamerule doWeatherCycle " + rule);
                info.func_76084_b(rained);
                info.func_76069_a(thundered);
                info.func_76080_g(rain);
                info.func_76090_f(thunder);
                world.func_72900_e(player);
                // The loop walks a copy of the entity list, because removing entities may change
                // the world's own list. Any entity not in the set saved at the start is removed.
                for (Object o : new java.util.ArrayList<Object>(world.field_72996_f))
                    if (!entities.contains(o)) world.func_72900_e((net.minecraft.entity.Entity) o);
            }
        }

        private static boolean within(int value, int low, int high) {
            return value >= low && value <= high;
        }

        /**
         * Runs the world's own weather tick until the condition holds (at most the longest duration a timer gets), and once
         * more, when the timer that ran out gets its new duration.
         */
        private boolean until(BooleanSupplier condition) throws Exception {
            // The bound of 180000 is one more than the longest duration, so a condition that never
            // holds ends the loop and the method returns false.
            for (int i = 0; i < 180000 && !condition.getAsBoolean(); i++) weather.invoke(world);
            weather.invoke(world);
            return condition.getAsBoolean();
        }

        /** Empty cauldrons on the plains' columns within 16 blocks of the player; host ticks (at most 2000) until one holds water; the blocks are put back. */
        private boolean cauldronFills() {
            // The grid is 33 by 33 columns, x and z from -16 to 16. Index i maps to x = -16 + i %
            // 33 and z = -16 + i / 33, so i = 0 is (-16, -16) and i = 1088 is (16, 16).
            int size = 33, area = size * size;
            int[] top = new int[area];
            Block[] blocks = new Block[area];
            int[] meta = new int[area];
            for (int i = 0; i < area; i++) {
                int x = -16 + i % size, z = -16 + i / size;
                // The player's own column is skipped. Its entry in blocks stays null, and the
                // later loops read null as "no cauldron placed here".
                if (x == 0 && z == 0) continue;
                // Each cauldron goes at the column's height-map value. The block and metadata
                // found there are saved so the finally block can restore them.
                top[i] = world.func_72976_f(x, z);
                blocks[i] = world.func_147439_a(x, top[i], z);
                meta[i] = world.func_72805_g(x, top[i], z);
                world.func_147465_d(x, top[i], z, Blocks.field_150383_bp, 0, 3);
            }
            try {
                for (int t = 0; t < 2000; t++) {
                    Loader.instance().tick();
                    // A column counts only if it had a cauldron, lies in a biome named Plains,
                    // still holds the cauldron, and has metadata above 0, which for a cauldron is
                    // its water level.
                    for (int i = 0; i < area; i++)
                        if (blocks[i] != null && world.func_72807_a(-16 + i % size, -16 + i / size).field_76791_y.equals("Plains")
                                && world.func_147439_a(-16 + i % size, top[i], -16 + i / size) == Blocks.field_150383_bp && world.func_72805_g(-16 + i % size, top[i], -16 + i / size) > 0) return true;
                }
                // If 2000 host ticks pass without any cauldron filling, the check fails.
                return false;
            } finally {
                for (int i = 0; i < area; i++) if (blocks[i] != null) world.func_147465_d(-16 + i % size, top[i], -16 + i / size, blocks[i], meta[i], 3);
            }
        }
    }
}

/*
 * Checks PhantomSpawnHandler120's rest counter and its phantom spawns. Probe posts player ticks
 * and world ticks straight to the FML bus on a server-side player. It reads the counter under
 * REST_KEY from the player's entity data, then compares phantom counts with a short and a long
 * counter. Dive runs in the client start. It ticks the whole game on a still night until phantoms
 * strike the player twice, checks every phantom seen was unhurt, then removes all new entities and
 * restores the rule, the time and the counter.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityPhantom120;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start, player ticks count the time since rest; a long-awake player under a dark sky draws phantoms. */
class PhantomSpawnHandler120Test {
    public static class Probe implements Callable<String> {
        /**
         * Counts the EntityPhantom120 instances now in the world's loaded entity list.
         */
        private static int phantoms(WorldServer world) {
            int n = 0;
            for (Object entity : world.field_72996_f) if (entity instanceof EntityPhantom120) n++;
            return n;
        }

        @Override
        public String call() {
            EventBus bus = FMLCommonHandler.instance().bus();
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "p"), new ItemInWorldManager());
            player.func_70107_b(0.5D, 80D, 0.5D);
            world.func_72838_d(player);
            for (int cx = -2; cx <= 2; cx++) for (int cz = -2; cz <= 2; cz++) world.func_72863_F().func_73158_c(cx, cz); // around the player
            TickEvent.PlayerTickEvent playerTick = new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player);
            // Three player tick posts raise the counter to 3, which is the expected "awake" value.
            for (int t = 0; t < 3; t++) bus.post(playerTick);
            int awake = player.getEntityData().func_74762_e(PhantomSpawnHandler120.REST_KEY);
            // With the dead flag set, one more tick resets the counter to 0.
            player.field_70128_L = true; // death counts as rest
            bus.post(playerTick);
            int afterDeath = player.getEntityData().func_74762_e(PhantomSpawnHandler120.REST_KEY);
            player.field_70128_L = false;

            // A seeded Random makes the spawn rolls over the 12000 ticks the same on each run.
            world.field_73012_v = new Random(1);
            world.field_73008_k = 11; // night
            TickEvent.WorldTickEvent worldTick = new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world);
            // 12000 world ticks with the counter near 0 must bring no phantom, giving the expected
            // 0.
            for (int t = 0; t < 12000; t++) bus.post(worldTick);
            int rested = phantoms(world);
            // 10 * 72000 = 720000 counts as long awake, so the next 12000 ticks must bring at
            // least one phantom.
            player.getEntityData().func_74768_a(PhantomSpawnHandler120.REST_KEY, 10 * 72000);
            for (int t = 0; t < 12000; t++) bus.post(worldTick);
            return awake + " " + afterDeath + " " + rested + " " + (phantoms(world) > 0);
        }
    }

    @Test
    void restCounterGrowsResetsAndSummonsPhantomsWhenLong() throws Exception {
        assertEquals("3 0 0 true", Launched.call(Probe.class), Launched.log());
    }

    /** In the client start, host ticks on a still night: phantoms come for the long-awake player, live through their dives (no fall damage) and strike the player again and again. */
    public static class Dive implements Callable<String> {
        /**
         * The list is static, so it gathers phantoms across both struck calls. The finally block
         * uses it to remove them.
         */
        private static final List<EntityPhantom120> phantoms = new ArrayList<>();

        /** Ticks until a phantom has struck the player (at most the given ticks); whether one did. */
        private static boolean struck(EntityPlayerMP player, int ticks) {
            // The last attacker and the health are reset first, so a strike left over from before
            // cannot end the loop at once.
            player.func_70604_c(null);
            player.func_70606_j(player.func_110138_aP());
            // The loop stops on the first tick that leaves a phantom as the last attacker, or
            // after the given number of ticks.
            for (int t = 0; t < ticks && !(player.func_70643_av() instanceof EntityPhantom120); t++) {
                // The counter is set to 200000 before each tick to keep the player long awake
                // however the handler changes it.
                player.getEntityData().func_74768_a(PhantomSpawnHandler120.REST_KEY, 200000);
                Loader.instance().tick();
                for (Object entity : player.field_70170_p.field_72996_f) if (entity instanceof EntityPhantom120 phantom && !phantoms.contains(phantom)) phantoms.add(phantom);
            }
            return player.func_70643_av() instanceof EntityPhantom120;
        }

        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            long time = world.func_72820_D();
            List<Object> before = new ArrayList<>(world.field_72996_f);
            // The daylight cycle is turned off so the time 18000 set next stays night while the
            // phantoms come.
            Loader.instance().type("gamerule doDaylightCycle false");
            world.func_72877_b(18000);
            try {
                // The first strike may take up to 60000 ticks, since phantoms must spawn first.
                // The second gets up to 4000.
                boolean first = struck(player, 60000), again = struck(player, 4000);
                // An empty list counts as a failure, so "unhurt" cannot be true without a phantom.
                boolean unhurt = !phantoms.isEmpty();
                // Each phantom seen must be alive and at full health after its dives.
                for (EntityPhantom120 phantom : phantoms) unhurt &= phantom.func_70089_S() && phantom.func_110143_aJ() == phantom.func_110138_aP();
                return first + " " + again + " " + unhurt;
            } finally {
                // The finally block runs even if a check throws. It kills the gathered phantoms,
                // removes any entity that was not there before, and restores the counter, health,
                // attacker, rule and time.
                for (EntityPhantom120 phantom : phantoms) phantom.func_70106_y();
                // The monsters that spawned in the night are taken away too.
                for (Object e : world.field_72996_f.toArray()) if (!before.contains(e)) world.func_72900_e((net.minecraft.entity.Entity) e);
                player.getEntityData().func_74768_a(PhantomSpawnHandler120.REST_KEY, 0);
                player.func_70606_j(player.func_110138_aP());
                player.func_70604_c(null);
                Loader.instance().type("gamerule doDaylightCycle true");
                world.func_72877_b(time);
                Loader.instance().tick();
            }
        }
    }

    @Test
    void aPhantomLivesThroughItsDivesAndStrikesThePlayer() throws Exception {
        assertEquals("true true true", Launched.call(true, "default", Dive.class), Launched.log());
    }
}

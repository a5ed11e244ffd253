/*
 * Runs two probes inside a launched game through Launched.call and compares each returned string
 * with an expected one, with Launched.log() as the failure message. Probe places a sculk sensor at
 * 1000,64,1000 and posts server world-tick events while a zombie stands first four and then three
 * blocks east of the sensor's centre. It then reads the sensor's phase, how many updates it needs
 * to become ACTIVE, and two block readings, both after the zombie's step and after a stone block
 * is placed beside it with a hand-posted PlaceEvent. Charges uses the client start's player and
 * Launched.orbsFromADeath to count the experience left by two zombie deaths, one far from a
 * catalyst and one over it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkSensor;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120SculkSensor;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.concurrent.Callable;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.world.BlockEvent;
import org.junit.jupiter.api.Test;

/** A mob stepping three blocks away sets off a sculk sensor after three ticks at power 10; a block placed beside it, once it has cooled down, reads as frequency 13. */
class Backport120SculkHandlerTest {
    public static class Probe implements Callable<String> {
        /**
         * Calls func_145845_h on the sensor until its phase reads ACTIVE, at most 20 times, so the
         * count is the number of updates activation took (20 if it never came). It then appends
         * func_149709_b and func_149736_g of the sensor block at its position with side 0. In the
         * expected result the step gives 3 10 1 and the placed block gives 1 14 13.
         */
        private static String run(World world, TileEntityBackport120SculkSensor sensor) {
            int ticks = 0;
            while (sensor.getPhase() != TileEntityBackport120SculkSensor.ACTIVE && ticks < 20) { sensor.func_145845_h(); ticks++; }
            BlockBackport120SculkSensor block = (BlockBackport120SculkSensor) Backport120Content.sculkSensor;
            return ticks + " " + block.func_149709_b(world, 1000, 64, 1000, 0) + " " + block.func_149736_g(world, 1000, 64, 1000, 0);
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            world.func_147465_d(1000, 64, 1000, Backport120Content.sculkSensor, 0, 3);
            TileEntityBackport120SculkSensor sensor = BlockBackport120SculkSensor.tile(world, 1000, 64, 1000);
            EntityZombie zombie = new EntityZombie(world);
            zombie.func_70107_b(1004.5, 64.5, 1000.5);
            world.func_72838_d(zombie);
            try {
                FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
                // Phase after the first tick event, with the zombie at 1004.5, four blocks from
                // the sensor's centre at 1000.5; the expected string reads 0 here.
                String still = sensor.getPhase() + "";
                sensor.func_145845_h();
                // 1003.5 − 1000.5 = 3, the three-block distance the class comment gives for a
                // step.
                zombie.func_70107_b(1003.5, 64.5, 1000.5);
                FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
                String step = run(world, sensor);
                // Two scheduledTick calls come before the stone goes down, because the class
                // comment ties the frequency reading to a sensor that has cooled down after the
                // step.
                sensor.scheduledTick();
                sensor.scheduledTick();
                // Removing the zombie here leaves the placed block as the only input for the final
                // run; the finally block removes it again, which also covers an exception thrown
                // earlier.
                world.func_72900_e(zombie);
                world.func_147465_d(1001, 64, 1000, Blocks.field_150348_b, 0, 3);
                // Stone one block east of the sensor; the PlaceEvent is posted by the probe
                // itself, with a snapshot of that stone at meta 0 and a null player.
                MinecraftForge.EVENT_BUS.post(new BlockEvent.PlaceEvent(new BlockSnapshot(world, 1001, 64, 1000, Blocks.field_150348_b, 0), Blocks.field_150348_b, null));
                return still + " | " + step + " | " + run(world, sensor);
            } finally {
                world.func_72900_e(zombie);
            }
        }
    }

    @Test
    void stepsAndPlacedBlocksSetOffTheSensor() throws Exception {
        // The expected string joins three parts with " | ": the phase after the first tick, then
        // the update count and both block readings for the step, then the same for the placed
        // block.
        assertEquals("0 | 3 10 1 | 1 14 13", Launched.call(Probe.class), Launched.log());
    }

    /**
     * Near the client start's player, a zombie the player kills leaves its 5 experience in orbs, 12 blocks from a sculk
     * catalyst; one killed over the catalyst leaves none, as the catalyst takes it as charge.
     */
    public static class Charges implements Callable<String> {
        @Override
        public String call() {
            net.minecraft.entity.player.EntityPlayer player = Launched.player();
            World world = player.field_70170_p;
            // The column is four blocks east of the player's floored position, at the player's
            // feet level; the catalyst goes two blocks below it.
            int x = (int) Math.floor(player.field_70165_t) + 4, y = (int) Math.floor(player.field_70163_u), z = (int) Math.floor(player.field_70161_v);
            world.func_147465_d(x, y - 2, z, Backport120Content.sculkCatalyst, 0, 2);
            // Replaces whatever is in the selected hotbar slot with field_151040_l, so both kills
            // are made with that item.
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151040_l);
            // The first zombie dies at z − 11.5, 12 blocks from the catalyst's centre at z + 0.5;
            // the second dies at that centre. Expected "5 0".
            return Launched.orbsFromADeath(new EntityZombie(world), x + 0.5, y, z - 11.5, true) + " " + Launched.orbsFromADeath(new EntityZombie(world), x + 0.5, y, z + 0.5, true);
        }
    }

    @Test
    void aZombieThePlayerKillsLeavesItsExperienceOrChargesTheCatalyst() throws Exception {
        // Passing true and "default" runs Charges in the client start, where Launched.player() has
        // a player to return.
        assertEquals("5 0", Launched.call(true, "default", Charges.class), Launched.log());
    }
}

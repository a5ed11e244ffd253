package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import org.junit.jupiter.api.Test;

/** Inside a placed bunker complex new cyborgs may neither spawn nor join; outside it and for others nothing changes. */
class FutureBunkerSpawnGuardTest {
    @Test
    void guardDeniesACyborgInsideABunkerRoom() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            long seed = future.func_72905_C();
            FutureClimate climate = new FutureClimate(seed);
            FutureSettlementLayout layout = new FutureSettlementLayout(seed);
            int[] anchor = null;
            for (int cx = -2000; anchor == null; cx += 9) {
                int[] a = FutureBunkerLayout.anchorFor(seed, cx, 3000);
                if (a != null && climate.kind(a[0] * 16 + 8, a[1] * 16 + 8) == 0 && layout.at(a[0], a[1]) == null) anchor = a;
            }
            FutureStructuresTest.populate(future, anchor[0], anchor[1]);
            assertTrue(FutureBunkerComplexData.get(future).at(anchor[0], anchor[1]).peekProgress(0, 0).placed);
            int x = anchor[0] * 16 + 8, z = anchor[1] * 16 + 8;

            assertEquals(Event.Result.DENY, check(new EntityCyborg(future), future, x, 24, z));
            assertEquals(Event.Result.DEFAULT, check(new EntityCyborg(future), future, x, 120, z));
            assertEquals(Event.Result.DEFAULT, check(new EntitySurvivor(future), future, x, 24, z));

            EntityCyborg newcomer = new EntityCyborg(future);
            newcomer.func_70107_b(x + 0.5, 24, z + 0.5);
            assertFalse(future.func_72838_d(newcomer));
            EntityCyborg above = new EntityCyborg(future);
            above.func_70107_b(x + 0.5, 120, z + 0.5);
            assertTrue(future.func_72838_d(above));
        }

        private static Event.Result check(net.minecraft.entity.EntityLiving entity, WorldServer world, int x, int y, int z) {
            LivingSpawnEvent.CheckSpawn event = new LivingSpawnEvent.CheckSpawn(entity, world, x + 0.5F, y, z + 0.5F);
            MinecraftForge.EVENT_BUS.post(event);
            return event.getResult();
        }
    }
}

/*
 * Checks an encounter's guardian through a save and reload. Probe lays a stone pad at -47992,
 * -47992, registers "test:landmark" there and snapshots the encounter data before anything starts.
 * With a player 6 blocks away, a tick on a multiple of 20 activates the entry and spawns one
 * EntityFutureBoss whose func_110124_au matches the entry. A save is then simulated: the boss is
 * written to NBT and removed, and the pre-start data is read back, which returns the entry to
 * READY. A boss rebuilt from that NBT joins and reactivates the entry. A new boss bound to the
 * same key is refused and marked dead.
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
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player near a landmark wakes its guardian; after a save the same guardian is taken back and a stranger bound to it is dropped. */
class FutureEncountersTest {
    @Test
    void landmarkSpawnsItsBossAndReconcilesItAfterASave() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            int x = -48000 + 8, z = -48000 + 8;
            // This lays a 3 by 3 of stone at y 64, centred on the column of the y 65 position
            // registered next.
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) future.func_147465_d(x + dx, 64, z + dz, Blocks.field_150348_b, 0, 2);
            FutureEncounterData data = FutureEncounterData.get(future);
            FutureEncounterData.Entry entry = data.register("test:landmark", 2, x, 65, z);
            NBTTagCompound beforeStart = new NBTTagCompound();
            // This snapshot, taken before any tick, is read back later to stand for data saved
            // before the encounter began.
            data.func_76187_b(beforeStart);

            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), future, new GameProfile(UUID.randomUUID(), "scout"), new ItemInWorldManager());
            // The player stands 6 blocks along +x from the landmark.
            player.func_70012_b(x + 6.5, 65, z + 0.5, 0, 0);
            future.func_72838_d(player);
            try {
                // The time is set to the next multiple of 20 above func_82737_E. From 1000 it is
                // (50 + 1) * 20 = 1020.
                future.func_72912_H().func_82572_b((future.func_82737_E() / 20 + 1) * 20);
                tick(future);
                assertEquals(FutureEncounterData.ACTIVE, entry.state);
                EntityFutureBoss boss = boss(future);
                assertEquals(entry.boss, boss.func_110124_au());
                // Twenty ticks later another check runs; boss() would fail if a second live
                // guardian were found.
                future.func_72912_H().func_82572_b(future.func_82737_E() + 20);
                tick(future);
                assertSame(boss, boss(future), "an active landmark spawns no second guardian");

                NBTTagCompound saved = new NBTTagCompound();
                boss.func_70109_d(saved);
                future.func_72900_e(boss);
                // The boss is already removed, so this restore leaves a READY entry with no
                // guardian in the world.
                data.func_76184_a(beforeStart);
                assertEquals(FutureEncounterData.READY, data.find("test:landmark").state);
                EntityFutureBoss reloaded = new EntityFutureBoss(future);
                reloaded.func_70020_e(saved);
                reloaded.func_70012_b(x + 0.5, 65, z + 0.5, 0, 0);
                // The rebuilt boss keeps the saved func_110124_au; the following asserts show that
                // joining makes the entry ACTIVE again with that id.
                assertTrue(future.func_72838_d(reloaded));
                assertEquals(FutureEncounterData.ACTIVE, data.find("test:landmark").state);
                assertEquals(boss.func_110124_au(), data.find("test:landmark").boss);

                EntityFutureBoss stranger = new EntityFutureBoss(future);
                // The stranger has its own func_110124_au but the landmark's key. func_72838_d
                // refuses it and sets its field_70128_L flag.
                stranger.bindEncounter("test:landmark");
                assertFalse(future.func_72838_d(stranger));
                assertTrue(stranger.field_70128_L);
            } finally {
                future.func_72900_e(player);
            }
        }

        private static void tick(WorldServer world) {
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
        }

        private static EntityFutureBoss boss(WorldServer world) {
            // This scans the loaded entities for live bosses with the test key. It asserts there
            // is at most one and at least one.
            EntityFutureBoss found = null;
            for (Object o : world.field_72996_f)
                if (o instanceof EntityFutureBoss b && !b.field_70128_L && "test:landmark".equals(b.getEncounterKey())) {
                    assertNull(found, "one guardian");
                    found = b;
                }
            assertNotNull(found);
            return found;
        }
    }
}

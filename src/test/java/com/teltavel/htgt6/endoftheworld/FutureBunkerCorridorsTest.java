/*
 * Checks that an old-plan bunker's corridor rubble is cleared over time. Probe finds a bunker site
 * with climate kind 0 and writes an extra complex record with PlanVersion 3 into the saved complex
 * data through an NBT round trip. It picks the footprint chunk whose version-3 plan has the most
 * corridor obstructions and populates that chunk. It checks that the rubble is laid, then posts
 * server world-tick events. After each tick it recounts the rubble: no tick may remove more than
 * 64 blocks, and all of it must be gone within 200 ticks.
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A bunker of an older plan keeps corridor obstructions; once its chunk loads, world ticks clear them, at most 64 blocks a tick. */
class FutureBunkerCorridorsTest {
    @Test
    void worldTicksClearTheQueuedCorridorObstructions() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            long seed = future.func_72905_C();
            FutureClimate climate = new FutureClimate(seed);
            int[] anchor = null;
            // The search walks chunk x from -2000 in steps of 9 along chunk z -2000 and has no
            // upper bound. It ends only when a site with climate kind 0 turns up.
            for (int cx = -2000; anchor == null; cx += 9) {
                int[] a = FutureBunkerLayout.anchorFor(seed, cx, -2000);
                // The climate is sampled at the block centre of the anchor chunk, chunk * 16 + 8.
                if (a != null && climate.kind(a[0] * 16 + 8, a[1] * 16 + 8) == 0) anchor = a;
            }
            long siteSeed = FutureBunkerLayout.siteSeed(seed, anchor[0], anchor[1]);
            FutureBunkerComplexData data = FutureBunkerComplexData.get(future);
            NBTTagCompound saved = new NBTTagCompound(), old = new NBTTagCompound();
            // The current data is written out, the old record is appended to its "Complexes" list,
            // and the data is read back. The complex at this anchor then carries plan version 3.
            data.func_76187_b(saved);
            old.func_74768_a("X", anchor[0]);
            old.func_74768_a("Z", anchor[1]);
            old.func_74772_a("Seed", siteSeed);
            old.func_74768_a("EntranceHeight", 70);
            old.func_74768_a("PlanVersion", 3);
            NBTTagList complexes = saved.func_150295_c("Complexes", 10);
            complexes.func_74742_a(old);
            saved.func_74782_a("Complexes", complexes);
            data.func_76184_a(saved);

            int best = 0, ox = 0, oz = 0;
            // This scans the 9 by 9 offsets around the anchor. Only offsets inside the plan
            // footprint count, and the strict > keeps the first offset, in dx-then-dz order, when
            // counts tie.
            for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++)
                if (FutureBunkerComplexPlan.containsOffset(dx, dz)) {
                    int n = FutureBunkerComplexPlan.build(dx, dz, 70, siteSeed, 3).corridorObstructions.size();
                    if (n > best) { best = n; ox = dx; oz = dz; }
                }
            // With more than 64 obstructions, clearing must span several ticks, so the per-tick
            // limit is actually exercised.
            assertTrue(best > 64, "an old corridor chunk holds more obstructions than one tick's budget");
            int chunkX = anchor[0] + ox, chunkZ = anchor[1] + oz;
            FutureStructuresTest.populate(future, chunkX, chunkZ);
            // peekProgress takes the offset from the anchor, not absolute chunk coordinates.
            assertTrue(data.at(anchor[0], anchor[1]).peekProgress(ox, oz).placed);
            // Rubble is whatever FutureBunkerPalette.block(66) returns, compared by identity.
            Block rubble = FutureBunkerPalette.block(66);
            int left = 0;
            for (FutureStructurePlan.Cell c : FutureBunkerComplexPlan.build(ox, oz, 70, siteSeed, 3).corridorObstructions)
                if (future.func_147439_a(chunkX * 16 + c.x, c.y, chunkZ * 16 + c.z) == rubble) left++;
            // Every obstruction cell of the version-3 plan must hold rubble straight after
            // placement.
            assertEquals(best, left, "placing the old slice lays its obstructions");

            int remaining = left;
            // The 200-tick cap bounds the loop. With, say, 130 obstructions and 64 a tick,
            // clearing needs at least 3 ticks.
            for (int tick = 0; tick < 200 && remaining > 0; tick++) {
                // This posts an END-phase server world tick on the FML bus directly, with no
                // server loop driving it.
                FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, future));
                int now = 0;
                for (FutureStructurePlan.Cell c : FutureBunkerComplexPlan.build(ox, oz, 70, siteSeed, 3).corridorObstructions)
                    if (future.func_147439_a(chunkX * 16 + c.x, c.y, chunkZ * 16 + c.z) == rubble) now++;
                // The drop since the last count is what this tick cleared, and it must not exceed
                // 64.
                assertTrue(remaining - now <= 64, "one tick writes at most its budget");
                remaining = now;
            }
            // This fails if rubble is still left after 200 ticks.
            assertEquals(0, remaining);
        }
    }
}

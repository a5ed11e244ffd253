/*
 * Checks that buried treasure appears where BuriedTreasureHandler puts it. The nearest beach
 * candidate to the origin is found in dimension 0. Then the chunks around it are loaded, and the
 * column is searched from the top down for a chest. The result reports whether the chest holds a
 * nautilus shell and whether a non-air block covers it.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** In a Futura overworld the nearest beach candidate gets a buried chest holding a nautilus shell once its chunk is generated. */
class BuriedTreasureHandlerTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            int[] target = BuriedTreasureHandler.findNearestBuriedTreasureCandidate(world, 0, 0);
            // A null candidate gives its own message, so the test's failure message tells the
            // missing beach apart from a missing chest.
            if (target == null) return "no beach candidate";
            // `>> 4` turns block coordinates into chunk coordinates. A 5 by 5 block of chunks is
            // loaded around the candidate's chunk, so its neighbours exist when it is filled in.
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++)
                world.func_72863_F().func_73158_c((target[0] >> 4) + dx, (target[1] >> 4) + dz);
            // The scan runs from y 383 down to 1, and only the first chest block found in the
            // column is reported.
            for (int y = 383; y > 0; y--) {
                if (world.func_147439_a(target[0], y, target[1]) != Blocks.field_150486_ae) continue;
                TileEntity tile = world.func_147438_o(target[0], y, target[1]);
                boolean shell = false;
                if (tile instanceof TileEntityChest chest) for (int slot = 0; slot < chest.func_70302_i_(); slot++)
                    shell |= chest.func_70301_a(slot) != null && chest.func_70301_a(slot).func_77973_b() == OceanContent.nautilusShell;
                // The chest counts as buried when the block just above it is anything other than
                // air.
                boolean covered = world.func_147439_a(target[0], y + 1, target[1]) != Blocks.field_150350_a;
                return "chest " + shell + " " + covered;
            }
            return "no chest";
        }
    }

    @Test
    void beachCandidateGetsABuriedChest() throws Exception {
        // The test runs a server-only start (false) of the "futura" world.
        assertEquals("chest true true", Launched.call(false, "futura", Probe.class), Launched.log());
    }
}

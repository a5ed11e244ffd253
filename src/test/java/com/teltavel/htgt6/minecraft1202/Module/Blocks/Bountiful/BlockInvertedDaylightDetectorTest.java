/*
 * Places an inverted daylight detector beside the player. It reads func_72805_g on the server
 * world and on the client world after twenty-two ticks at time 6000, and again at time 18000, then
 * compares the four readings with "0 0 | 11 11". The finally block removes the block and restores
 * the saved time, even when a read throws.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start an inverted daylight detector in the open gives no power at noon and power at midnight, on the server and on its client. */
class BlockInvertedDaylightDetectorTest {
    public static class NoonAndMidnight implements Callable<String> {
        @Override
        public String call() {
            World server = Launched.player().field_70170_p;
            World client = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
            int[] at = Launched.besidePlayer(-5, 0, 6);
            // The height comes from func_72976_f for the chosen x and z, so the detector sits at
            // the height that call gives for that column, not at the player's own height.
            int x = at[0], z = at[2], y = server.func_72976_f(x, z);
            long time = server.func_72820_D();
            try {
                server.func_72877_b(6000L);
                server.func_147449_b(x, y, z, BountifulContent.invertedDaylightDetector);
                for (int t = 0; t < 22; t++) cpw.mods.fml.common.Loader.instance().tick();
                String noon = server.func_72805_g(x, y, z) + " " + client.func_72805_g(x, y, z);
                server.func_72877_b(18000L);
                for (int t = 0; t < 22; t++) cpw.mods.fml.common.Loader.instance().tick();
                return noon + " | " + server.func_72805_g(x, y, z) + " " + client.func_72805_g(x, y, z);
            } finally {
                server.func_147449_b(x, y, z, Blocks.field_150350_a);
                // The saved time is put back and one more tick is run, so later calls in the same
                // launched game start from the world's former time.
                server.func_72877_b(time);
                cpw.mods.fml.common.Loader.instance().tick();
            }
        }
    }

    @Test
    void powerDiffersBetweenNoonAndMidnight() throws Exception {
        assertEquals("0 0 | 11 11", Launched.call(true, "default", NoonAndMidnight.class), Launched.log());
    }
}

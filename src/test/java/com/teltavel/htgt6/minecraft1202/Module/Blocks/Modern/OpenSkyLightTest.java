/*
 * Checks sky light for a torchflower crop and frosted ice on both the server and client worlds,
 * open and under a roof, and whether the crop may stay. Reads.call sets each of four spots at its
 * column's height, putting farmland under the crop spots and stone two blocks above the roofed
 * pair, then ticks 3 times. It reads each spot in both worlds and asks the crop block about the
 * open and the roofed crop spot. Its finally block removes the roofs and placed blocks and
 * restores each ground block.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start a torchflower crop on farmland and frosted ice in the open read sky light 15 and see the sky, on the
 * server and on its client, and the crop may stay; under a stone roof they read 0 and no sky, and the crop may not stay.
 */
class OpenSkyLightTest {
    public static class Reads implements Callable<String> {
        private static String read(World w, int x, int y, int z) {
            // Each entry is the sky light value followed by the sees-sky flag, as in "15 true".
            return w.func_72972_b(EnumSkyBlock.Sky, x, y, z) + " " + w.func_72937_j(x, y, z);
        }

        @Override
        public String call() {
            World server = Launched.player().field_70170_p;
            World client = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
            int[] at = Launched.besidePlayer(5, 0, -6);
            // Even indices are crops and odd ones ice; indices 2 and 3 are roofed. Crop and ice
            // are 2 apart on x, and the open and roofed rows are 3 apart on z.
            int[][] spots = {{at[0], at[2]}, {at[0] + 2, at[2]}, {at[0], at[2] + 3}, {at[0] + 2, at[2] + 3}}; // crop, ice; roofed crop, roofed ice
            int[] ys = new int[4];
            Block[] ground = new Block[4];
            try {
                for (int i = 0; i < 4; i++) {
                    // y is the server's column height, so each block goes on top of what is there;
                    // ys keeps it for reading and for cleanup.
                    int x = spots[i][0], z = spots[i][1], y = ys[i] = server.func_72976_f(x, z);
                    // Saved before the crop spots overwrite it, then put back in the finally
                    // block.
                    ground[i] = server.func_147439_a(x, y - 1, z);
                    if (i % 2 == 0) server.func_147449_b(x, y - 1, z, Blocks.field_150458_ak);
                    server.func_147449_b(x, y, z, i % 2 == 0 ? SnifferContent120.torchflowerCrop : CombatContent.frostedIce);
                    // The roof sits at y + 2, leaving one air block between it and the placed
                    // block.
                    if (i >= 2) server.func_147449_b(x, y + 2, z, Blocks.field_150348_b);
                }
                // Three ticks before reading, so the changes have time to reach the client world.
                for (int t = 0; t < 3; t++) cpw.mods.fml.common.Loader.instance().tick();
                StringBuilder out = new StringBuilder();
                // Server first, then client; each group holds 4 entries and ends with " | ".
                for (World w : new World[] {server, client}) {
                    for (int i = 0; i < 4; i++) out.append(read(w, spots[i][0], ys[i], spots[i][1])).append(i == 3 ? "" : ", ");
                    out.append(" | ");
                }
                Block crop = SnifferContent120.torchflowerCrop;
                // Asked at the open crop spot and then the roofed one; "true false" is expected.
                return out.append(crop.func_149718_j(server, spots[0][0], ys[0], spots[0][1])).append(" ").append(crop.func_149718_j(server, spots[2][0], ys[2], spots[2][1])).toString();
            } finally {
                // Cleanup goes roof, placed block, then the ground below, so the crop is gone
                // before its farmland is replaced.
                for (int i = 0; i < 4; i++) {
                    int x = spots[i][0], z = spots[i][1], y = ys[i];
                    if (i >= 2) server.func_147449_b(x, y + 2, z, Blocks.field_150350_a);
                    server.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
                    server.func_147449_b(x, y - 1, z, ground[i]);
                }
                cpw.mods.fml.common.Loader.instance().tick();
            }
        }
    }

    @Test
    void cropAndFrostedIceSeeTheSkyInTheOpenAndNotUnderARoof() throws Exception {
        assertEquals("15 true, 15 true, 0 false, 0 false | 15 true, 15 true, 0 false, 0 false | true false",
                Launched.call(true, "default", Reads.class), Launched.log());
    }
}

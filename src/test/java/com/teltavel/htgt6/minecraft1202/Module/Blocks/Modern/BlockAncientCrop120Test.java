/*
 * Checks, by a callable run inside the launched client, that each of the two seed items plants one
 * crop and that extra random ticks grow both. Plant.call puts each stack in the selected slot,
 * clicks side 1 of a prepared block under a spot beside the player, and records the block above
 * and the count left. It then raises the random tick speed and ticks 300 times before reading the
 * grown crops. Its finally block puts back the tick speed, the slot, the world time and the
 * ground.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, torchflower seeds and a pitcher pod right-clicked onto farmland plant their crops, which grow by day on sped-up random ticks into a torchflower and a two-block pitcher crop of age 4. */
class BlockAncientCrop120Test {
    /**
     * Launched.call is handed this class rather than an instance; the string it returns is the
     * test's whole result.
     */
    public static class Plant implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            InventoryPlayer inventory = player.field_71071_by;
            // The two spots are six blocks apart on x, so the pitcher's second block at y + 2
            // never reaches the torchflower's column.
            int[] torch = Launched.besidePlayer(3, -1, -2), pitcher = Launched.besidePlayer(-3, -1, -2);
            // Saved so the finally block can set the world time back.
            long time = world.func_72820_D();
            // Stacks of 2, so a count of 1 after the click shows that exactly one item was used.
            ItemStack seeds = new ItemStack(SnifferContent120.torchflowerSeeds, 2), pods = new ItemStack(SnifferContent120.pitcherPod, 2);
            try {
                world.func_72877_b(6000);
                String planted = "";
                // Each row pairs a spot with its stack, so one loop body handles both crops and
                // their results line up in a single string.
                for (Object[] crop : new Object[][] {{torch, seeds}, {pitcher, pods}}) {
                    int[] at = (int[]) crop[0];
                    world.func_147465_d(at[0], at[1], at[2], Blocks.field_150458_ak, 7, 3);
                    // The stack object itself goes into the slot, so its stack size read after the
                    // click shows what planting used.
                    inventory.field_70462_a[inventory.field_70461_c] = (ItemStack) crop[1];
                    Launched.rightClick(at[0], at[1], at[2], 1);
                    Loader.instance().tick();
                    // For the expected result this adds "tile.backport_1_20.torchflower_crop 1 "
                    // and then "tile.backport_1_20.pitcher_crop 1 ": the unlocalized name one
                    // block up and the count left from 2.
                    planted += world.func_147439_a(at[0], at[1] + 1, at[2]).func_149739_a() + " " + ((ItemStack) crop[1]).field_77994_a + " ";
                }
                // 4096 instead of the 3 set back in finally, so the 300 ticks below give each crop
                // far more random ticks than usual.
                Loader.instance().type("gamerule randomTickSpeed 4096");
                for (int i = 0; i < 300; i++) Loader.instance().tick();
                // The tail reads the torchflower spot's block name and the metadata of the
                // pitcher's lower and upper blocks; the test expects
                // "tile.backport_1_20.torchflower", then 4 and 12.
                return planted + "| " + world.func_147439_a(torch[0], torch[1] + 1, torch[2]).func_149739_a() + " | "
                        + world.func_72805_g(pitcher[0], pitcher[1] + 1, pitcher[2]) + " " + world.func_72805_g(pitcher[0], pitcher[1] + 2, pitcher[2]);
            } finally {
                Loader.instance().type("gamerule randomTickSpeed 3");
                inventory.field_70462_a[inventory.field_70461_c] = null;
                world.func_72877_b(time);
                for (int[] at : new int[][] {torch, pitcher}) {
                    // Clears y + 2 down to y + 1 at each spot, which covers the pitcher's upper
                    // block, before the ground block itself is reset.
                    for (int y = at[1] + 2; y > at[1]; y--) world.func_147468_f(at[0], y, at[2]);
                    // The ground is set to one fixed block, not to whatever was there before the
                    // test.
                    world.func_147449_b(at[0], at[1], at[2], Blocks.field_150349_c);
                }
                Loader.instance().tick();
            }
        }
    }

    @Test
    void ancientSeedsPlantAndGrowByTheirOwnRules() throws Exception {
        // Launched.log() is the failure message, so a mismatch shows the launched game's log.
        assertEquals("tile.backport_1_20.torchflower_crop 1 tile.backport_1_20.pitcher_crop 1 | tile.backport_1_20.torchflower | 4 12",
                Launched.call(true, "default", Plant.class), Launched.log());
    }
}

/*
 * Plants beetroot seeds with right clicks on three prepared spots beside the player and speeds
 * random ticks to 4096. It builds one string from what stands above each spot, the seeds left, the
 * crop at time 6000, the names of the drops, the state after replanting at time 18000, and the
 * result of bone meal. The finally block resets the tick speed, empties the held slot and restores
 * the time. It also clears each spot back to grass and removes any items left at the roofed spot.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.Loader;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, with random ticks sped up: the player's beetroot seeds plant on farmland (one each) and not on
 * grass; at noon the crop grows up, while one under a stone roof is dropped; the grown crop broken drops beetroot and
 * its seeds; one replanted at midnight stays unripe until bone meal advances it.
 */
class BlockBeetrootCropTest {
    public static class Field implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            InventoryPlayer inventory = player.field_71071_by;
            int[] open = Launched.besidePlayer(3, -1, 0), grass = Launched.besidePlayer(3, -1, 2), roofed = Launched.besidePlayer(-3, -1, 0);
            long time = world.func_72820_D();
            ItemStack seeds = new ItemStack(CombatContent.beetrootSeeds, 5);
            try {
                // Farmland with value 7 goes at open and roofed, and a grass block goes at grass.
                // The stone two above roofed leaves exactly one free block for its crop under the
                // roof.
                world.func_147465_d(open[0], open[1], open[2], Blocks.field_150458_ak, 7, 3);
                world.func_147449_b(grass[0], grass[1], grass[2], Blocks.field_150349_c);
                world.func_147465_d(roofed[0], roofed[1], roofed[2], Blocks.field_150458_ak, 7, 3);
                world.func_147449_b(roofed[0], roofed[1] + 2, roofed[2], Blocks.field_150348_b);
                world.func_72877_b(6000);
                // All five seeds sit in one held stack, so field_77994_a counts down with each
                // planting. The expected 3 means the open and roofed plantings took and the grass
                // one did not.
                inventory.field_70462_a[inventory.field_70461_c] = seeds;
                for (int[] at : new int[][] {open, grass, roofed}) Launched.rightClick(at[0], at[1], at[2], 1);
                Loader.instance().tick();
                String planted = above(world, open) + " " + above(world, grass) + " " + above(world, roofed) + " " + seeds.field_77994_a;
                Loader.instance().type("gamerule randomTickSpeed 4096");
                for (int i = 0; i < 200; i++) Loader.instance().tick();
                String noon = world.func_72805_g(open[0], open[1] + 1, open[2]) + " " + above(world, roofed);
                player.field_71134_c.func_73074_a(open[0], open[1] + 1, open[2], 1);
                TreeSet<String> drops = new TreeSet<>();
                // Drops are gathered from a box one block wide and three high at open and named
                // into a TreeSet, so the joined names come out sorted and without duplicates
                // whatever the spawn order. Each drop is then removed.
                for (Object o : world.func_72872_a(EntityItem.class, AxisAlignedBB.func_72330_a(open[0], open[1], open[2], open[0] + 1, open[1] + 3, open[2] + 1))) {
                    drops.add(((EntityItem) o).func_92059_d().func_77977_a());
                    ((EntityItem) o).func_70106_y();
                }
                world.func_72877_b(18000);
                // Replanting on the same farmland uses the seeds still in the stack. The expected
                // midnight part is the crop block, value 0 after 200 ticks, and 2 seeds left.
                Launched.rightClick(open[0], open[1], open[2], 1);
                for (int i = 0; i < 200; i++) Loader.instance().tick();
                String midnight = above(world, open) + " " + world.func_72805_g(open[0], open[1] + 1, open[2]) + " " + seeds.field_77994_a;
                // The held stack becomes one func_151100_aR with damage 15. After the right click,
                // the test expects the crop value to reach 2 or more and the slot to be left
                // empty, which reads as a count of 0.
                inventory.field_70462_a[inventory.field_70461_c] = new ItemStack(Items.field_151100_aR, 1, 15);
                Launched.rightClick(open[0], open[1] + 1, open[2], 1);
                Loader.instance().tick();
                String meal = (world.func_72805_g(open[0], open[1] + 1, open[2]) >= 2) + " " + (inventory.func_70448_g() == null ? 0 : inventory.func_70448_g().field_77994_a);
                return planted + " | " + noon + " | " + String.join(" ", drops) + " | " + midnight + " | " + meal;
            } finally {
                Loader.instance().type("gamerule randomTickSpeed 3");
                inventory.field_70462_a[inventory.field_70461_c] = null;
                world.func_72877_b(time);
                for (int[] at : new int[][] {open, grass, roofed}) {
                    // Clearing runs down from two above to one above. This removes the roofed
                    // stone and any crop before the spot itself is reset to grass.
                    for (int y = at[1] + 2; y > at[1]; y--) world.func_147468_f(at[0], y, at[2]);
                    world.func_147449_b(at[0], at[1], at[2], Blocks.field_150349_c);
                }
                for (Object o : world.func_72872_a(EntityItem.class, AxisAlignedBB.func_72330_a(roofed[0], roofed[1], roofed[2], roofed[0] + 1, roofed[1] + 3, roofed[2] + 1))) ((EntityItem) o).func_70106_y();
                Loader.instance().tick();
            }
        }

        /**
         * Returns "air" when the block one above is empty, otherwise the func_149739_a name of the
         * block there.
         */
        private static String above(World world, int[] at) {
            return world.func_147437_c(at[0], at[1] + 1, at[2]) ? "air" : world.func_147439_a(at[0], at[1] + 1, at[2]).func_149739_a();
        }
    }

    @Test
    void seedsPlantOnFarmlandAndTheCropGrowsInDaylight() throws Exception {
        assertEquals("tile.beetroots air tile.beetroots 3 | 7 air | item.beetroot item.beetroot_seeds | tile.beetroots 0 2 | true 0",
                Launched.call(true, "default", Field.class), Launched.log());
    }
}

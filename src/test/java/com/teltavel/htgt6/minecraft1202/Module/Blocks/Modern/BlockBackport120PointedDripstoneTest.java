package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.concurrent.Callable;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start a hanging pointed dripstone tip with nothing above falls onto the floor and is gone, and the spot takes a spawn again. */
class BlockBackport120PointedDripstoneTest {
    /**
     * In a one-block room beside the player, its roof taken away, a hanging tip set under the roof's spot, then two
     * seconds of ticks: what stands at the tip's spot and on the floor below it, and whether a villager may spawn there.
     */
    public static class Landed implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, 0);
            int x = at[0], y = at[1], z = at[2];
            return Launched.underARoof(world, x, y, z, 1, 1, () -> {
                world.func_147465_d(x, y + 2, z, Blocks.field_150350_a, 0, 3);
                world.func_147465_d(x, y + 1, z, Backport120Content.pointedDripstone, BlockBackport120PointedDripstone.DOWN_BIT, 3);
                for (int i = 0; i < 40; i++) cpw.mods.fml.common.Loader.instance().tick();
                EntityVillager villager = new EntityVillager(world);
                villager.func_70107_b(x + 0.5D, y, z + 0.5D);
                return name(world, x, y + 1, z) + " " + name(world, x, y, z) + " " + villager.func_70601_bi();
            });
        }

        private static String name(World world, int x, int y, int z) {
            return world.func_147437_c(x, y, z) ? "air" : world.func_147439_a(x, y, z).func_149739_a();
        }
    }

    /** As Landed, three blocks beside the player: the pointed dripstone items lying in the room after the fall. */
    public static class Dropped implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(3, 0, 0);
            int x = at[0], y = at[1], z = at[2];
            return Launched.underARoof(world, x, y, z, 1, 1, () -> {
                world.func_147465_d(x, y + 2, z, Blocks.field_150350_a, 0, 3);
                world.func_147465_d(x, y + 1, z, Backport120Content.pointedDripstone, BlockBackport120PointedDripstone.DOWN_BIT, 3);
                for (int i = 0; i < 40; i++) cpw.mods.fml.common.Loader.instance().tick();
                String out = "";
                for (Object o : world.func_72872_a(EntityItem.class, AxisAlignedBB.func_72330_a(x, y - 1, z, x + 1, y + 3, z + 1))) {
                    out += " " + ((EntityItem) o).func_92059_d().func_77977_a() + " x" + ((EntityItem) o).func_92059_d().field_77994_a;
                    ((EntityItem) o).func_70106_y();
                }
                return out.trim();
            });
        }
    }

    @Test
    void aFallenTipIsGoneAndItsSpotTakesASpawn() throws Exception {
        assertEquals("air air true", Launched.call(true, "default", Landed.class), Launched.log());
    }

    @Test
    void aFallenTipLeavesItsItem() throws Exception {
        assertEquals("tile.backport_1_20.pointed_dripstone x1", Launched.call(true, "default", Dropped.class), Launched.log());
    }
}

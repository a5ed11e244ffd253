package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/**
 * A block of still water in a stone basin with a stone lid, in a walled pen on a stone floor, still lava three blocks
 * beyond the basin's east wall; a player digs the lid, then the east wall. At y 300 and y 200 in Futura, at y 200 in the
 * default world: the water after the lid (notified, but no outlet), then the water, the gap and the blocks beyond it up to
 * the lava after the wall.
 */
class FuturaWater117Test {
    public static class Basins implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            int x = world.func_72861_E().field_71574_a - 48, z = world.func_72861_E().field_71573_c + 48;
            // The default world is 256 high, so there the basin stands at y 200 alone.
            return (world.func_72800_K() > 300 ? basin(world, x, 300, z) + " || " : "") + basin(world, x, 200, z);
        }

        /** The pen: x - 1 to x + 5, z - 2 to z + 2, from the floor at y - 1 to the lid's layer y + 1; the water at x, y, z. */
        private static String basin(World world, int x, int y, int z) {
            Block[] was = new Block[7 * 5 * 3];
            int[] meta = new int[was.length];
            for (int i = 0; i < was.length; i++) {
                int bx = x - 1 + i % 7, bz = z - 2 + i / 7 % 5, by = y - 1 + i / 35;
                was[i] = world.func_147439_a(bx, by, bz);
                meta[i] = world.func_72805_g(bx, by, bz);
                boolean rim = bx == x - 1 || bx == x + 5 || Math.abs(bz - z) == 2, wall = Math.abs(bx - x) + Math.abs(bz - z) == 1;
                world.func_147465_d(bx, by, bz, by == y - 1 || by == y && (rim || wall) || by == y + 1 && bx == x && bz == z ? Blocks.field_150348_b : Blocks.field_150350_a, 0, 3);
            }
            try {
                world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
                world.func_147465_d(x + 4, y, z, Blocks.field_150353_l, 0, 3);
                Launched.dig(x, y + 1, z, new ItemStack(Items.field_151035_b), 40);
                String out = name(world, x, y, z) + " |";
                Launched.dig(x + 1, y, z, new ItemStack(Items.field_151035_b), 40);
                // The world's due block updates run 1000 a tick, so in a fresh Futura world the water's wait behind those its generation queued.
                for (int i = 0; i < 200 && world.func_147439_a(x + 4, y, z) == Blocks.field_150353_l; i++) Loader.instance().tick();
                for (int dx = 0; dx <= 4; dx++) out += " " + name(world, x + dx, y, z);
                return out;
            } finally {
                for (int i = was.length - 1; i >= 0; i--) world.func_147465_d(x - 1 + i % 7, y - 1 + i / 35, z - 2 + i / 7 % 5, was[i], meta[i], 3);
            }
        }

        private static String name(World world, int x, int y, int z) {
            Block block = world.func_147439_a(x, y, z);
            return (block == Blocks.field_150355_j ? "still" : block == Blocks.field_150358_i ? "flowing" : block == Blocks.field_150350_a ? "air"
                    : block == Blocks.field_150353_l ? "lava" : block == Blocks.field_150343_Z ? "obsidian" : "other") + ":" + world.func_72805_g(x, y, z);
        }
    }

    @Test
    void stillWaterRunsOutThroughADugWallInFuturaAndStaysStillElsewhere() throws Exception {
        assertEquals("still:0 | flowing:0 flowing:1 flowing:2 flowing:3 obsidian:0 || still:0 | flowing:0 flowing:1 flowing:2 flowing:3 obsidian:0",
                Launched.call(false, "futura", Basins.class), Launched.log());
        assertEquals("still:0 | still:0 air:0 air:0 air:0 lava:0",
                Launched.call(false, "default", Basins.class), Launched.log());
    }
}

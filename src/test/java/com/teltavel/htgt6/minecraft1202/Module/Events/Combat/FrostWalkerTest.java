/*
 * Builds a still-water pool beside the client start's player, puts Frost Walker II boots on him,
 * walks him across it tick by tick, and counts frosted-ice cells by their distance from his path.
 * Walk.call first saves the player's position, field_70122_E, his boots, and every pool cell's
 * block and metadata. Its finally block puts all of them back and runs one more tick.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In a client start the player in Frost Walker II boots walks from the shore across a pool of still water (8 by 13):
 * frosted ice forms under his path and beside it within 4 blocks, and no farther.
 */
class FrostWalkerTest {
    @Test
    void frostWalkerBootsFreezeThePoolAroundThePath() throws Exception {
        assertEquals("under the path 8 of 8, within 4 blocks 64 of 64, farther 0 of 32",
                Launched.call(true, "default", Walk.class), Launched.log());
    }

    public static class Walk implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            double[] was = {player.field_70165_t, player.field_70163_u, player.field_70161_v};
            boolean ground = player.field_70122_E;
            ItemStack boots = player.field_71071_by.field_70460_b[0];
            int[] shore = Launched.besidePlayer(-10, 0, 8);
            // y is one below what func_72976_f returns at the shore column, and both the pool
            // layer and the player's start height key off it.
            int x0 = shore[0], z0 = shore[2], y = world.func_72976_f(x0, z0) - 1;
            // Cell i maps to column x0+1+i%8 and row z0-6+i/8. For i=13 that is x0+6, z0-5, and
            // row 6 is z0, the line he walks.
            Block[] blocks = new Block[8 * 13];
            int[] meta = new int[blocks.length];
            for (int i = 0; i < blocks.length; i++) {
                blocks[i] = world.func_147439_a(x0 + 1 + i % 8, y, z0 - 6 + i / 8);
                meta[i] = world.func_72805_g(x0 + 1 + i % 8, y, z0 - 6 + i / 8);
                world.func_147465_d(x0 + 1 + i % 8, y, z0 - 6 + i / 8, Blocks.field_150355_j, 0, 3);
            }
            ItemStack frost = new ItemStack(Items.field_151175_af);
            // Enchants the boots at level 2 with CombatContent.frostWalker.
            frost.func_77966_a(CombatContent.frostWalker, 2);
            player.field_71071_by.field_70460_b[0] = frost;
            try {
                // He starts on the shore cell at x0, one column short of the pool's first column
                // x0+1.
                player.func_70634_a(x0 + 0.5D, y + 1, z0 + 0.5D);
                Loader.instance().tick();
                // 32 moves of 0.25 along x carry him 8 blocks, from x0+0.5 to x0+8.5, across all 8
                // pool columns. Each move has a small downward y and is followed by one tick.
                for (int i = 0; i < 32; i++) {
                    player.func_70091_d(0.25D, -0.1D, 0.0D);
                    Loader.instance().tick();
                }
                int[] ice = new int[3];
                for (int i = 0; i < blocks.length; i++) {
                    // dz is the row's distance from path row 6. Row 6 counts as under the path (8
                    // cells), rows 2 to 5 and 7 to 10 as within 4 (64 cells), and rows 0, 1, 11
                    // and 12 as farther (32 cells).
                    int dz = Math.abs(i / 8 - 6);
                    if (world.func_147439_a(x0 + 1 + i % 8, y, z0 - 6 + i / 8) == CombatContent.frostedIce) ice[dz == 0 ? 0 : dz <= 4 ? 1 : 2]++;
                }
                return "under the path " + ice[0] + " of 8, within 4 blocks " + ice[1] + " of 64, farther " + ice[2] + " of 32";
            } finally {
                player.field_71071_by.field_70460_b[0] = boots;
                player.func_70634_a(was[0], was[1], was[2]);
                player.field_70122_E = ground;
                // Writes each saved block and its metadata back to its cell.
                for (int i = 0; i < blocks.length; i++) world.func_147465_d(x0 + 1 + i % 8, y, z0 - 6 + i / 8, blocks[i], meta[i], 3);
                Loader.instance().tick();
            }
        }
    }
}

package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In a Futura world's client start the player, holding a cherry button, right clicks the west face of a stone block at
 * y 300 and at y 370, then the same spot with the stone gone (open air all around): whether a button stands west of it.
 */
class BlockBackport120ButtonTest {
    public static class OnAWall implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
            int x = (int) Math.floor(px) + 4, z = (int) Math.floor(pz) + 4;
            String out = "";
            try {
                for (int y : new int[] {300, 370}) {
                    Block[] was = {world.func_147439_a(x + 1, y, z), world.func_147439_a(x + 2, y, z)};
                    int[] meta = {world.func_72805_g(x + 1, y, z), world.func_72805_g(x + 2, y, z)};
                    player.func_70634_a(x + 0.5D, y, z + 0.5D);
                    try {
                        world.func_147465_d(x + 2, y, z, Blocks.field_150348_b, 0, 3);
                        out += " " + click(player, world, x, y, z);
                        world.func_147465_d(x + 1, y, z, Blocks.field_150350_a, 0, 3);
                        world.func_147465_d(x + 2, y, z, Blocks.field_150350_a, 0, 3);
                        out += " " + click(player, world, x, y, z);
                    } finally {
                        world.func_147465_d(x + 1, y, z, was[0], meta[0], 3);
                        world.func_147465_d(x + 2, y, z, was[1], meta[1], 3);
                    }
                }
            } finally {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                player.func_70634_a(px, py, pz);
            }
            return out.trim();
        }

        /** The right click on the west face (4) of x + 2, y, z with a button in hand; whether a button stands there or west of it. */
        private static boolean click(EntityPlayerMP player, World world, int x, int y, int z) {
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Backport120Content.cherryButton);
            Launched.rightClick(x + 2, y, z, 4);
            return world.func_147439_a(x + 1, y, z) == Backport120Content.cherryButton || world.func_147439_a(x + 2, y, z) == Backport120Content.cherryButton;
        }
    }

    @Test
    void aButtonGoesOnAStoneWallAboveY255AndNotOnAir() throws Exception {
        assertEquals("true false true false", Launched.call(true, "futura", OnAWall.class), Launched.log());
    }
}

/*
 * Places a shulker box beside the player, opens it with a right click and closes it with key code
 * 1. After each step it reads the private viewers field, through reflection, on the server tile
 * and on the client world's tile, along with the server tile's getProgress(1.0F). The expected
 * result is a GuiChest screen, one viewer on each side and progress above zero while open, then no
 * screen, zero viewers and progress 0.0 once closed.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationContent112;
import cpw.mods.fml.common.Loader;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, the player's right click opens a shulker box's screen and Escape closes it: its viewer count goes up and down, on the client's tile too, and its lid with it. */
class TileEntityShulkerBox112Test {
    public static class OpenAndClose implements Callable<String> {
        @Override
        public String call() throws Exception {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, 2);
            world.func_147465_d(at[0], at[1], at[2], ExplorationContent112.shulkerBox, 1, 3);
            TileEntityShulkerBox112 box = (TileEntityShulkerBox112) world.func_147438_o(at[0], at[1], at[2]);
            // One tick runs before the client world is asked for its tile, so that the lookup and
            // the cast happen after the placement has passed through a tick.
            Loader.instance().tick();
            TileEntityShulkerBox112 client = (TileEntityShulkerBox112) Minecraft.func_71410_x().field_71441_e.func_147438_o(at[0], at[1], at[2]);
            Field viewers = TileEntityShulkerBox112.class.getDeclaredField("viewers");
            viewers.setAccessible(true);
            Launched.rightClick(at[0], at[1], at[2], 1);
            for (int i = 0; i < 3; i++) Loader.instance().tick();
            GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
            String opened = (screen == null ? "-" : screen.getClass().getSimpleName()) + " " + viewers.get(box) + " " + viewers.get(client) + " " + (box.getProgress(1.0F) > 0);
            Launched.key(screen, (char) 0, 1);
            // Twelve ticks after closing give the lid time to return fully, since the test expects
            // progress of exactly 0.0 rather than merely falling.
            for (int i = 0; i < 12; i++) Loader.instance().tick();
            String closed = (Minecraft.func_71410_x().field_71462_r == null ? "-" : "open") + " " + viewers.get(box) + " " + viewers.get(client) + " " + box.getProgress(1.0F);
            world.func_147475_p(at[0], at[1], at[2]);
            world.func_147468_f(at[0], at[1], at[2]);
            return opened + " | " + closed;
        }
    }

    @Test
    void screenCountsItsViewerUpAndDown() throws Exception {
        assertEquals("GuiChest 1 1 true | - 0 0 0.0", Launched.call(true, "default", OpenAndClose.class), Launched.log());
    }
}

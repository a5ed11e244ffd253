/*
 * Places a structure block next to a creative player in the client start, opens it with a right
 * click, and presses the button with id 1 three times on the client screen. The result joins the
 * class names reported by shownAndClosed with the sizeX of the server's tile entity. The expected
 * trailing 3 shows that the three client clicks changed the value held on the server.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Frostburn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, a creative player's three clicks on the structure block's Size X "+" reach the server's tile. */
class GuiStructure120Test {
    public static class SizeX implements Callable<String> {
        @Override
        public String call() throws Exception {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, -2);
            world.func_147465_d(at[0], at[1], at[2], FrostburnContent.structureBlock, 0, 3);
            Loader.instance().tick();
            Launched.rightClick(at[0], at[1], at[2], 3);
            GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
            // Each press lands one pixel inside the button's top-left corner. The test expects
            // sizeX 3 on the server tile after these three presses.
            for (GuiButton plus : screen.field_146292_n) if (plus.field_146127_k == 1) for (int i = 0; i < 3; i++) Launched.press(screen, plus.field_146128_h + 1, plus.field_146129_i + 1);
            // In the expected string this part gives "ContainerStructure120 GuiStructure120", the
            // server container and the client screen.
            String shown = Launched.shownAndClosed(gui -> gui.getClass().getSimpleName());
            int sizeX = ((TileEntityStructure120) world.func_147438_o(at[0], at[1], at[2])).sizeX;
            // Removes the block so the spot is empty for later runs.
            world.func_147468_f(at[0], at[1], at[2]);
            return shown + " " + sizeX;
        }
    }

    @Test
    void threeClicksOnSizeXPlusMakeTheServerTilesSizeThree() throws Exception {
        assertEquals("ContainerStructure120 GuiStructure120 3", Launched.creative(SizeX.class), Launched.log());
    }
}

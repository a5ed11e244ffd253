/*
 * Checks in the client start which screen a right click opens. Clicks builds a gated mixer beside
 * the player and ticks the host until it forms. It right-clicks the controller and then the item
 * input port and records what each click shows, then removes the whole mixer box.
 */
package com.teltavel.htgt6.common.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, the player's right click on a formed mixer and on its item port shows each one's ModularUI screen. */
class MachineScreensTest {
    public static class Clicks implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(0, 0, 3);
            int x = at[0], y = at[1], z = at[2];
            MachineSite site = MachineSite.gatedMixer(world, x, y, z);
            // Up to 40 host ticks, stopping as soon as the structure forms; if it never forms, the
            // result starts with false and the assertion fails.
            for (int i = 0; i < 40 && !site.<MultiTileIndustrialMixer>controller().isStructureFormed(); i++) Loader.instance().tick();
            StringBuilder out = new StringBuilder().append(site.<MultiTileIndustrialMixer>controller().isStructureFormed());
            // (x, y, z) is the controller and (x - 1, y, z + 1) the item input that gatedMixer
            // places at (-1, 0, 1).
            for (int[] port : new int[][] {{x, y, z}, {x - 1, y, z + 1}}) out.append(' ').append(rightClick(port[0], port[1], port[2]));
            // The box u -2..2, height 0..9, v 0..4 is the mixer layout's own, so every cell the
            // site placed is cleared.
            for (int u = -2; u <= 2; u++) for (int h = 0; h <= 9; h++) for (int v = 0; v <= 4; v++) world.func_147468_f(x + u, y + h, z + v);
            Loader.instance().tick();
            return out.toString();
        }

        /** The player's right click on the block's north face; then what the client shows after its next tick. */
        private static String rightClick(int x, int y, int z) {
            Launched.rightClick(x, y, z, 2);
            Loader.instance().tick();
            // ModularUI screens are named by their main panel; any other screen falls back to its
            // toString.
            return Launched.shownAndClosed(screen -> screen instanceof GuiScreenWrapper wrapper ? wrapper.getScreen().getMainPanel().getName() : screen.toString());
        }
    }

    @Test
    void aRightClickOnAFormedMixerAndOnItsItemPortShowsTheirScreens() throws Exception {
        assertEquals("true ModularContainer industrial_mixer ModularContainer multiblock_item_gateway", Launched.call(true, "default", Clicks.class), Launched.log());
    }
}

/*
 * Checks, in a creative client start, that pressing the command block editor's button with id 4
 * closes the window on both sides. Done places CombatContent.repeatingCommandBlock beside the
 * player, ticks once and right-clicks it. It records the server container's and the client
 * screen's class names, presses the button and ticks twice. It then records the same names again,
 * plus whether the client player's two container fields are one object, and removes the block.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, the command block editor's Done applies the edit on the server, whose close of the window reaches the client. */
class CommandNetwork120Test {
    public static class Done implements Callable<String> {
        @Override
        public String call() throws Exception {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, -2);
            world.func_147465_d(at[0], at[1], at[2], CombatContent.repeatingCommandBlock, 0, 3);
            Loader.instance().tick();
            Launched.rightClick(at[0], at[1], at[2], 3);
            Minecraft mc = Minecraft.func_71410_x();
            GuiScreen screen = mc.field_71462_r;
            // '-' stands for no open screen. The expected opened part is ContainerCommand120 with
            // GuiCommand120.
            String opened = Launched.player().field_71070_bA.getClass().getSimpleName() + " " + (screen == null ? "-" : screen.getClass().getSimpleName());
            // Buttons are matched by field_146127_k == 4, not by list position, and every matching
            // button is pressed.
            for (GuiButton done : screen.field_146292_n) if (done.field_146127_k == 4) Launched.press(screen, done.field_146128_h + 1, done.field_146129_i + 1);
            // Two ticks let the press reach the server and the server's close come back before
            // anything is read.
            for (int i = 0; i < 2; i++) Loader.instance().tick();
            // The trailing boolean compares field_71070_bA with field_71069_bz on the client
            // player by identity, and the test expects true.
            String closed = Launched.player().field_71070_bA.getClass().getSimpleName() + " " + (mc.field_71462_r == null ? "-" : mc.field_71462_r.getClass().getSimpleName())
                    + " " + (mc.field_71439_g.field_71070_bA == mc.field_71439_g.field_71069_bz);
            // Removes the block afterwards. This step is reached only if nothing above throws.
            world.func_147468_f(at[0], at[1], at[2]);
            return opened + " | " + closed;
        }
    }

    @Test
    void doneClosesTheEditorOnBothSides() throws Exception {
        assertEquals("ContainerCommand120 GuiCommand120 | ContainerPlayer - true", Launched.creative(Done.class), Launched.log());
    }
}

/*
 * Places a repeating command block next to a creative player in the client start, opens its editor
 * with a right click, and types characters into the client screen through Launched.key. It then
 * presses the button with id 4 and reads the command saved on the server's tile entity before
 * removing the block. The result "say hi!" only comes out if the backspace removed the x typed
 * last.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.tileentity.TileEntityCommandBlock;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, Backspace in the command block editor erases the typed character before the cursor; Done saves the command. */
class GuiCommand120Test {
    public static class Backspace implements Callable<String> {
        @Override
        public String call() throws Exception {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(2, 0, 2);
            world.func_147465_d(at[0], at[1], at[2], CombatContent.repeatingCommandBlock, 0, 3);
            // One tick after placing and before the right click, so the right click happens one
            // tick after the block was set.
            Loader.instance().tick();
            Launched.rightClick(at[0], at[1], at[2], 3);
            GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
            for (char c : "say hix".toCharArray()) Launched.key(screen, c, 0);
            // '\b' together with key code 14 is the Backspace of the class comment. It must drop
            // the trailing 'x', so that the '!' typed next gives "say hi!".
            Launched.key(screen, '\b', 14);
            Launched.key(screen, '!', 0);
            // Presses the button with id 4, the Done of the class comment, one pixel inside its
            // top-left corner.
            for (GuiButton done : screen.field_146292_n) if (done.field_146127_k == 4) Launched.press(screen, done.field_146128_h + 1, done.field_146129_i + 1);
            // Two ticks pass before the command is read from the server's tile entity.
            for (int i = 0; i < 2; i++) Loader.instance().tick();
            String command = ((TileEntityCommandBlock) world.func_147438_o(at[0], at[1], at[2])).func_145993_a().func_145753_i();
            world.func_147468_f(at[0], at[1], at[2]);
            return command;
        }
    }

    @Test
    void backspaceErasesTheCharacterBeforeTheCursor() throws Exception {
        assertEquals("say hi!", Launched.creative(Backspace.class), Launched.log());
    }
}

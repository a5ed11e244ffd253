/*
 * Drives the client start's command block editor with simulated right clicks, key presses and
 * button clicks, ticking the loader between steps so block changes and screens take effect.
 * Impulse returns three parts split by " | ": whether the block became the game's command block
 * with the editor closed, the labels the reopened editor shows, and the gamerule the stored
 * command sets once a redstone edge reaches the block.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LightningRodContent117;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, the command editor's impulse mode makes the game's command block, which keeps the typed command
 * and the output set off, opens again, and runs its command on a redstone edge.
 */
class CommandBlocks120Test {
    public static class Impulse implements Callable<String> {
        /**
         * Presses one pixel inside the top-left corner of every button with the given id, so the
         * press lands on the button and not on its edge.
         */
        private static void click(GuiScreen screen, int id) throws Exception {
            for (GuiButton b : screen.field_146292_n) if (b.field_146127_k == id) Launched.press(screen, b.field_146128_h + 1, b.field_146129_i + 1);
        }

        /**
         * "-" stands for no open screen; otherwise the result is the screen's class name followed
         * by the labels of buttons 0 and 3, the two the expected string checks.
         */
        private static String labels(GuiScreen screen) {
            if (screen == null) return "-";
            StringBuilder out = new StringBuilder(screen.getClass().getSimpleName());
            for (GuiButton b : screen.field_146292_n) if (b.field_146127_k == 0 || b.field_146127_k == 3) out.append(' ').append(b.field_146126_j);
            return out.toString();
        }

        @Override
        public String call() throws Exception {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(-2, 0, 2);
            world.func_147465_d(at[0], at[1], at[2], CombatContent.repeatingCommandBlock, 0, 3);
            Loader.instance().tick();
            Minecraft mc = Minecraft.func_71410_x();
            // Right-clicking the placed block opens its editor, which the next line takes as the
            // current screen.
            Launched.rightClick(at[0], at[1], at[2], 3);
            GuiScreen screen = mc.field_71462_r;
            // Each character is typed with key code 0, so only the character itself reaches the
            // editor's text field.
            for (char c : "gamerule impulseRan yes".toCharArray()) Launched.key(screen, c, 0);
            click(screen, 0);
            click(screen, 3);
            click(screen, 4);
            // Two loader ticks let the editor's choices reach the block before it is read back.
            for (int i = 0; i < 2; i++) Loader.instance().tick();
            String edited = (world.func_147439_a(at[0], at[1], at[2]) == Blocks.field_150483_bI) + " " + (mc.field_71462_r == null ? "-" : "open");
            Launched.rightClick(at[0], at[1], at[2], 3);
            String reopened = labels(mc.field_71462_r);
            // Key code 1 closes the reopened editor, when one opened, before the next tick.
            if (mc.field_71462_r != null) Launched.key(mc.field_71462_r, (char) 0, 1);
            Loader.instance().tick();
            // The rod is placed directly above the command block with metadata 8 | 1; the three
            // ticks that follow let the command block react to the redstone edge and run its
            // command.
            world.func_147465_d(at[0], at[1] + 1, at[2], LightningRodContent117.rod, 8 | 1, 3);
            for (int i = 0; i < 3; i++) Loader.instance().tick();
            String ran = world.func_82736_K().func_82767_a("impulseRan");
            // Both blocks are removed so later scenarios in the same launch do not meet them.
            world.func_147468_f(at[0], at[1] + 1, at[2]);
            world.func_147468_f(at[0], at[1], at[2]);
            return edited + " | " + reopened + " | " + ran;
        }
    }

    @Test
    void impulseModeKeepsTheCommandInTheGamesCommandBlock() throws Exception {
        // The button labels show mode 2 and output false on the reopened GuiCommand120, and the
        // gamerule reads yes once the command has run.
        assertEquals("true - | GuiCommand120 htgt6.command.mode.2 htgt6.command.output.false | yes", Launched.creative(Impulse.class), Launched.log());
    }
}

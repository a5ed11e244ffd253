/*
 * Runs a sign-editing scenario inside a launched client and returns a one-line summary, which the
 * test compares with an expected string. Written puts a cherry sign in the selected hotbar slot
 * and right-clicks the top of the block under the spot beside the player. It then feeds keyboard
 * events to the editor, presses the editor's first button and ticks the loader. Finally it reads
 * the first two sign lines from the server world and the client world. The finally block empties
 * the slot and sets the spot to Blocks.field_150350_a, so later scenarios in the same start begin
 * from the same world.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.world.World;
import org.lwjgl.input.Keyboard;
import org.junit.jupiter.api.Test;

/**
 * In the client start the player places a cherry sign by a right click on the ground beside it, types Hello, Enter and
 * World at the window's keyboard on the editor that opens, and presses Done: the editor's name, the lines on the
 * server's and the client's sign, and the screen after.
 */
class ItemBackport120SignTest {
    public static class Written implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Minecraft mc = Minecraft.func_71410_x();
            int[] at = Launched.besidePlayer(2, 0, 0);
            int x = at[0], y = at[1], z = at[2];
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Backport120Content.cherrySign);
            try {
                Launched.rightClick(x, y - 1, z, 1);
                // The editor is captured right after the click and before typing. The reported
                // class name comes from this reference, so it names the editor even after the
                // screen has closed.
                GuiScreen editor = mc.field_71462_r;
                Launched.window(Keyboard.class, events -> {
                    // Each event is an int key, a one-byte pressed flag, the int character, a long
                    // time and a trailing zero byte. The carriage return maps to KEY_RETURN, which
                    // splits the text into the two expected lines. Any other character maps to the
                    // key named by its upper-case form, for example 'e' to the index of "E".
                    for (char c : "Hello\rWorld".toCharArray()) events.putInt(c == '\r' ? Keyboard.KEY_RETURN : Keyboard.getKeyIndex(String.valueOf(c).toUpperCase())).put((byte) 1).putInt(c).putLong(0).put((byte) 0);
                });
                // The first entry of editor.field_146292_n is pressed one pixel in from its corner
                // at field_146128_h, field_146129_i.
                GuiButton done = editor.field_146292_n.get(0);
                Launched.press(editor, done.field_146128_h + 1, done.field_146129_i + 1);
                // Three loader ticks pass before either side is read, and the expected string
                // needs Hello/World on both the server sign and the client sign.
                for (int i = 0; i < 3; i++) cpw.mods.fml.common.Loader.instance().tick();
                // The last part prints mc.field_71462_r after the press, and the expected string
                // requires it to be null.
                return editor.getClass().getSimpleName() + " " + lines((TileEntitySign) world.func_147438_o(x, y, z)) + " "
                        + lines((TileEntitySign) mc.field_71441_e.func_147438_o(x, y, z)) + " " + mc.field_71462_r;
            } finally {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
            }
        }

        private static String lines(TileEntitySign sign) {
            return sign.field_145915_a[0] + "/" + sign.field_145915_a[1];
        }
    }

    @Test
    void keysTypedOnThePlacedSignsEditorWriteItsLinesOnBothSides() throws Exception {
        // Launched.log() is the assertion message, so a mismatch shows the start's log.
        assertEquals("SignEditorScreen Hello/World Hello/World null", Launched.call(true, "default", Written.class), Launched.log());
    }
}

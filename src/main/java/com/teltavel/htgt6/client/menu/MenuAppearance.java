/*
 * Gives plain menu screens a backdrop and a button style whose colours come from MenuTheme.
 * background lays a second tint over the lower half of the first; Button lets GuiButton draw
 * first, then paints a bordered box and a centred label over it, with colours set by the button's
 * state number.
 */
package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.common.ui.MenuTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;

/** The menu theme's look for plain screens: a tinted backdrop and themed buttons. */
public final class MenuAppearance {
    private MenuAppearance() {}

    /** Fills the screen with the active theme's backdrop gradient. */
    public static void background(int width, int height) {
        Gui.func_73734_a(0, 0, width, height, MenuTheme.color(0xF0101822, 0xF0181410));
        // Starts at height / 2, so only the lower half gets this second layer on top of the
        // full-screen one; with height 240 it covers from row 120 down.
        Gui.func_73734_a(0, height / 2, width, height, MenuTheme.color(0x40204050, 0x40504020));
    }

    public static class Button extends GuiButton {
        public Button(int id, int x, int y, int width, int height, String text) {
            super(id, x, y, width, height, text);
        }

        @Override
        public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
            if (!this.field_146125_m) return;
            super.func_146112_a(mc, mouseX, mouseY);
            int state = this.func_146114_a(this.field_146123_n);
            int x2 = this.field_146128_h + this.field_146120_f;
            int y2 = this.field_146129_i + this.field_146121_g;
            // State 2 takes the bright outer colour; this full-size rectangle is left as a
            // one-pixel border once the next call fills everything inset by one.
            func_73734_a(this.field_146128_h, this.field_146129_i, x2, y2,
                    state == 2 ? MenuTheme.color(0xFF9ED8FF, 0xFFFFC870) : MenuTheme.color(0xFF2E4A5E, 0xFF5E4A2E));
            func_73734_a(this.field_146128_h + 1, this.field_146129_i + 1, x2 - 1, y2 - 1,
                    state == 0 ? 0xFF202020 : MenuTheme.color(0xE0142230, 0xE0302214));
            // The label is centred on x + width / 2 and set (height - 8) / 2 down, e.g. 6 pixels
            // for a 20-pixel button; state 0 gets grey text.
            func_73732_a(mc.field_71466_p, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2,
                    this.field_146129_i + (this.field_146121_g - 8) / 2, state == 0 ? 0xA0A0A0 : 0xFFFFFF);
        }
    }
}

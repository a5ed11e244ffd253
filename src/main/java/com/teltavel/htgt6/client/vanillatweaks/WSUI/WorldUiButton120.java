/*
 * A flat button that draws the vanilla button first and then paints over it: an outer rectangle
 * that acts as a one-pixel frame, a filled inner rectangle, and centred text, with colours picked
 * by the hover state.
 */
package com.teltavel.htgt6.client.vanillatweaks.WSUI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;

/** The flat 1.20-style button of the world screens: a dark box, a light frame when hovered, centred text. */
public class WorldUiButton120 extends GuiButton {
    public WorldUiButton120(int id, int x, int y, int width, int height, String text) {
        super(id, x, y, width, height, text);
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!this.field_146125_m) return;
        // The vanilla draw also updates the hovered flag that the next line reads.
        super.func_146112_a(mc, mouseX, mouseY);
        // The state is 0 for a disabled button, 1 for a normal one and 2 for a hovered one.
        int state = this.func_146114_a(this.field_146123_n);
        int x2 = this.field_146128_h + this.field_146120_f;
        int y2 = this.field_146129_i + this.field_146121_g;
        func_73734_a(this.field_146128_h, this.field_146129_i, x2, y2, state == 2 ? 0xFFFFFFFF : 0xFF000000);
        // The inner rectangle is inset by one pixel on each side, so only a one-pixel ring of the
        // outer colour stays visible.
        func_73734_a(this.field_146128_h + 1, this.field_146129_i + 1, x2 - 1, y2 - 1,
                state == 0 ? 0xFF2B2B2B : state == 2 ? 0xFF5A5A5A : 0xFF3C3C3C);
        FontRenderer font = mc.field_71466_p;
        int color = state == 0 ? 0xA0A0A0 : state == 2 ? 0xFFFFA0 : 0xE0E0E0;
        // The text is centred on the button's midline, and (height - 8) / 2 centres an 8-pixel
        // text line vertically; for a height of 20 it sits 6 pixels down.
        func_73732_a(font, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2,
                this.field_146129_i + (this.field_146121_g - 8) / 2, color);
        this.func_146119_b(mc, mouseX, mouseY);
    }
}

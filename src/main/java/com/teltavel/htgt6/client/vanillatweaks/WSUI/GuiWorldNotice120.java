/*
 * Shows a centred title, a word-wrapped message and a single Done button with id 0. The button,
 * Escape, Return or key code 156 all hand control back to the parent screen given to the
 * constructor. Message lines that would run into the button area are dropped rather than drawn.
 */
package com.teltavel.htgt6.client.vanillatweaks.WSUI;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

/** Small modal notice that returns to its parent screen when dismissed. */
public final class GuiWorldNotice120 extends GuiScreen {
    private final GuiScreen parent;
    private final String title;
    private final String message;

    public GuiWorldNotice120(GuiScreen parent, String title, String message) {
        this.parent = parent;
        this.title = title;
        // A null message becomes empty so the wrapping call in the draw method always gets a
        // string; the title is kept as given.
        this.message = message == null ? "" : message;
    }

    @Override public void func_73866_w_() {
        // Clearing first keeps exactly one button if this method runs again.
        field_146292_n.clear();
        field_146292_n.add(new WorldUiButton120(0, field_146294_l / 2 - 100, field_146295_m - 28, 200, 20,
                I18n.func_135052_a("gui.done")));
    }

    @Override protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 0) field_146297_k.func_147108_a(parent);
    }

    @Override protected void func_73869_a(char typedCharacter, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE || keyCode == Keyboard.KEY_RETURN || keyCode == 156) field_146297_k.func_147108_a(parent);
    }

    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        func_73732_a(field_146289_q, title, field_146294_l / 2, 24, 16777215);
        // The wrap width is the screen width minus 32, clamped to 80..360: width 300 gives 268,
        // width 100 gives 80 and width 600 gives 360.
        List<String> lines = field_146289_q.func_78271_c(message, Math.max(80, Math.min(360, field_146294_l - 32)));
        int y = 52;
        for (String line : lines) {
            // Stops before a line would reach within 38 pixels of the bottom, above the button at
            // height minus 28; with height 240, lines start at y 52 through 184, which is 12
            // lines.
            if (y + 10 >= field_146295_m - 38) break;
            func_73732_a(field_146289_q, line, field_146294_l / 2, y, 11579568);
            y += 12;
        }
        // The superclass call comes last so the button is drawn over the text.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}

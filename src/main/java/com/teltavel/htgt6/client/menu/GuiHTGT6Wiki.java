/*
 * Collects help lines from the numbered translation keys until the first key that translates to
 * itself, then pages them by how many 11-pixel lines fit the screen height. The page index
 * survives a re-layout and is clamped each time, so a resize that leaves fewer pages lands on the
 * last one. Done and Escape both return to the parent screen.
 */
package com.teltavel.htgt6.client.menu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

/**
 * The in-game help: the lines "htgt6.wiki.line.0", ".1", ... of the language file, read until the
 * first missing key, shown one page at a time.
 */
public class GuiHTGT6Wiki extends GuiScreen {
    private static final int BACK = 0;
    private static final int PREVIOUS = 1;
    private static final int NEXT = 2;
    private final GuiScreen parent;
    private final List<String> lines = new ArrayList<>();
    private int page;

    public GuiHTGT6Wiki(GuiScreen parent) {
        this.parent = parent;
    }

    private int perPage() {
        // Takes 80 pixels for the title and the button row: a height of 240 gives 160 / 11 = 14
        // lines, and a tiny screen still gets 1, so pages() never divides by zero.
        return Math.max(1, (this.field_146295_m - 80) / 11);
    }

    private int pages() {
        // Rounds up, and an empty list still counts as one page: 30 lines at 14 a page give 3
        // pages.
        return Math.max(1, (lines.size() + perPage() - 1) / perPage());
    }

    @Override
    public void func_73866_w_() {
        lines.clear();
        for (int i = 0; ; i++) {
            String key = "htgt6.wiki.line." + i;
            String text = I18n.func_135052_a(key);
            // An untranslated key comes back as the key itself, so a gap in the numbering ends the
            // list.
            if (text == null || text.equals(key)) break;
            lines.add(text);
        }
        // Clamped after the lines are reloaded, because a new height can leave fewer pages than
        // before.
        page = Math.min(page, pages() - 1);
        this.field_146292_n.clear();
        int y = this.field_146295_m - 28;
        this.field_146292_n.add(new MenuAppearance.Button(PREVIOUS, this.field_146294_l / 2 - 154, y, 100, 20, "<"));
        this.field_146292_n.add(new MenuAppearance.Button(BACK, this.field_146294_l / 2 - 50, y, 100, 20, I18n.func_135052_a("gui.done")));
        this.field_146292_n.add(new MenuAppearance.Button(NEXT, this.field_146294_l / 2 + 54, y, 100, 20, ">"));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == BACK) this.field_146297_k.func_147108_a(parent);
        else if (button.field_146127_k == PREVIOUS) page = Math.max(0, page - 1);
        else if (button.field_146127_k == NEXT) page = Math.min(pages() - 1, page + 1);
    }

    @Override
    protected void func_73869_a(char c, int key) {
        // Escape returns to the parent; any other key does nothing.
        if (key == Keyboard.KEY_ESCAPE) this.field_146297_k.func_147108_a(parent);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        MenuAppearance.background(this.field_146294_l, this.field_146295_m);
        this.func_73732_a(this.field_146289_q, I18n.func_135052_a("htgt6.pause.help") + " (" + (page + 1) + "/" + pages() + ")",
                this.field_146294_l / 2, 12, 0xFFFFFF);
        int first = page * perPage();
        // Stops at the end of the list, so the last page may be shorter than the others.
        for (int i = first; i < Math.min(lines.size(), first + perPage()); i++) {
            this.func_73731_b(this.field_146289_q, lines.get(i), 20, 32 + (i - first) * 11, 0xE0E0E0);
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}

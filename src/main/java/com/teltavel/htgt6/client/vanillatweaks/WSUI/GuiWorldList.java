/*
 * Shows a list of WorldEntry rows inside a GuiModernWorldSelect and keeps no selection of its own.
 * Clicks write the parent's selectedIndex, and the highlight check reads it back. Rows are drawn
 * by the parent's drawWorldEntry. Sizes come from the parent's field_146294_l, field_146295_m and
 * listWidth(). revealSelected asks WorldSelectionSupport120.revealOffset for a scroll position
 * that brings the selected row into view.
 */
package com.teltavel.htgt6.client.vanillatweaks.WSUI;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.renderer.Tessellator;

public class GuiWorldList extends GuiSlot {
    private final GuiModernWorldSelect parent;
    private final List<WorldEntry> worlds;

    public GuiWorldList(GuiModernWorldSelect parent, Minecraft mc, List<WorldEntry> worlds) {
        // The parent's field_146294_l and field_146295_m are read here, so they must already hold
        // the screen size when this list is built.
        super(mc, parent.field_146294_l, parent.field_146295_m, 48, parent.field_146295_m - 64, 36);
        this.parent = parent;
        this.worlds = worlds;
        func_148130_a(false);
        func_148133_a(false, 0);
    }

    @Override public int func_148139_c() { return parent.listWidth(); }
    /**
     * Places this 4 pixels past the right edge of the centred list: with width 400 and listWidth
     * 300 it gives 200 + 150 + 4 = 354.
     */
    @Override protected int func_148137_d() { return parent.field_146294_l / 2 + parent.listWidth() / 2 + 4; }
    @Override protected int func_148127_b() { return worlds.size(); }

    @Override protected void func_148144_a(int index, boolean doubleClick, int clickX, int clickY) {
        // Ignores indices outside the list, so selectedIndex only ever receives a valid row.
        if (index < 0 || index >= worlds.size()) return;
        parent.selectedIndex = index;
        // iconX is the left edge of the centred list; with width 400 and listWidth 300 it is 50,
        // so a single click at x 50 to 81 plays the world just as a double click does.
        int iconX = (parent.field_146294_l - parent.listWidth()) / 2;
        if (doubleClick || clickX >= iconX && clickX < iconX + 32) parent.playSelectedWorld();
    }

    @Override protected boolean func_148131_a(int index) { return index == parent.selectedIndex; }
    @Override protected void func_148123_a() { parent.func_146276_q_(); }

    @Override protected void func_148126_a(int index, int x, int y, int slotHeight, Tessellator tess,
            int mouseX, int mouseY) {
        // Guards the list bound, since rows may be asked for past the end of the list.
        if (index >= worlds.size()) return;
        parent.drawWorldEntry(worlds.get(index), y, func_148131_a(index), mouseX, mouseY);
    }

    public void revealSelected() {
        int offset = WorldSelectionSupport120.revealOffset(parent.selectedIndex, func_148148_g(),
                field_148154_c - field_148153_b, field_148149_f);
        // revealOffset returns an absolute offset, so the difference from the current
        // func_148148_g value is what gets passed on.
        func_148145_f(offset - func_148148_g());
    }
}

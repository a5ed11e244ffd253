/*
 * Lets the player choose the active MenuTheme and MachineUiTheme from buttons that list every
 * constant of each enum, marking the current choice with "> " and " <". A click sets the active
 * theme and rebuilds the screen so the marker moves; Done or Escape returns to the parent screen.
 * Labels are drawn at fixed offsets from a shared top value.
 */
package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.common.ui.MachineUiTheme;
import com.teltavel.htgt6.common.ui.MenuTheme;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

public final class GuiHiTechAppearance extends GuiScreen {
    private final GuiScreen parent;
    private int top;

    public GuiHiTechAppearance(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        this.field_146292_n.clear();
        // Centres a block 224 pixels tall. For example, height 240 gives top 8, and very short
        // screens pin it at 4.
        this.top = Math.max(4, (this.field_146295_m - 224) / 2);
        int w = Math.min(280, this.field_146294_l - 16);
        int x = (this.field_146294_l - w) / 2;
        for (MenuTheme theme : MenuTheme.values()) {
            String label = I18n.func_135052_a(theme.translationKey());
            if (theme == MenuTheme.getActive()) {
                label = "> " + label + " <";
            }
            // Menu theme ids are 10 plus the ordinal and machine theme ids are 20 plus the
            // ordinal, so ids stay distinct only while MenuTheme has at most ten constants. Rows
            // start 22 pixels apart at top + 24, leaving room for three menu themes before the
            // machine section at top + 88.
            this.field_146292_n.add(new MenuAppearance.Button(10 + theme.ordinal(),
                    x, top + 24 + theme.ordinal() * 22, w, 20, label));
        }
        for (MachineUiTheme theme : MachineUiTheme.values()) {
            String label = theme.getDisplayName();
            if (theme == MachineUiTheme.getActive()) {
                label = "> " + label + " <";
            }
            this.field_146292_n.add(new MenuAppearance.Button(20 + theme.ordinal(),
                    x, top + 88 + theme.ordinal() * 22, w, 20, label));
        }
        this.field_146292_n.add(new MenuAppearance.Button(100, x, top + 196, w, 20,
                I18n.func_135052_a("gui.done")));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // These range checks invert the id scheme from setup, turning an id back into an enum
        // constant.
        if (button.field_146127_k >= 10
                && button.field_146127_k < 10 + MenuTheme.values().length) {
            MenuTheme.setActive(MenuTheme.values()[button.field_146127_k - 10]);
            this.func_73866_w_();
        } else if (button.field_146127_k >= 20
                && button.field_146127_k < 20 + MachineUiTheme.values().length) {
            MachineUiTheme.setActive(MachineUiTheme.values()[button.field_146127_k - 20]);
            this.func_73866_w_();
        } else if (button.field_146127_k == 100) {
            this.field_146297_k.func_147108_a(parent);
        }
    }

    @Override
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(parent);
        }
    }

    @Override
    public void func_73863_a(int x, int y, float partialTicks) {
        MenuAppearance.background(this.field_146294_l, this.field_146295_m);
        this.func_73732_a(this.field_146289_q, I18n.func_135052_a("htgt6.theme.settings"),
                this.field_146294_l / 2, top + 4, -921611);
        this.func_73732_a(this.field_146289_q, I18n.func_135052_a("htgt6.theme.machines"),
                this.field_146294_l / 2, top + 75, -4473925);
        this.func_73732_a(this.field_146289_q,
                I18n.func_135052_a("htgt6.theme.machine_hint"),
                this.field_146294_l / 2, top + 181, -6710887);
        super.func_73863_a(x, y, partialTicks);
    }
}

/*
 * Lays out a title screen of six MenuAppearance buttons in one centred column and, on a click,
 * opens the matching screen with this menu as its parent so that screen can return here. Drawing
 * paints the MenuAppearance background and the title first, then the buttons.
 */
package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.client.vanillatweaks.WSUI.GuiModernWorldSelect;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

/** HTGT6's title screen: the modern world list, multiplayer, options, wiki, menu theme and quit. */
public class GuiHTGT6MainMenu extends GuiScreen {
    private static final int SINGLEPLAYER = 1;
    private static final int MULTIPLAYER = 2;
    private static final int OPTIONS = 0;
    private static final int WIKI = 20;
    private static final int APPEARANCE = 21;
    private static final int QUIT = 4;

    @Override
    public void func_73866_w_() {
        // The layout runs again on every resize, so the old buttons are cleared first or they
        // would pile up.
        this.field_146292_n.clear();
        // The column is at most 200 wide but keeps 8 pixels each side on narrow screens: a width
        // of 150 gives w 134 and x 8.
        int w = Math.min(200, this.field_146294_l - 16);
        int x = (this.field_146294_l - w) / 2;
        int y = this.field_146295_m / 4 + 48;
        add(SINGLEPLAYER, x, y, w, "menu.singleplayer");
        add(MULTIPLAYER, x, y + 24, w, "menu.multiplayer");
        add(WIKI, x, y + 48, w, "htgt6.pause.help");
        add(APPEARANCE, x, y + 72, w, "htgt6.theme.settings");
        // Options and Quit share the last row, each half the width minus 2, which leaves a 4-pixel
        // gap: with w 200 both are 98 wide, at x and x + 102.
        add(OPTIONS, x, y + 96, w / 2 - 2, "menu.options");
        add(QUIT, x + w / 2 + 2, y + 96, w / 2 - 2, "menu.quit");
    }

    private void add(int id, int x, int y, int w, String key) {
        this.field_146292_n.add(new MenuAppearance.Button(id, x, y, w, 20, I18n.func_135052_a(key)));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        switch (button.field_146127_k) {
            case SINGLEPLAYER: this.field_146297_k.func_147108_a(new GuiModernWorldSelect(this)); break;
            case MULTIPLAYER: this.field_146297_k.func_147108_a(new GuiMultiplayer(this)); break;
            case OPTIONS: this.field_146297_k.func_147108_a(new GuiOptions(this, this.field_146297_k.field_71474_y)); break;
            case WIKI: this.field_146297_k.func_147108_a(new GuiHTGT6Wiki(this)); break;
            case APPEARANCE: this.field_146297_k.func_147108_a(new GuiHiTechAppearance(this)); break;
            // Asks the game to shut down rather than opening another screen.
            case QUIT: this.field_146297_k.func_71400_g(); break;
            default: break;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        MenuAppearance.background(this.field_146294_l, this.field_146295_m);
        this.func_73732_a(this.field_146289_q, "HiTech GT6", this.field_146294_l / 2, this.field_146295_m / 4, 0xFFFFFF);
        // Called last so the buttons are drawn over the background and title.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}

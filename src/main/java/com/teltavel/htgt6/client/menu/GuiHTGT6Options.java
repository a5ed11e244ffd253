/*
 * Builds and drives a two-column options screen. The two static helpers size the columns and the
 * top edge from the screen size. The init method places a field-of-view slider, a difficulty
 * toggle, eight buttons that open other screens, a full-width theme button and a done button. The
 * action handler maps each button id to the screen it opens. Settings are written through
 * settings.func_74303_b() before each screen switch, on close and in func_146281_b, while the
 * difficulty button changes its value in place and stays on this screen.
 */
package com.teltavel.htgt6.client.menu;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiControls;
import net.minecraft.client.gui.GuiLanguage;
import net.minecraft.client.gui.GuiOptionSlider;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiScreenOptionsSounds;
import net.minecraft.client.gui.GuiScreenResourcePacks;
import net.minecraft.client.gui.ScreenChatOptions;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;

import org.apache.logging.log4j.LogManager;

public final class GuiHTGT6Options extends GuiScreen {
    private final GuiScreen parent;
    private final GameSettings settings;
    public GuiHTGT6Options(GuiScreen parent, GameSettings settings) { this.parent = parent; this.settings = settings; }

    /**
     * Half the width minus a 20 px margin, held between 40 and 150; e.g. width 200 gives 90, 320
     * gives 150, and 60 gives 40.
     */
    public static int columnWidth(int screenWidth) {
        return Math.min(150, Math.max(40, (screenWidth - 20) / 2));
    }

    /**
     * The cap height-196 leaves room for the 184 px stack that ends with the done button, and 32
     * is a floor; e.g. height 240 gives min(28, 44)=28, raised to 32, while 480 gives 68.
     */
    public static int optionsTop(int screenHeight) {
        return Math.max(32, Math.min(screenHeight / 6 - 12, screenHeight - 196));
    }

    public void func_73866_w_() {
        field_146292_n.clear();
        int width = columnWidth(field_146294_l);
        // The columns sit on either side of the centre with a 10 px gap, so the theme button's
        // width*2+10 spans exactly from left to the right column's far edge.
        int left = field_146294_l / 2 - width - 5;
        int right = field_146294_l / 2 + 5;
        int top = optionsTop(field_146295_m);
        GuiOptionSlider fov = new GuiOptionSlider(GameSettings.Options.FOV.func_74381_c(), left, top, GameSettings.Options.FOV);
        fov.field_146120_f = width;
        field_146292_n.add(fov);
        GuiButton difficulty = new GuiButton(108, right, top, width, 20, settings.func_74297_c(GameSettings.Options.DIFFICULTY));
        // Enabled only when a world is loaded, func_71356_B() holds and the world info's
        // func_76093_s() flag is off; case 108 repeats this test, so the two must be kept in step.
        difficulty.field_146124_l = field_146297_k.field_71441_e != null && field_146297_k.func_71356_B() && !field_146297_k.field_71441_e.func_72912_H().func_76093_s();
        if (field_146297_k.field_71441_e != null && field_146297_k.field_71441_e.func_72912_H().func_76093_s()) {
            difficulty.field_146126_j = I18n.func_135052_a("options.difficulty", new Object[0]) + ": " + I18n.func_135052_a("options.difficulty.hardcore", new Object[0]);
        }
        field_146292_n.add(difficulty);
        // ids and keys are parallel arrays: even indexes go in the left column and odd ones in the
        // right, in four rows 24 px apart starting 36 below top; e.g. i=5 (105) lands in the right
        // column at top+60.
        int[] ids = new int[]{110,106,101,100,102,103,105,111};
        String[] keys = new String[]{"htgt6.options.skin","options.sounds","options.video","options.controls","options.language","options.chat.title","options.resourcepack","htgt6.options.accessibility"};
        for (int i = 0; i < ids.length; i++) field_146292_n.add(new GuiButton(ids[i], i % 2 == 0 ? left : right, top + 36 + 24 * (i / 2), width, 20, I18n.func_135052_a(keys[i], new Object[0])));
        field_146292_n.add(new GuiButton(201, left, top + 136, width * 2 + 10, 20, I18n.func_135052_a("htgt6.theme.settings", new Object[0])));
        field_146292_n.add(new GuiButton(200, field_146294_l / 2 - 100, top + 164, 200, 20, I18n.func_135052_a("gui.done", new Object[0])));
    }

    protected void func_146284_a(GuiButton button) {
        if (!button.field_146124_l) return;
        GuiScreen next = null;
        switch (button.field_146127_k) {
            case 100: next = new GuiControls(this, settings); break;
            case 101: next = new GuiHTGT6VideoOptions(this, settings); break;
            case 102: next = new GuiLanguage(this, settings, field_146297_k.func_135016_M()); break;
            case 103: next = new ScreenChatOptions(this, settings); break;
            case 105: next = new GuiScreenResourcePacks(this); break;
            case 106: next = new GuiScreenOptionsSounds(this, settings); break;
            case 108:
                if (field_146297_k.field_71441_e != null && field_146297_k.func_71356_B() && !field_146297_k.field_71441_e.func_72912_H().func_76093_s()) {
                    // Steps the difficulty by one and relabels the button; the return skips the
                    // save-and-switch below, so the change is written later by close or
                    // func_146281_b.
                    settings.func_74306_a(GameSettings.Options.DIFFICULTY, 1);
                    button.field_146126_j = settings.func_74297_c(GameSettings.Options.DIFFICULTY);
                }
                return;
            case 110: next = skinScreen(); break;
            case 111: next = new GuiHTGT6AccessibleOptions(this, settings, false); break;
            case 200: close(); return;
            case 201: next = new GuiHiTechAppearance(this); break;
            default: return;
        }
        // Reached only with a non-null next, because every branch that leaves it unset returns
        // first.
        settings.func_74303_b();
        field_146297_k.func_147108_a(next);
    }

    private GuiScreen skinScreen() {
        // Loads the skin screen by class name, so the code runs without that class present; a
        // missing class falls back silently to the accessible options screen with true, and other
        // reflective failures are logged before the same fallback.
        try { return (GuiScreen) Class.forName("lain.mods.skinport.impl.forge.SkinPortGuiCustomizeSkin").getConstructor(GuiScreen.class).newInstance(this); }
        catch (ClassNotFoundException absent) { return new GuiHTGT6AccessibleOptions(this, settings, true); }
        catch (ReflectiveOperationException failure) { LogManager.getLogger("HTGT6-Options").warn("Cannot open SkinPort settings", failure); return new GuiHTGT6AccessibleOptions(this, settings, true); }
    }
    private void close() { settings.func_74303_b(); field_146297_k.func_147108_a(parent); }
    protected void func_73869_a(char character, int keyCode) { if (keyCode == 1) close(); }
    public void func_146281_b() { settings.func_74303_b(); }
    public void func_73863_a(int x, int y, float partial) { func_146276_q_(); func_73732_a(field_146289_q, I18n.func_135052_a("options.title", new Object[0]), field_146294_l / 2, 15, 16777215); super.func_73863_a(x, y, partial); }
}

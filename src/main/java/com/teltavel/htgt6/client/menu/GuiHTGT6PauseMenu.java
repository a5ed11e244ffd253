/*
 * Draws a pause screen as a themed panel along the left edge of the window, holding six
 * custom-drawn buttons that resume play, open help, achievements, the options screen or a
 * space-race screen, or leave the world. The init method derives the panel width and the button
 * sizes from the screen size. It stores the panel width and centre in fields that the render pass
 * reuses for the title, the divider and the decoration. Drawing relies on small static helpers
 * built on filled rectangles and raw GL lines, with each colour obtained from MenuTheme.color
 * called with two ints.
 */
package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.common.ui.MenuTheme;

import micdoodle8.mods.galacticraft.core.client.gui.screen.GuiNewSpaceRace;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.achievement.GuiAchievements;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * The polished replacement for Minecraft's escape menu.
 */
public final class GuiHTGT6PauseMenu extends GuiScreen {
    /**
     * Button ids; their values do not follow the on-screen order, which comes from the order of
     * the addButton calls.
     */
    private static final int OPTIONS = 0;
    private static final int EXIT_GAME = 1;
    private static final int RETURN_TO_GAME = 4;
    private static final int HELP = 20;
    private static final int SPACE_RACE = 21;
    private static final int ACHIEVEMENTS = 22;
    /**
     * Must equal the number of addButton calls, because it sizes the vertical block the buttons
     * share.
     */
    private static final int BUTTON_COUNT = 6;
    /**
     * Both stay zero until init runs, and the render pass reads them for every element it draws.
     */
    private int panelWidth;
    private int panelCenterX;

    @Override
    public void func_73866_w_() {
        this.field_146292_n.clear();
        Keyboard.enableRepeatEvents(false);
        // 38% of the width, held to 180..420 and then capped at the full width; e.g. width 480
        // gives 182, padding 18 and buttons 146 wide.
        this.panelWidth = clamp((int) (this.field_146294_l * 0.38F), 180, 420);
        this.panelWidth = Math.min(this.panelWidth, this.field_146294_l);
        this.panelCenterX = this.panelWidth / 2;
        int horizontalPadding = clamp(this.panelWidth / 10, 14, 34);
        int buttonWidth = this.panelWidth - horizontalPadding * 2;
        int buttonTop = this.field_146295_m / 2;
        int bottomMargin = clamp(this.field_146295_m / 30, 8, 20);
        int gap = clamp(this.field_146295_m / 90, 4, 8);
        // The buttons start at mid-height, and the space below it, minus a margin, is shared by
        // six buttons and five gaps, with a floor of 90.
        int availableHeight = Math.max(90, this.field_146295_m - buttonTop - bottomMargin);
        int buttonHeight = clamp((availableHeight - gap * (BUTTON_COUNT - 1)) / BUTTON_COUNT, 18, 30);
        int blockHeight = buttonHeight * BUTTON_COUNT + gap * (BUTTON_COUNT - 1);
        // A block that would overrun the bottom moves up, but not above y=48; e.g. at height 240
        // the top is 120, the margin 8 and the gap 4, the height (112-20)/6=15 is raised to 18,
        // and the 128 px block gives 248 > 236, so the top becomes 108.
        if (buttonTop + blockHeight > this.field_146295_m - 4) {
            buttonTop = Math.max(48, this.field_146295_m - blockHeight - 4);
        }

        int x = this.panelCenterX - buttonWidth / 2;
        // From top to bottom: return, help, achievements, options, space race, exit, each placed
        // one button height plus one gap below the previous.
        addButton(RETURN_TO_GAME, x, buttonTop, buttonWidth, buttonHeight,
                I18n.func_135052_a("htgt6.pause.return", new Object[0]));
        addButton(HELP, x, buttonTop + (buttonHeight + gap), buttonWidth, buttonHeight,
                I18n.func_135052_a("htgt6.pause.help", new Object[0]));
        addButton(ACHIEVEMENTS, x, buttonTop + (buttonHeight + gap) * 2, buttonWidth, buttonHeight,
                I18n.func_135052_a("htgt6.pause.achievements", new Object[0]));
        addButton(OPTIONS, x, buttonTop + (buttonHeight + gap) * 3, buttonWidth, buttonHeight,
                I18n.func_135052_a("htgt6.pause.options", new Object[0]));
        addButton(SPACE_RACE, x, buttonTop + (buttonHeight + gap) * 4, buttonWidth, buttonHeight,
                I18n.func_135052_a("htgt6.pause.space_race", new Object[0]));
        addButton(EXIT_GAME, x, buttonTop + (buttonHeight + gap) * 5, buttonWidth, buttonHeight,
                I18n.func_135052_a("htgt6.pause.exit", new Object[0]));
    }

    private void addButton(int id, int x, int y, int width, int height, String label) {
        this.field_146292_n.add(new MoonButton(id, x, y, width, height, label));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (!button.field_146124_l) {
            return;
        }

        switch (button.field_146127_k) {
            case OPTIONS:
                this.field_146297_k.func_147108_a(new GuiOptions(this, this.field_146297_k.field_71474_y));
                break;
            case EXIT_GAME:
                // Disabling first makes any repeated click return early, so the disconnect path
                // runs once.
                button.field_146124_l = false;
                // The world's func_72882_A runs before the client world is set to null and the
                // main menu is shown; with no world loaded the call is skipped.
                if (this.field_146297_k.field_71441_e != null) {
                    this.field_146297_k.field_71441_e.func_72882_A();
                }
                this.field_146297_k.func_71403_a((WorldClient) null);
                this.field_146297_k.func_147108_a(new GuiMainMenu());
                break;
            case RETURN_TO_GAME:
                resumeGame();
                break;
            case HELP:
                this.field_146297_k.func_147108_a(new GuiHTGT6Wiki(this));
                break;
            case SPACE_RACE:
                // Space race and achievements need a player; without one the click does nothing
                // and this screen stays open.
                if (this.field_146297_k.field_71439_g != null) {
                    this.field_146297_k.func_147108_a(new GuiNewSpaceRace(this.field_146297_k.field_71439_g));
                }
                break;
            case ACHIEVEMENTS:
                if (this.field_146297_k.field_71439_g != null) {
                    this.field_146297_k.func_147108_a(new GuiAchievements(this,
                            this.field_146297_k.field_71439_g.func_146107_m()));
                }
                break;
        }
    }

    private void resumeGame() {
        // Shared by the return button and the escape key: the current screen is cleared, then
        // func_71381_h is called.
        this.field_146297_k.func_147108_a(null);
        this.field_146297_k.func_71381_h();
    }

    @Override
    protected void func_73869_a(char character, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            resumeGame();
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        drawLeftPanel();

        // e.g. a 182 px panel gives 1.21, raised to 1.25, while a 300 px panel reaches the 2.0
        // cap.
        float titleScale = clampFloat(this.panelWidth / 150.0F, 1.25F, 2.0F);
        int titleY = clamp(this.field_146295_m / 5, 24, 92);
        drawScaledCentered(I18n.func_135052_a("htgt6.pause.title", new Object[0]), this.panelCenterX, titleY,
                titleScale, MenuTheme.color(-1316107, -790811));
        // The divider sits 13 scaled units below the title and is 44 narrower than the panel, but
        // no wider than 220.
        drawDivider(this.panelCenterX, titleY + (int) (13.0F * titleScale), Math.min(this.panelWidth - 44, 220));

        // The superclass draws the buttons last, so they cover the panel and the title.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private void drawLeftPanel() {
        func_73733_a(0, 0, this.panelWidth, this.field_146295_m,
                MenuTheme.color(-586149350, -586149613), MenuTheme.color(-366992851, -366861530));
        func_73734_a(this.panelWidth - 2, 0, this.panelWidth, this.field_146295_m,
                MenuTheme.color(-1436193911, -1435012243));
        func_73734_a(this.panelWidth - 5, 0, this.panelWidth - 4, this.field_146295_m,
                MenuTheme.color(1147497353, 1148679021));

        int inset = clamp(this.panelWidth / 32, 5, 12);
        drawFrame(inset, inset, this.panelWidth - inset, this.field_146295_m - inset,
                MenuTheme.color(-2140836983, -2139655315));

        // The outer diamond's radius is a third of the smaller of panel width and height, kept in
        // 48..132, with a half-size diamond inside it at the same mid-height centre.
        int radius = clamp(Math.min(this.panelWidth, this.field_146295_m) / 3, 48, 132);
        drawDiamond(this.panelCenterX, this.field_146295_m / 2, radius, MenuTheme.color(610626441, 611808109));
        drawDiamond(this.panelCenterX, this.field_146295_m / 2, radius / 2, MenuTheme.color(476408713, 477590381));
        // The max and min keep each vertical line from reversing when the diamond reaches past the
        // frame inset.
        drawLine(this.panelCenterX, inset, this.panelCenterX, Math.max(inset, this.field_146295_m / 2 - radius),
                MenuTheme.color(895839113, 897020781));
        drawLine(this.panelCenterX, Math.min(this.field_146295_m - inset, this.field_146295_m / 2 + radius),
                this.panelCenterX, this.field_146295_m - inset, MenuTheme.color(895839113, 897020781));
    }

    private void drawScaledCentered(String text, int centerX, int y, float scale, int color) {
        // Scaling multiplies every coordinate, so the position is divided by scale first; e.g.
        // centre 91 at scale 1.25 becomes 72 and is drawn at 90. Push and pop keep the scale out
        // of later drawing.
        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1.0F);
        func_73732_a(this.field_146289_q, text, (int) (centerX / scale), (int) (y / scale), color);
        GL11.glPopMatrix();
    }

    private static void drawDivider(int centerX, int y, int width) {
        int left = centerX - width / 2;
        int right = centerX + width / 2;
        // Two 1 px rules leave a 14 px gap at the centre, and four lines draw a small diamond of
        // radius 3 inside that gap.
        func_73734_a(left, y, centerX - 7, y + 1, MenuTheme.color(2057151434, 2058922646));
        func_73734_a(centerX + 7, y, right, y + 1, MenuTheme.color(2057151434, 2058922646));
        drawLine(centerX, y - 3, centerX + 3, y, MenuTheme.color(-571741451, -571216155));
        drawLine(centerX + 3, y, centerX, y + 3, MenuTheme.color(-571741451, -571216155));
        drawLine(centerX, y + 3, centerX - 3, y, MenuTheme.color(-571741451, -571216155));
        drawLine(centerX - 3, y, centerX, y - 3, MenuTheme.color(-571741451, -571216155));
    }

    @Override
    public boolean func_73868_f() {
        return true;
    }

    /**
     * Button rendered directly from the panel instead of Minecraft's standard
     * button texture.
     */
    private static final class MoonButton extends GuiButton {
        private MoonButton(int id, int x, int y, int width, int height, String label) {
            super(id, x, y, width, height, label);
        }

        @Override
        public void func_146112_a(Minecraft minecraft, int mouseX, int mouseY) {
            if (!this.field_146125_m) {
                return;
            }

            // Half-open bounds leave the pixel at x+width outside; the result is also stored in
            // field_146123_n.
            boolean hovered = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i
                    && mouseX < this.field_146128_h + this.field_146120_f
                    && mouseY < this.field_146129_i + this.field_146121_g;
            this.field_146123_n = hovered;

            int left = this.field_146128_h;
            int top = this.field_146129_i;
            int right = left + this.field_146120_f;
            int bottom = top + this.field_146121_g;
            int middle = top + this.field_146121_g / 2;

            func_73734_a(left, top, right, middle, hovered
                    ? MenuTheme.color(-516737977, -515296741)
                    : MenuTheme.color(-954195411, -954064090));
            func_73734_a(left, middle, right, bottom, hovered
                    ? MenuTheme.color(-534765011, -534633690)
                    : MenuTheme.color(-804253158, -804253421));
            drawFrame(left, top, right, bottom, hovered ? MenuTheme.color(-5002257, -21192)
                    : MenuTheme.color(-862084150, -860312938));

            // Drawn only when both sides exceed 5, so the frame inset by 2 is at least 2 px
            // across.
            if (this.field_146120_f > 5 && this.field_146121_g > 5) {
                drawFrame(left + 2, top + 2, right - 2, bottom - 2, hovered
                        ? MenuTheme.color(-1162630161, -1157649096)
                        : MenuTheme.color(1432710025, 1433891693));
            }
            // The wings fall outside the button bounds and appear only while it is hovered.
            if (hovered) {
                drawWings(left, right, top, bottom);
            }

            // The label gets the width minus 18, and its colour follows field_146124_l, the same
            // flag that makes clicks ignored.
            String label = fitText(minecraft, this.field_146126_j, this.field_146120_f - 18);
            func_73732_a(minecraft.field_71466_p, label, left + this.field_146120_f / 2,
                    top + (this.field_146121_g - 8) / 2, this.field_146124_l
                            ? MenuTheme.color(-1316107, -790811)
                            : MenuTheme.color(-10130551, -8948883));
        }

        private static String fitText(Minecraft minecraft, String text, int maximumWidth) {
            // Text that fits comes back unchanged; otherwise it is cut to the room left after the
            // width of "..." and the suffix is appended. max(1, ...) keeps that room positive, so
            // on very narrow buttons the result can exceed maximumWidth.
            if (minecraft.field_71466_p.func_78256_a(text) <= maximumWidth) {
                return text;
            }
            String suffix = "...";
            return minecraft.field_71466_p.func_78269_a(text,
                    Math.max(1, maximumWidth - minecraft.field_71466_p.func_78256_a(suffix))) + suffix;
        }
    }

    private static void drawWings(int left, int right, int top, int bottom) {
        int middle = (top + bottom) / 2;
        // height+8 kept in 26..42, with each chevron tip wing/2 out from its side; e.g. a height
        // of 18 gives 26, so the tips sit 13 px out.
        int wing = clamp(bottom - top + 8, 26, 42);
        drawLine(left - 3, top + 2, left - wing / 2, middle, MenuTheme.color(-286528779, -286003483));
        drawLine(left - wing / 2, middle, left - 3, bottom - 2, MenuTheme.color(-286528779, -286003483));
        drawLine(right + 3, top + 2, right + wing / 2, middle, MenuTheme.color(-286528779, -286003483));
        drawLine(right + wing / 2, middle, right + 3, bottom - 2, MenuTheme.color(-286528779, -286003483));
    }

    private static void drawDiamond(int centerX, int centerY, int radius, int color) {
        drawLine(centerX, centerY - radius, centerX + radius, centerY, color);
        drawLine(centerX + radius, centerY, centerX, centerY + radius, color);
        drawLine(centerX, centerY + radius, centerX - radius, centerY, color);
        drawLine(centerX - radius, centerY, centerX, centerY - radius, color);
    }

    /**
     * Four 1 px edges lying inside left..right and top..bottom, with right and bottom exclusive.
     */
    private static void drawFrame(int left, int top, int right, int bottom, int color) {
        func_73734_a(left, top, right, top + 1, color);
        func_73734_a(left, bottom - 1, right, bottom, color);
        func_73734_a(left, top, left + 1, bottom, color);
        func_73734_a(right - 1, top, right, bottom, color);
    }

    private static void drawLine(int x0, int y0, int x1, int y1, int color) {
        // Unsigned shifts unpack each byte, so colours stored as negative ints keep their high
        // alpha byte.
        float alpha = ((color >>> 24) & 255) / 255.0F;
        float red = ((color >>> 16) & 255) / 255.0F;
        float green = ((color >>> 8) & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;
        // Texturing is off for the untextured line and on again afterwards, and the colour is
        // reset to opaque white so later drawing is not tinted.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(red, green, blue, alpha);
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex2i(x0, y0);
        GL11.glVertex2i(x1, y1);
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * When minimum exceeds maximum, minimum wins.
     */
    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    private static float clampFloat(float value, float minimum, float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}

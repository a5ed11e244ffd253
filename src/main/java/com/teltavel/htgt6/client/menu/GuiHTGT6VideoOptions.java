/*
 * Builds the main video settings screen: a two-column grid of vanilla options, optional renderer
 * options, a custom simulation-distance slider and six category buttons, followed by Done. The
 * first category button opens a shader screen loaded by class name; the others open
 * GuiHTGT6VideoCategory with the matching index, using this screen as its parent. Option clicks
 * cycle values in place, and a change in GUI scale triggers a rebuild at the new scaled size.
 * Settings are saved before a category opens, on Done or Escape, and again when the screen closes,
 * along with SimulationOptions120.save().
 */
package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SimulationDistance120;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiOptionButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;

import org.apache.logging.log4j.LogManager;
import org.lwjgl.input.Keyboard;

public final class GuiHTGT6VideoOptions extends GuiHTGT6TooltipScreen {
    private final GuiScreen parent;
    private final GameSettings settings;

    /**
     * Lists the control names in the same order that setup adds the grid controls.
     */
    public static final String[] OPTIONS = new String[]{
        "GRAPHICS", "RENDER_DISTANCE", "AMBIENT_OCCLUSION", "SIMULATION_DISTANCE", "AO_LEVEL",
        "FRAMERATE_LIMIT", "GUI_SCALE", "ENTITY_SHADOWS", "GAMMA", "ATTACK_INDICATOR",
        "DYNAMIC_LIGHTS", "DYNAMIC_FOV"
    };


    public GuiHTGT6VideoOptions(GuiScreen parent, GameSettings settings) {
        this.parent = parent;
        this.settings = settings;
    }

    /**
     * Screens for each renderer settings group. The shader screen is
     * instantiated reflectively; the other groups open a paged category screen.
     */
    public static final String[] OPTIFINE_SCREENS = {
        "shadersmod.client.GuiShaders",
        "GuiQualitySettingsOF",
        "GuiDetailSettingsOF",
        "GuiPerformanceSettingsOF",
        "GuiAnimationSettingsOF",
        "GuiOtherSettingsOF",
    };
    private static final String[] CATEGORY_KEYS = {
        "shaders", "quality", "details", "performance", "animations", "other"
    };

    /**
     * Nine rows share the height below a 52-pixel margin, kept between 20 and 24 pixels. For
     * example, height 240 gives 188 / 9 = 20 and height 300 gives 27, capped to 24.
     */
    public static int rowStep(int height) {
        return Math.min(24, Math.max(20, (height - 52) / 9));
    }

    /**
     * Falls back to an unavailable placeholder with the given id when findOption resolves nothing
     * for the name.
     */
    private void optional(String name, int id) {
        GameSettings.Options o = findOption(name);
        if (o != null) {
            addOption(o);
        } else {
            unavailableRendererOption(id, "htgt6.video." + name);
        }
    }

    @Override
    public void func_73866_w_() {
        this.field_146292_n.clear();
        this.tips.clear();

        this.addOption(GameSettings.Options.GRAPHICS);
        this.addOption(GameSettings.Options.RENDER_DISTANCE);
        this.addOption(GameSettings.Options.AMBIENT_OCCLUSION);
        // The slider carries id 19001, which is the key for the tooltip registered on the next
        // line.
        this.field_146292_n.add(new SimulationSlider());
        tips.put(19001, "htgt6.options.simulation.tip");
        this.optional("AO_LEVEL", 19200);
        this.addOption(GameSettings.Options.FRAMERATE_LIMIT);
        this.addOption(GameSettings.Options.GUI_SCALE);
        this.unavailable(19201, "htgt6.video.ENTITY_SHADOWS");
        this.addOption(GameSettings.Options.GAMMA);
        this.unavailable(19202, "htgt6.video.ATTACK_INDICATOR");
        this.optional("DYNAMIC_LIGHTS", 19203);
        this.optional("DYNAMIC_FOV", 19204);
        for (int i = 0; i < OPTIFINE_SCREENS.length; ++i) {
            GuiButton category = new GuiButton(19100 + i, 0, 0, 150, 20,
                    I18n.func_135052_a("htgt6.options." + CATEGORY_KEYS[i]));
            if (i == 0) {
                // The shader screen can only open when the shader options are present.
                category.field_146124_l = hasOptifineOptions();
            }
            this.field_146292_n.add(category);
            tips.put(19100 + i, "htgt6.options." + CATEGORY_KEYS[i] + ".tip");
        }

        int w = GuiHTGT6Options.columnWidth(this.field_146294_l);
        int index = 0;
        int step = rowStep(field_146295_m);
        // Places buttons alternately in the left and right columns from y 24, one row per step. At
        // step 20, index 17 lands on row 8 at y 184. Done is added after this loop so it stays
        // anchored at the bottom.
        for (Object raw : this.field_146292_n) {
            GuiButton b = (GuiButton) raw;
            b.field_146128_h = this.field_146294_l / 2 + (index % 2 == 0 ? -w - 5 : 5);
            b.field_146129_i = 24 + (index / 2) * step;
            b.field_146120_f = w;
            ++index;
        }
        this.field_146292_n.add(new GuiButton(200, this.field_146294_l / 2 - 100,
                this.field_146295_m - 27, 200, 20, I18n.func_135052_a("gui.done")));
    }

    /**
     * Saves before leaving, because the next screen may change settings itself. If the shader
     * screen cannot be built, the failure is logged and this screen stays open.
     */
    private void openOptifine(int index) {
        settings.func_74303_b();
        if (index == 0) {
            if (!hasOptifineOptions()) return;
            try {
                this.field_146297_k.func_147108_a((GuiScreen)
                        Class.forName(OPTIFINE_SCREENS[0])
                                .getConstructor(GuiScreen.class, GameSettings.class)
                                .newInstance(this, settings));
            } catch (ReflectiveOperationException e) {
                LogManager.getLogger("HTGT6-Options").warn("Cannot open shader settings", e);
            }
            return;
        }
        this.field_146297_k.func_147108_a(new GuiHTGT6VideoCategory(this, settings, index));
    }

    @Override
    protected void func_146284_a(GuiButton b) {
        if (!b.field_146124_l) {
            return;
        }
        if (b.field_146127_k == 200) {
            this.close();
            return;
        }
        // Button ids 19100 to 19105 map to category indexes 0 to 5.
        if (b.field_146127_k >= 19100 && b.field_146127_k < 19100 + OPTIFINE_SCREENS.length) {
            openOptifine(b.field_146127_k - 19100);
            return;
        }
        if (b instanceof GuiOptionButton) {
            GameSettings.Options option = ((GuiOptionButton) b).func_146136_c();
            // The scale is captured first so a GUI_SCALE change can be detected. The new
            // ScaledResolution then picks up the new scale from the settings, and the rebuild lays
            // the buttons out at the resulting size.
            int oldScale = settings.field_74335_Z;
            settings.func_74306_a(option, 1);
            b.field_146126_j = settings.func_74297_c(option);
            if (oldScale != settings.field_74335_Z) {
                ScaledResolution size = new ScaledResolution(this.field_146297_k,
                        this.field_146297_k.field_71443_c, this.field_146297_k.field_71440_d);
                this.func_146280_a(this.field_146297_k, size.func_78326_a(), size.func_78328_b());
            }
        }
    }

    private void close() {
        settings.func_74303_b();
        this.field_146297_k.func_147108_a(parent);
    }

    @Override
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE) this.close();
    }

    /**
     * Runs when any other screen replaces this one, so both the slider value and the game settings
     * are persisted even without pressing Done.
     */
    @Override
    public void func_146281_b() {
        SimulationOptions120.save();
        settings.func_74303_b();
    }

    @Override
    public void func_73863_a(int x, int y, float partial) {
        this.func_146276_q_();
        this.func_73732_a(this.field_146289_q,
                I18n.func_135052_a("options.videoTitle"), this.field_146294_l / 2, 8, 0xffffff);
        super.func_73863_a(x, y, partial);
    }

    /**
     * A drag slider for SimulationDistance120.clientDistance. It can only be used with no world
     * loaded or in singleplayer; otherwise it shows a server-controlled label.
     */
    private static final class SimulationSlider extends GuiButton {
        private boolean dragging;

        SimulationSlider() {
            super(19001, 0, 0, 150, 20, "");
            Minecraft mc = Minecraft.func_71410_x();
            this.field_146124_l = mc.field_71441_e == null || mc.func_71356_B();
            label();
        }

        private void label() {
            this.field_146126_j = this.field_146124_l
                    ? I18n.func_135052_a("htgt6.options.simulation", SimulationDistance120.clientDistance)
                    : I18n.func_135052_a("htgt6.options.simulation.server");
        }

        /**
         * Maps the pointer onto the inner track, which excludes a 4-pixel inset on each side. For
         * example, with x 100, width 150 and mouse 175, v = 71 / 142 = 0.5, and the distance
         * becomes 5 + round(13.5) = 19 before clamp.
         */
        private void set(int mouse) {
            float v = Math.max(0.0f, Math.min(1.0f,
                    (float) (mouse - this.field_146128_h - 4) / (this.field_146120_f - 8)));
            // Slider spans simulation distances 5 to 32.
            SimulationDistance120.clientDistance = SimulationDistance120.clamp(
                    5 + Math.round(v * 27.0f));
            label();
        }

        @Override
        public boolean func_146116_c(Minecraft mc, int x, int y) {
            // The base check only succeeds for an enabled, visible button under the pointer, so a
            // disabled slider never starts dragging.
            if (!super.func_146116_c(mc, x, y)) return false;
            dragging = true;
            set(x);
            return true;
        }

        /**
         * Release ends the drag and calls SimulationOptions120.save().
         */
        @Override
        public void func_146118_a(int x, int y) {
            dragging = false;
            SimulationOptions120.save();
        }

        @Override
        public int func_146114_a(boolean hover) {
            return 0;
        }

        /**
         * Called while the button is drawn, so holding the drag flag updates the value every frame
         * the pointer moves. The knob position is the inverse of set: a distance of 19 on width
         * 150 gives round(142 * 14 / 27) = 74, so the knob sits at x + 78. It is drawn as two
         * 4-pixel halves taken from the edges of the button texture.
         */
        @Override
        protected void func_146119_b(Minecraft mc, int x, int y) {
            if (!this.field_146125_m) return;
            if (dragging) set(x);
            int knob = this.field_146128_h + 4 + Math.round((this.field_146120_f - 8)
                    * (SimulationDistance120.clientDistance - 5)
                    / 27.0f);
            this.func_73729_b(knob - 4, this.field_146129_i, 0, 66, 4, this.field_146121_g);
            this.func_73729_b(knob, this.field_146129_i, 196, 66, 4, this.field_146121_g);
        }
    }
}

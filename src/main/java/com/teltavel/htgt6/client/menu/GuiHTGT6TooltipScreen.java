/*
 * Base for options screens that show a tooltip once the cursor has rested on a button for 700 ms.
 * Subclasses add buttons through addOption, unavailable or unavailableRendererOption, each of
 * which also stores a translation key per button id in tips. The render pass finds the hovered
 * button, times the hover and turns that key into wrapped lines. findOption resolves option names,
 * including a few aliases, to GameSettings.Options constants.
 */
package com.teltavel.htgt6.client.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiOptionButton;
import net.minecraft.client.gui.GuiOptionSlider;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;

public abstract class GuiHTGT6TooltipScreen extends GuiScreen {
    protected final Map<Integer, String> tips = new HashMap<Integer, String>();
    /**
     * A change of hovered button, including to none, restarts the hover timer.
     */
    private GuiButton hovered;
    private long hoverSince;

    /** True when OptiFine's extra video options are present in the option enum. */
    protected static boolean hasOptifineOptions() {
        return findOption("DYNAMIC_LIGHTS") != null && findOption("AO_LEVEL") != null;
    }

    protected void unavailable(int id, String key) {
        GuiButton button = new GuiButton(id, 0, 0, 150, 20, I18n.func_135052_a(key, new Object[0]));
        button.field_146124_l = false;
        field_146292_n.add(button);
        tips.put(id, "htgt6.options.development");
    }

    protected void unavailableRendererOption(int id, String key) {
        unavailable(id, key);
        // Replaces the key that unavailable stored for this id.
        tips.put(id, "htgt6.options.rendererUnavailable");
    }

    protected void addOption(GameSettings.Options option) {
        // A slider or a cycling button, chosen by func_74380_a. The id func_74381_c doubles as the
        // tips key, and the label reads the client's settings, so field_146297_k must already be
        // set.
        field_146292_n.add(option.func_74380_a()
                ? new GuiOptionSlider(option.func_74381_c(), 0, 0, option)
                : new GuiOptionButton(option.func_74381_c(), 0, 0, option,
                field_146297_k.field_71474_y.func_74297_c(option)));
        tips.put(option.func_74381_c(), option.func_74378_d() + ".tooltip");
    }

    public static GameSettings.Options findOption(String name) {
        // AF_LEVEL is renamed before the lookup; RAIN_SNOW falls back to RAIN and CLOUDS to
        // RENDER_CLOUDS only when the direct lookup returns null.
        if (name.equals("AF_LEVEL")) name = "ANISOTROPIC_FILTERING";
        GameSettings.Options found = VideoOptionLookup.find(GameSettings.Options.class, name);
        if (found != null) return found;
        if (name.equals("RAIN_SNOW")) return findOption("RAIN");
        if (name.equals("CLOUDS")) return GameSettings.Options.RENDER_CLOUDS;
        return null;
    }

    @Override
    public void func_73863_a(int x, int y, float partial) {
        super.func_73863_a(x, y, partial);
        GuiButton hit = null;
        int i = 0;
        while (i < field_146292_n.size()) {
            GuiButton button = (GuiButton) field_146292_n.get(i);
            // The first visible button in list order whose half-open bounds contain the cursor
            // wins.
            if (button.field_146125_m && x >= button.field_146128_h && x < button.field_146128_h + button.field_146120_f && y >= button.field_146129_i && y < button.field_146129_i + button.field_146121_g) {
                hit = button;
                break;
            }
            i++;
        }
        if (hit != hovered) {
            hovered = hit;
            hoverSince = System.currentTimeMillis();
        }
        if (hit == null || System.currentTimeMillis() - hoverSince < 700L) return;
        String key = tips.get(hit.field_146127_k);
        if (key == null) return;
        List<String> lines = new ArrayList<String>();
        // A key that translates to itself is read as numbered parts key.1, key.2 and so on up to
        // key.16, stopping at the first missing one; each part is wrapped to min(280, width-32).
        if (I18n.func_135052_a(key, new Object[0]).equals(key)) {
            int line = 1;
            while (line <= 16) {
                String k = key + "." + line;
                if (I18n.func_135052_a(k, new Object[0]).equals(k)) break;
                lines.addAll(field_146289_q.func_78271_c(I18n.func_135052_a(k, new Object[0]), Math.min(280, field_146294_l - 32)));
                line++;
            }
        } else lines.addAll(field_146289_q.func_78271_c(I18n.func_135052_a(key, new Object[0]), Math.min(280, field_146294_l - 32)));
        if (lines.isEmpty()) lines.add(I18n.func_135052_a("htgt6.options.nativeTip", new Object[0]));
        drawHoveringText(lines, x, y, field_146289_q);
    }
}

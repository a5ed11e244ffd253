/*
 * Shows one group of renderer settings as a paged two-column grid of buttons, with the group
 * chosen by the category index given at construction. Setup takes the names for the current page
 * from OPTIONS, turns each into a bulk-action button, a real option button or an unavailable
 * placeholder, then lays them out and adds paging and Done buttons. Clicks on option buttons cycle
 * the setting in place, while paging rebuilds the screen. A reset asks for confirmation through a
 * yes/no dialog that calls back into this screen. Settings are saved on bulk actions and whenever
 * the screen is closed.
 */
package com.teltavel.htgt6.client.menu;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiOptionButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;

import org.lwjgl.input.Keyboard;

/**
 * Renderer option groups split into pages sized to the screen height.
 */
public final class GuiHTGT6VideoCategory extends GuiHTGT6TooltipScreen implements
        GuiYesNoCallback {
    /**
     * Each row is one category, selected by the category field. A name's position within its row
     * becomes its button id as 20000 plus that index, and clicks map back the same way, so
     * reordering a row changes what a click resolves to.
     */
    public static final String[][] OPTIONS = new String[][]{
        {"SHADER_PACK", "ANTIALIASING", "NORMAL_MAP", "SPECULAR_MAP",
            "RENDER_RES_MUL", "SHADOW_RES_MUL", "HAND_DEPTH_MUL",
            "OLD_HAND_LIGHT", "OLD_LIGHTING", "SHADER_OPTIONS", "SHADERS_FOLDER"},
        {"MIPMAP_LEVELS", "MIPMAP_TYPE", "AF_LEVEL", "AA_LEVEL", "EMISSIVE_TEXTURES",
            "RANDOM_MOBS", "BETTER_GRASS", "BETTER_SNOW", "CUSTOM_FONTS", "CUSTOM_COLORS",
            "CONNECTED_TEXTURES", "NATURAL_TEXTURES", "CUSTOM_SKY", "CUSTOM_ENTITY_MODELS",
            "CUSTOM_GUIS", "CUSTOM_ITEMS", "CLEAR_WATER", "SMOOTH_BIOMES"},
        {"CLOUDS", "TREES", "SKY", "SUN_MOON", "FOG_FANCY", "TRANSLUCENT_BLOCKS",
            "DROPPED_ITEMS", "VIGNETTE", "SWAMP_COLORS", "RAIN_SNOW", "STARS",
            "SHOW_CAPES", "FOG_START", "HELD_ITEM_TOOLTIPS", "ENTITY_DISTANCE",
            "BIOME_BLEND", "CLOUD_HEIGHT", "GRASS", "WATER", "DEPTH_FOG"},
        {"RENDER_REGIONS", "FAST_RENDER", "SMART_ANIMATIONS", "FAST_MATH", "SMOOTH_FPS",
            "SMOOTH_WORLD", "CHUNK_UPDATES", "CHUNK_UPDATES_DYNAMIC", "LAZY_CHUNK_LOADING",
            "PRIORITIZE_CHUNK_UPDATES", "LOAD_FAR", "PRELOADED_CHUNKS"},
        {"ANIMATED_WATER", "ANIMATED_LAVA", "ANIMATED_FIRE", "ANIMATED_PORTAL",
            "ANIMATED_REDSTONE", "ANIMATED_EXPLOSION", "ANIMATED_FLAME",
            "ANIMATED_SMOKE", "VOID_PARTICLES", "WATER_PARTICLES", "RAIN_SPLASH",
            "PORTAL_PARTICLES", "POTION_PARTICLES", "DRIPPING_WATER_LAVA",
            "ANIMATED_TERRAIN", "ANIMATED_ITEMS", "ANIMATED_TEXTURES",
            "FIREWORK_PARTICLES", "PARTICLES", "ALL_ON", "ALL_OFF"},
        {"LAGOMETER", "PROFILER", "SHOW_FPS", "ADVANCED_TOOLTIPS", "WEATHER",
            "TIME", "USE_FULLSCREEN", "AUTOSAVE_TICKS", "SCREENSHOT_SIZE",
            "SHOW_GL_ERRORS", "TELEMETRY", "FULLSCREEN_MODE", "AUTOSAVE_INDICATOR",
            "RESET", "VIEW_BOBBING", "ENABLE_VSYNC", "ANAGLYPH"}
    };
    /**
     * Title keys, indexed in parallel with the rows of OPTIONS; category must be a valid index
     * into both arrays.
     */
    private static final String[] KEYS = {
        "shaders", "quality", "details", "performance", "animations", "other"
    };
    private final GuiScreen parent;
    private final GameSettings settings;
    private final int category;
    /**
     * Zero-based page within the category. It lives in a field so that rebuilding after a resize,
     * a bulk action or the confirm dialog stays on the same page.
     */
    private int page;

    public GuiHTGT6VideoCategory(GuiScreen parent, GameSettings settings, int category) {
        this.parent = parent;
        this.settings = settings;
        this.category = category;
    }

    /**
     * Two buttons per row at 22 pixels each after 100 pixels of margin, capped at 16. For example,
     * height 240 gives (140 / 22) * 2 = 12 and height 480 gives 34, capped to 16. Any height under
     * 122 gives 2, and the result is always an even number from 2 to 16.
     */
    public static int pageSize(int height) {
        return Math.max(2, Math.min(16, ((height - 100) / 22) * 2));
    }

    /**
     * These three names are actions on the whole settings object rather than single options.
     */
    private boolean bulkAction(String name) {
        return name.equals("RESET") || name.equals("ALL_ON") || name.equals("ALL_OFF");
    }

    /**
     * Rebuilds every button from scratch, so it is safe to call again after paging or a resolution
     * change.
     */
    @Override
    public void func_73866_w_() {
        this.field_146292_n.clear();
        this.tips.clear();
        int size = pageSize(this.field_146295_m);
        // Pulls the page back if a taller page size now needs fewer pages. With 21 names and size
        // 4, the last page is 20 / 4 = 5.
        this.page = Math.min(this.page, (OPTIONS[category].length - 1) / size);
        for (int i = page * size; i < Math.min((page + 1) * size, OPTIONS[category].length); ++i) {
            String name = OPTIONS[category][i];
            GameSettings.Options option = findOption(name);
            // Bulk buttons are only offered when hasOptifineOptions holds; otherwise the name goes
            // through the normal lookup like any other.
            if (bulkAction(name) && hasOptifineOptions()) {
                this.field_146292_n.add(new GuiButton(20000 + i, 0, 0, 150, 20,
                        I18n.func_135052_a("htgt6.video." + name)));
            } else if (option != null) {
                addOption(option);
            } else {
                unavailableRendererOption(20000 + i, "htgt6.video." + name);
            }
        }
        // Even positions go in the left column and odd positions in the right, with a row every 22
        // pixels from y 32. For example, the sixth button (n = 5) sits on the right at y 76.
        int w = GuiHTGT6Options.columnWidth(this.field_146294_l);
        int n = 0;
        for (Object raw : this.field_146292_n) {
            GuiButton b = (GuiButton) raw;
            b.field_146128_h = this.field_146294_l / 2 + (n % 2 == 0 ? -w - 5 : 5);
            b.field_146129_i = 32 + (n / 2) * 22;
            b.field_146120_f = w;
            ++n;
        }
        // The paging and Done buttons are added after the layout loop, so they keep their own
        // fixed positions near the bottom.
        GuiButton prev = new GuiButton(19050, this.field_146294_l / 2 - 155,
                this.field_146295_m - 57, 70, 20, "<");
        prev.field_146124_l = page > 0;
        this.field_146292_n.add(prev);
        GuiButton next = new GuiButton(19051, this.field_146294_l / 2 + 85,
                this.field_146295_m - 57, 70, 20, ">");
        // Enabled only if entries remain past this page. For example, with 21 names and size 16,
        // page 0 has 16 < 21 and is enabled, while page 1 has 32 < 21 and is not.
        next.field_146124_l = (page + 1) * size < OPTIONS[category].length;
        this.field_146292_n.add(next);
        this.field_146292_n.add(new GuiButton(200, this.field_146294_l / 2 - 100,
                this.field_146295_m - 27, 200, 20, I18n.func_135052_a("gui.done")));
    }

    /**
     * Calls resetSettings or setAllAnimations by name on the runtime class of the settings object.
     * If no such public method exists, the reflective failure is rethrown as an
     * IllegalStateException.
     */
    private void applyBulk(String name) {
        try {
            if (name.equals("RESET")) {
                settings.getClass().getMethod("resetSettings").invoke(settings);
            } else {
                settings.getClass().getMethod("setAllAnimations", boolean.class)
                        .invoke(settings, name.equals("ALL_ON"));
            }
            settings.func_74303_b();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply video setting " + name, e);
        }
        // Re-initialising at the current scaled size rebuilds the buttons, so their labels show
        // the values the bulk call just changed.
        ScaledResolution size = new ScaledResolution(this.field_146297_k,
                this.field_146297_k.field_71443_c, this.field_146297_k.field_71440_d);
        this.func_146280_a(this.field_146297_k, size.func_78326_a(), size.func_78328_b());
    }

    /**
     * The yes/no dialog reports back here with id 19053, which is the id passed when it opened.
     * This screen is redisplayed whatever the answer, and only an accepted reset is applied.
     */
    @Override
    public void func_73878_a(boolean accepted, int id) {
        if (accepted && id == 19053) {
            applyBulk("RESET");
        }
        this.field_146297_k.func_147108_a(this);
    }

    /**
     * Disabled buttons are ignored, which also blocks paging past either end.
     */
    @Override
    protected void func_146284_a(GuiButton b) {
        if (!b.field_146124_l) {
            return;
        }
        if (b.field_146127_k == 200) {
            this.field_146297_k.func_147108_a(parent);
            return;
        }
        if (b.field_146127_k == 19050 || b.field_146127_k == 19051) {
            page += b.field_146127_k == 19050 ? -1 : 1;
            this.func_73866_w_();
            return;
        }
        // Every id from 20000 up was assigned in setup, so subtracting 20000 gives back the index
        // of the name in the current row.
        if (b.field_146127_k >= 20000) {
            String name = OPTIONS[category][b.field_146127_k - 20000];
            // A reset replaces this screen with a confirmation dialog instead of acting at once;
            // ALL_ON and ALL_OFF apply immediately.
            if (name.equals("RESET")) {
                this.field_146297_k.func_147108_a(new GuiYesNo(this,
                        I18n.func_135052_a("htgt6.options.reset.confirm"), "", 19053));
            } else if (bulkAction(name)) {
                applyBulk(name);
            }
            return;
        }
        // Advances the option by one step and refreshes the label from the settings object,
        // without rebuilding the screen.
        if (b instanceof GuiOptionButton) {
            GameSettings.Options o = ((GuiOptionButton) b).func_146136_c();
            settings.func_74306_a(o, 1);
            b.field_146126_j = settings.func_74297_c(o);
        }
    }

    /**
     * Other keys are deliberately ignored, since the base handler is not called.
     */
    @Override
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(parent);
        }
    }

    /**
     * Runs whenever another screen replaces this one, including the reset dialog, so changes are
     * saved before leaving.
     */
    @Override
    public void func_146281_b() {
        settings.func_74303_b();
    }

    /**
     * The page total is (length - 1) / size + 1. For example, 21 names at size 16 show as 1/2 and
     * 2/2.
     */
    @Override
    public void func_73863_a(int x, int y, float partial) {
        this.func_146276_q_();
        this.func_73732_a(field_146289_q, I18n.func_135052_a(
                "htgt6.options." + KEYS[category]) + " (" + (page + 1) + "/"
                + (((OPTIONS[category].length - 1) / pageSize(field_146295_m)) + 1)
                + ")", this.field_146294_l / 2, 12, 0xffffff);
        super.func_73863_a(x, y, partial);
    }
}

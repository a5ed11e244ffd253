/*
 * Holds the menu appearance choice in a static field shared by all callers and keeps it in step
 * with a Configuration handed in by load. load must run before setActive for choices to be saved.
 * color lets drawing code pick a value for the current mode without branching.
 */
package com.teltavel.htgt6.common.ui;

import java.util.Locale;

import net.minecraftforge.common.config.Configuration;

/**
 * Global appearance mode for the menus. Defaults to {@link #INDUSTRIAL}; the
 * choice is persisted to the client configuration.
 */
public enum MenuTheme {

    /** Blue/violet palette. */
    MOONLIGHT,
    /** Black / orange industrial palette. */
    INDUSTRIAL;

    private static final MenuTheme DEFAULT = INDUSTRIAL;

    private static MenuTheme active = DEFAULT;
    private static Configuration configuration;

    public static MenuTheme getActive() {
        return active;
    }

    public static boolean isIndustrial() {
        return active == INDUSTRIAL;
    }

    public String translationKey() {
        return "htgt6.theme." + name().toLowerCase(Locale.ROOT);
    }

    /**
     * Parses the stored value case-insensitively with surrounding spaces trimmed, then writes the
     * normalized name back. A stored " moonlight " is therefore saved as MOONLIGHT, and an unknown
     * value is replaced by INDUSTRIAL.
     */
    public static void load(Configuration config) {
        configuration = config;
        String id = config.getString("theme", "menu_ui", DEFAULT.name(),
                "Menu appearance: MOONLIGHT (blue/violet) or INDUSTRIAL (black/orange). Client only.");
        try {
            active = MenuTheme.valueOf(id.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            active = DEFAULT;
        }
        config.get("menu_ui", "theme", DEFAULT.name()).set(active.name());
        if (config.hasChanged()) {
            config.save();
        }
    }

    /**
     * Before load has run, configuration is null, so the choice changes only in memory.
     */
    public static void setActive(MenuTheme theme) {
        if (theme == null) {
            return;
        }
        active = theme;
        if (configuration != null) {
            configuration.get("menu_ui", "theme", DEFAULT.name()).set(theme.name());
            if (configuration.hasChanged()) {
                configuration.save();
            }
        }
    }

    /**
     * Example: color(0x3050FF, 0xFF8000) returns 0xFF8000 while INDUSTRIAL is active.
     */
    public static int color(int moonlight, int industrial) {
        return isIndustrial() ? industrial : moonlight;
    }
}

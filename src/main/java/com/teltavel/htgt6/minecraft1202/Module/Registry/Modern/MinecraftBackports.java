/*
 * Entry point that always registers the Futura world type identity. Only when
 * HTGT6Config.RUN_MINECRAFT_1_7_9999 is set does it initialize every BackportCategory, in
 * declaration order. init() is synchronized, and it returns at once after a completed run.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Shared.BackportCategory;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class MinecraftBackports {
    private static final Logger LOGGER = LogManager.getLogger("Minecraft_1.20.2");

    private static boolean initialized = false;

    public static synchronized void init() {
        if (initialized) return;
        FuturaWorldType120.registerIdentity();
        // With the flag off the run still counts as done, so later calls return immediately even
        // if the config value changes.
        if (!HTGT6Config.RUN_MINECRAFT_1_7_9999) {
            initialized = true;
            LOGGER.info("Minecraft 1.7.9999 backports are disabled by config");
            return;
        }
        for (BackportCategory category : BackportCategory.values()) {
            LOGGER.info("Loading backport category: {}", category.getDisplayName());
            category.initialize();
        }
        initialized = true;
        LOGGER.info("Minecraft 1.7.9999 initialized with {} categorized backport modules",
            BackportCategory.values().length);
    }

    private MinecraftBackports() {}
}

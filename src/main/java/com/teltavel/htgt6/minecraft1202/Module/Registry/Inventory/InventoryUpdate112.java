package com.teltavel.htgt6.minecraft1202.Module.Registry.Inventory;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 1.12 inventory module entry point: the common offhand system and its network channel. The
 * client half (key bindings, saved hotbars, recipe book) is set up by the client proxy.
 */
public final class InventoryUpdate112 {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Inventory112");
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        OffhandSystem.init();
        LOGGER.info("Minecraft Java 1.12 inventory module initialized");
    }

    private InventoryUpdate112() {}
}

/*
 * Pairs each backport category with a display name and the static init method that loads it. The
 * order of the constants is the load order, so moving one changes which content already exists
 * when a later module's init runs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Shared;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Aquatic.AquaticUpdate;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulUpdate;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatUpdate;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationUpdate112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnUpdate;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Inventory.InventoryUpdate112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Minecraft120Backport;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageAndPillageUpdate;

/**
 * The backport categories named by the "Run minecraft 1.7.9999" switch, initialised by
 * MinecraftBackports in declaration order. Combat, Bountiful, Frostburn, Aquatic and Village &
 * Pillage register content that the staged 1.20.2 module reads, so MODERN stays last.
 */
public enum BackportCategory {
    BOUNTIFUL("Bountiful Update", BountifulUpdate::init),
    COMBAT("Combat Update", CombatUpdate::init),
    FROSTBURN("Frostburn Update", FrostburnUpdate::init),
    EXPLORATION("Exploration Update", ExplorationUpdate112::init),
    INVENTORY_112("1.12 Inventory", InventoryUpdate112::init),
    AQUATIC("Update Aquatic", AquaticUpdate::init),
    VILLAGE_AND_PILLAGE("Village & Pillage", VillageAndPillageUpdate::init),
    MODERN("Minecraft 1.20.2", Minecraft120Backport::init);

    private final String displayName;
    private final Runnable initializer;

    BackportCategory(String displayName, Runnable initializer) {
        this.displayName = displayName;
        this.initializer = initializer;
    }

    /**
     * The label shown for the category, such as Village & Pillage for VILLAGE_AND_PILLAGE.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Runs the category's init method; Bountiful, Frostburn and 1.12 Inventory ignore a second
     * call through their initialized flags.
     */
    public void initialize() {
        initializer.run();
    }
}

/*
 * Creates fifteen tier module items and five transformer items, all stacking to one, and registers
 * each with GameRegistry under its field's name in the HTGT6 mod id. register() fills every field
 * in one pass, and code must call it before reading them.
 */
package com.teltavel.htgt6.common.item.htgt6.modulesystem;

import com.teltavel.htgt6.common.handler.ModTab;

import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.Item;

/**
 * Machine tier modules (MV to MAX, machine tiers 2 to 16) and the five transformers that let a
 * machine use them (see MachineTierSystem). Fields stay null until register() runs.
 */
public final class Tmodules {
    public static Item TierModuleMV, TierModuleHV, TierModuleEV, TierModuleIV, TierModuleLuV, TierModuleZPM, TierModuleUV,
        TierModulePUV1, TierModuleUX, TierModuleOLV, TierModuleOMV, TierModuleOHV, TierModuleOEV, TierModuleOIV, TierModuleMAX;
    public static Item LowLevelTransformer, MediumLevelTransformer, HighLevelTransformer, UltimateLevelTransformer, OmegaTransformer;

    private Tmodules() {}

    public static void register() {
        // TierModuleMV is the done marker: once it holds a value, repeat calls return here and
        // nothing is registered twice.
        if (TierModuleMV != null) return;
        TierModuleMV = item("TierModuleMV"); TierModuleHV = item("TierModuleHV"); TierModuleEV = item("TierModuleEV");
        TierModuleIV = item("TierModuleIV"); TierModuleLuV = item("TierModuleLuV"); TierModuleZPM = item("TierModuleZPM");
        TierModuleUV = item("TierModuleUV"); TierModulePUV1 = item("TierModulePUV1"); TierModuleUX = item("TierModuleUX");
        TierModuleOLV = item("TierModuleOLV"); TierModuleOMV = item("TierModuleOMV"); TierModuleOHV = item("TierModuleOHV");
        TierModuleOEV = item("TierModuleOEV"); TierModuleOIV = item("TierModuleOIV"); TierModuleMAX = item("TierModuleMAX");
        LowLevelTransformer = item("LowLevelTransformer"); MediumLevelTransformer = item("MediumLevelTransformer");
        HighLevelTransformer = item("HighLevelTransformer"); UltimateLevelTransformer = item("UltimateLevelTransformer");
        OmegaTransformer = item("OmegaTransformer");
    }

    private static Item item(String name) {
        // func_77625_d(1) caps the stack size at one, so every module and transformer occupies a
        // slot of its own.
        Item item = new Item().func_77655_b(name).func_111206_d("htgt6:" + name).func_77637_a(ModTab.INSTANCE).func_77625_d(1);
        // The one name string serves as unlocalized name, texture name and registry name, so
        // renaming an entry changes all three together.
        GameRegistry.registerItem(item, name, "HTGT6");
        return item;
    }
}

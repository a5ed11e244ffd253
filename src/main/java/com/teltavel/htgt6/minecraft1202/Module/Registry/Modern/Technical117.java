/*
 * Holds two light blocks, built with false and with true, and registers them once with
 * GameRegistry: the first with ItemLight117 as its item class, the waterlogged one with a null
 * item class. renderId is a public field that this code never assigns.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockLight117;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemLight117;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public final class Technical117 {
    public static final Block light = new BlockLight117(false);
    public static final Block wetLight = new BlockLight117(true);
    public static int renderId;

    private static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        GameRegistry.registerBlock(light, ItemLight117.class, "backport_1_20_light");
        GameRegistry.registerBlock(wetLight, null, "backport_1_20_waterlogged_light");
    }

    private Technical117() {
    }
}

/*
 * Provides sixteen colored candles in dye order, reusing Backport120Content.whiteCandle at index 0
 * and creating the other fifteen. register() registers those fifteen once, each with a shapeless
 * recipe from a plain candle and one dye.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Candle;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Candle;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public final class CandleColors117 {
    public static final String[] COLORS = {
        "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
        "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"
    };
    public static final Block[] BLOCKS = new Block[16];
    private static boolean registered;

    static {
        BLOCKS[0] = Backport120Content.whiteCandle;
        for (int i = 1; i < BLOCKS.length; i++)
            BLOCKS[i] = new BlockBackport120Candle(COLORS[i] + "_candle", false);
    }

    private CandleColors117() {
    }

    public static void register() {
        if (registered)
            return;
        // The flag is set before the loop, so a call during or after a failed run adds nothing.
        registered = true;
        for (int i = 1; i < BLOCKS.length; i++) {
            GameRegistry.registerBlock(BLOCKS[i], ItemBlockBackport120Candle.class,
                "backport_1_20_" + COLORS[i] + "_candle");
            // Dye metadata runs in reverse order of the color list
            GameRegistry.addShapelessRecipe(new ItemStack(BLOCKS[i]),
                Backport120Content.candle, new ItemStack(Items.field_151100_aR, 1, 15 - i));
        }
    }
}

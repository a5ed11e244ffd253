/*
 * Builds a ceiling and a wall hanging-sign block for each of six wood names, plus one sign item
 * per wood, and points each block back to that item. It then registers all eighteen objects with
 * GameRegistry, each wood with a chain-and-stripped-log recipe. The objects are created in the
 * static initialiser, so the arrays are full as soon as the class loads, and register runs its
 * body once. The wood and item lookups scan the parallel arrays, which share index i.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120HangingSign;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120HangingSign;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class VanillaHangingSigns120 {
    /**
     * An index into this array is the shared key for CEILING, WALL and ITEMS; the loops hard-code
     * six, so the lengths must stay equal.
     */
    public static final String[] WOODS = { "oak", "spruce", "birch", "jungle", "acacia", "dark_oak" };
    public static final BlockBackport120HangingSign[] CEILING = new BlockBackport120HangingSign[6];
    public static final BlockBackport120HangingSign[] WALL = new BlockBackport120HangingSign[6];
    public static final Item[] ITEMS = new Item[6];

    private static boolean registered;

    static {
        for (int i = 0; i < 6; i++) {
            CEILING[i] = new BlockBackport120HangingSign(WOODS[i] + "_hanging_sign", false);
            WALL[i] = new BlockBackport120HangingSign(WOODS[i] + "_wall_hanging_sign", true);
            CEILING[i].func_149658_d("htgt6:1_20_backport/stripped_" + WOODS[i] + "_log");
            WALL[i].func_149658_d("htgt6:1_20_backport/stripped_" + WOODS[i] + "_log");
            ITEMS[i] = new ItemBackport120HangingSign(WOODS[i] + "_hanging_sign", CEILING[i], WALL[i]);
            CEILING[i].setSignItem(ITEMS[i]);
            WALL[i].setSignItem(ITEMS[i]);
        }
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        for (int i = 0; i < 6; i++) {
            GameRegistry.registerBlock(CEILING[i], ItemBlockBackport120Technical.class,
                    "backport_1_20_" + WOODS[i] + "_hanging_sign_block");
            GameRegistry.registerBlock(WALL[i], ItemBlockBackport120Technical.class,
                    "backport_1_20_" + WOODS[i] + "_wall_hanging_sign");
            GameRegistry.registerItem(ITEMS[i], "backport_1_20_" + WOODS[i] + "_hanging_sign");
            // Yields six signs from two chains over six stripped logs. Woods 0 to 3 use
            // strippedLog with metadata i, and 4 and 5 use strippedLog2 with metadata i minus 4,
            // so dark_oak at i=5 uses strippedLog2 metadata 1.
            GameRegistry.addRecipe(new ItemStack(ITEMS[i], 6), new Object[] {
                "C C", "LLL", "LLL", Character.valueOf('C'), Backport120Content.chain,
                Character.valueOf('L'), new ItemStack(i < 4 ? Backport120Content.strippedLog
                        : Backport120Content.strippedLog2, 1, i < 4 ? i : i - 4)
            });
        }
    }

    public static String wood(Block block) {
        for (int i = 0; i < 6; i++) {
            if (block == CEILING[i] || block == WALL[i]) {
                return WOODS[i];
            }
        }
        return null;
    }

    /**
     * Matches the full name, so "birch_hanging_sign" returns ITEMS[2]; unknown names give null,
     * and a null name throws NullPointerException.
     */
    public static Item item(String name) {
        for (int i = 0; i < 6; i++) {
            if (name.equals(WOODS[i] + "_hanging_sign")) {
                return ITEMS[i];
            }
        }
        return null;
    }
}

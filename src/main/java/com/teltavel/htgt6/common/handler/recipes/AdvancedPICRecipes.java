/*
 * Registers three higher PIC tiers. Each tier is a laser-engraver recipe that turns a blank wafer
 * and a gem lens into a patterned wafer, plus a laser-cutter recipe that cuts it into four chips.
 * The flag is set only after all three tiers are added.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictMaterial;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class AdvancedPICRecipes {
    private static boolean registered;

    private AdvancedPICRecipes() {}

    public static void register() {
        if (registered) return;
        // The power argument grows four times per tier: 24, 96, then 384.
        add(MT.Emerald, CP2.itemWaferPIC, CP2.itemPIC, 24);
        add(MT.Sapphire, CP2.itemWaferHPIC, CP2.itemHPIC, 96);
        add(MT.Topaz, CP2.itemWaferUHPIC, CP2.itemUHPIC, 384);
        registered = true;
    }

    private static void add(OreDictMaterial material, Item wafer, Item chip, long power) {
        ItemStack lens = RecipeMap.gt(OP.lens, material, 1);
        if (lens == null || wafer == null || chip == null)
            throw new IllegalStateException("Missing higher PIC prerequisite: " + material.mNameInternal);
        // As in the memory recipes, a zero stack size keeps the lens from being consumed.
        lens.field_77994_a = 0;
        RM.LaserEngraver.addRecipe2(true, power, 2100, new ItemStack(CP2.itemWafer1), lens, new ItemStack[]{new ItemStack(wafer)});
        RM.LaserCutter.addRecipe1(true, power, 2100, new ItemStack(wafer), new ItemStack[]{new ItemStack(chip, 4)});
    }
}

/*
 * Registers the basic PIC tier once: an amethyst lens engraves a blank wafer, and a laser cutter
 * splits the result into four chips.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public final class BasicPICRecipes {
    private static boolean registered;

    private BasicPICRecipes() {}

    public static synchronized void register() { if (registered) return;
        ItemStack lens = OP.lens.mat(MT.Amethyst, 1);
        // If the GregTech lens is unavailable, falls back to the first "lensAmethyst" dictionary
        // entry that has an item. It takes a copy so that zeroing the size below leaves the
        // registered entry alone.
        if (lens == null || lens.func_77973_b() == null) for (ItemStack candidate : OreDictionary.getOres("lensAmethyst")) if (candidate != null && candidate.func_77973_b() != null) { lens = candidate.func_77946_l(); break; }
        if (lens == null || lens.func_77973_b() == null || CP2.itemWafer1 == null || CP2.itemWaferLPIC == null || CP2.itemLPIC == null)
            throw new IllegalStateException("Missing basic PIC items or GT6 amethyst lens");
        // A stack size of zero keeps the lens from being consumed, so one lens serves every
        // engraving.
        lens.field_77994_a = 0;
        RM.LaserEngraver.addRecipe2(true, 6, 2100, new ItemStack(CP2.itemWafer1), lens, new ItemStack[]{new ItemStack(CP2.itemWaferLPIC)});
        RM.LaserCutter.addRecipe1(true, 6, 2100, new ItemStack(CP2.itemWaferLPIC), new ItemStack[]{new ItemStack(CP2.itemLPIC, 4)});
        registered = true;
    }
}

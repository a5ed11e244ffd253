/*
 * Registers GregTech recipes for three memory chip tiers and the nano processor. Each memory tier
 * laser-engraves a blank wafer with a gem lens into a patterned wafer, then laser-cuts that wafer
 * into eight chips. The nano processor wafer comes from a chemical-plant recipe, and it can be cut
 * either in a laser cutter or in a cutter using one of three fluids. A missing ingredient throws
 * IllegalStateException.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.CS;
import gregapi.data.FL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictMaterial;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

public final class AdvancedMemoryRecipes {
    private static boolean registered;

    private AdvancedMemoryRecipes() {}

    public static synchronized void register() {
        if (registered) return;
        // The power argument grows 16 times per tier: 96, 1536, then 24576.
        add(MT.Olivine, CP2.itemWaferNOR, CP2.itemNOR, 96);
        add(MT.Aquamarine, CP2.itemWaferXNOR, CP2.itemXNOR, 1536);
        add(MT.Almandine, CP2.itemWaferQbit, CP2.itemQbit, 24576);
        addNanoProcessor();
        registered = true;
    }

    private static void addNanoProcessor() {
        // The recipe takes 16 electrum foil, 32 wiring items at meta 30015 and 576 of molten
        // lumium. If any of them is missing, the method throws before adding anything.
        ItemStack foil = RecipeMap.gt(OP.foil, MT.Electrum, 16);
        Item wiring = GameRegistry.findItem("gregtech", "gt.multiitem.technological");
        FluidStack lumium = FluidRegistry.getFluidStack("molten.lumium", 576);
        if (foil == null || wiring == null || lumium == null) throw new IllegalStateException("Missing NanoCPU chemical plant ingredient");
        int ticks = 1600;
        ItemStack wafer = new ItemStack(CP2.itemWaferNCPU);
        ChemicalPlantRecipeHandler.addRecipe(
            new ItemStack[]{new ItemStack(CP2.itemWaferCPU), foil, new ItemStack(wiring, 32, 30015)},
            new FluidStack[]{lumium}, new ItemStack[]{wafer}, null, ticks, 2048, 4);
        // Each recipe gets its own copy of the wafer stack instead of sharing one instance.
        RM.LaserCutter.addRecipe1(true, 256, ticks, wafer.func_77946_l(), new ItemStack[]{new ItemStack(CP2.itemNCPU, 10)});
        // With 1600 ticks, lubricantTicks is 400. The cutter options trade fluid for time: 100
        // water takes 1600 ticks, 75 distilled water takes 1200 ticks and 25 lubricant takes 400
        // ticks. Each yields 10 nano processors.
        int lubricantTicks = ticks / 4;
        int lubricantAmount = 25;
        RM.Cutter.addRecipe1(true, 256, ticks, wafer.func_77946_l(), FL.Water.make(4 * lubricantAmount), CS.NF, new ItemStack[]{new ItemStack(CP2.itemNCPU, 10)});
        RM.Cutter.addRecipe1(true, 256, 3 * lubricantTicks, wafer.func_77946_l(), FL.DistW.make(3 * lubricantAmount), CS.NF, new ItemStack[]{new ItemStack(CP2.itemNCPU, 10)});
        RM.Cutter.addRecipe1(true, 256, lubricantTicks, wafer.func_77946_l(), FL.Lubricant.make(lubricantAmount), CS.NF, new ItemStack[]{new ItemStack(CP2.itemNCPU, 10)});
    }

    /**
     * Also checks the blank wafer item, because the engraver recipe uses it as its input.
     */
    private static void add(OreDictMaterial material, Item wafer, Item chip, long power) {
        ItemStack lens = RecipeMap.gt(OP.lens, material, 1);
        if (lens == null || lens.func_77973_b() == null || CP2.itemWafer1 == null || wafer == null || chip == null)
            throw new IllegalStateException("Missing memory engraving prerequisite: " + material.mNameInternal);
        // Zero stack size keeps the lens from being consumed
        lens.field_77994_a = 0;
        RM.LaserEngraver.addRecipe2(true, power, 2100, new ItemStack(CP2.itemWafer1), lens, new ItemStack[]{new ItemStack(wafer)});
        RM.LaserCutter.addRecipe1(true, power, 2100, new ItemStack(wafer), new ItemStack[]{new ItemStack(chip, 8)});
    }
}

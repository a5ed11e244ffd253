/*
 * Builds the assembler recipes for the sifter casing and controller and adds both to
 * AssemblerRecipeHandler at most once. Inputs come from RecipeMap.gt and from items looked up by
 * mod and name. Every input is checked before either recipe is added.
 */
package com.teltavel.htgt6.common.sifter;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.MT;
import gregapi.data.OP;

import net.minecraft.item.ItemStack;

/** One-time assembler recipe registration for the Industrial Sifter blocks. */
public final class IndustrialSifterRecipes {
    private static boolean registered;

    public static synchronized void registerCrafting() {
        // The synchronized method plus this flag keeps repeated calls from adding duplicates.
        if (registered) return;
        MachineRecipe casing = recipe(new ItemStack(IndustrialSifterContent.casing), 200, 2,
            RecipeMap.gt(OP.plate, MT.Steel, 6L), RecipeMap.gt(OP.bolt, MT.Steel, 16L),
            RecipeMap.gt(OP.stick, MT.Steel, 4L));
        MachineRecipe controller = recipe(new ItemStack(IndustrialSifterContent.controller),
            1_200, 3, new ItemStack(IndustrialSifterContent.casing),
            item("HTGT6", "hullHV", 1), item("HTGT6", "itemMonitor", 1),
            item("IC2", "itemPartCircuitAdv", 4), RecipeMap.gt(OP.cableGt02, MT.Cu, 8L),
            RecipeMap.gt(OP.gearGt, MT.Steel, 4L));
        // A null from item, or an empty stack, throws before any addRecipe, so neither recipe is
        // added and registered stays false for a later call.
        for (MachineRecipe r : new MachineRecipe[]{ casing, controller })
            for (ItemStack s : r.inputs)
                if (s == null || s.func_77973_b() == null || s.field_77994_a <= 0)
                    throw new IllegalStateException("Missing industrial sifter crafting ingredient");
        AssemblerRecipeHandler.INSTANCE.addRecipe(casing);
        AssemblerRecipeHandler.INSTANCE.addRecipe(controller);
        registered = true;
    }

    private static MachineRecipe recipe(ItemStack output, int ticks, int tier, ItemStack... input) {
        // Tier 2 maps to 120 and any other tier to 480, so the casing gets 120 and the controller
        // 480.
        return new MachineRecipe(input, new ItemStack[]{ output }, null, null, null,
            ticks, tier == 2 ? 120L : 480L, tier);
    }

    private static ItemStack item(String mod, String id, int count) {
        ItemStack s = GameRegistry.findItemStack(mod, id, count);
        // findItemStack returns null when nothing is registered under that name; otherwise the
        // size is set to count again.
        if (s != null) s.field_77994_a = count;
        return s;
    }

    private IndustrialSifterRecipes() {}
}

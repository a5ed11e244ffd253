package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import java.util.Map;

import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraftforge.oredict.OreDictionary;

/** A campfire cooks what a furnace cooks into food: the furnace result, when it is an ItemFood. */
public final class CampfireRecipes149 {
    /** A fresh copy of the cooked result, or null when the item cannot be cooked on a campfire. */
    public static ItemStack result(ItemStack raw) {
        if (raw == null || raw.func_77973_b() == null) return null;
        for (Map.Entry<ItemStack, ItemStack> e : FurnaceRecipes.func_77602_a().func_77599_b().entrySet()) {
            ItemStack in = e.getKey(), out = e.getValue();
            if (in == null || out == null || in.func_77973_b() != raw.func_77973_b()) continue;
            if (in.func_77960_j() != OreDictionary.WILDCARD_VALUE && in.func_77960_j() != raw.func_77960_j()) continue;
            if (!(out.func_77973_b() instanceof ItemFood)) return null;
            ItemStack cooked = out.func_77946_l();
            cooked.field_77994_a = 1;
            return cooked;
        }
        return null;
    }

    private CampfireRecipes149() {
    }
}

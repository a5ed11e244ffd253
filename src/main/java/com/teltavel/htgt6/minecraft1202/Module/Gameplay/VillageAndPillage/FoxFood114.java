package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFox114;

import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;

/** A fox finishing the food in its mouth: it eats one, heals by the food's hunger points and keeps the rest. */
public final class FoxFood114 {
    private FoxFood114() {}

    /** The stack left in the fox's mouth afterwards, or null when it is gone. */
    public static ItemStack finish(EntityFox114 fox, ItemStack held) {
        if (held == null || !(held.func_77973_b() instanceof ItemFood)) return held;
        fox.func_70691_i(((ItemFood) held.func_77973_b()).func_150905_g(held));
        held.field_77994_a--;
        return held.field_77994_a > 0 ? held : null;
    }
}

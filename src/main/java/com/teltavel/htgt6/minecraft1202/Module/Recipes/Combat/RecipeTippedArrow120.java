package com.teltavel.htgt6.minecraft1202.Module.Recipes.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;

/**
 * Eight arrows around a lingering potion give eight tipped arrows carrying the potion's damage
 * value (its effect).
 */
public final class RecipeTippedArrow120 implements IRecipe {
    @Override
    public boolean func_77569_a(InventoryCrafting grid, World world) {
        return potion(grid) != null;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting grid) {
        ItemStack potion = potion(grid);
        return potion == null ? null : new ItemStack(CombatContent.tippedArrow, 8, potion.func_77960_j());
    }

    @Override public int func_77570_a() { return 9; }
    @Override public ItemStack func_77571_b() { return new ItemStack(CombatContent.tippedArrow, 8); }

    /** The centre lingering potion, or null unless the other eight slots all hold arrows. */
    private static ItemStack potion(InventoryCrafting grid) {
        if (grid.func_70302_i_() != 9) return null;
        for (int i = 0; i < 9; i++) {
            ItemStack stack = grid.func_70301_a(i);
            if (stack == null) return null;
            if (i == 4 ? stack.func_77973_b() != CombatContent.lingeringPotion : stack.func_77973_b() != Items.field_151032_g) return null;
        }
        return grid.func_70301_a(4);
    }
}

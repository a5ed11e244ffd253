/*
 * Matches a grid that holds exactly one undecorated shield and one banner and nothing else. The
 * parts scan finds the pair, and both matching and crafting reuse it. The result copies the
 * shield, trims it to one item and writes a fresh BlockEntityTag built from the banner.
 */
package com.teltavel.htgt6.minecraft1202.Module.Recipes.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

/**
 * One undecorated shield and one banner, anywhere in the grid, give the shield with the banner's
 * design: its BlockEntityTag holds the banner colour as "Base" (the banner's damage) and its
 * "Patterns" list.
 */
public final class RecipeShieldDecoration120 implements IRecipe {
    @Override
    public boolean func_77569_a(InventoryCrafting grid, World world) {
        return parts(grid) != null;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting grid) {
        ItemStack[] parts = parts(grid);
        if (parts == null) return null;
        // Copying keeps the shield's other tag data and its damage, and the stack in the grid is
        // left unchanged.
        ItemStack shield = parts[0].func_77946_l();
        shield.field_77994_a = 1;
        NBTTagCompound design = new NBTTagCompound();
        NBTTagCompound banner = parts[1].func_77942_o() ? parts[1].func_77978_p().func_74775_l("BlockEntityTag") : null;
        // Only the low four bits of the banner's damage are kept, so damage 20 gives Base 4.
        design.func_74768_a("Base", parts[1].func_77960_j() & 15);
        // The pattern list is copied, so later edits to the shield leave the banner alone; a
        // banner without patterns gives an empty list.
        design.func_74782_a("Patterns", banner != null && banner.func_74764_b("Patterns")
                ? banner.func_150295_c("Patterns", 10).func_74737_b() : new NBTTagList());
        if (shield.func_77978_p() == null) shield.func_77982_d(new NBTTagCompound());
        shield.func_77978_p().func_74782_a("BlockEntityTag", design);
        return shield;
    }

    @Override public int func_77570_a() { return 2; }
    @Override public ItemStack func_77571_b() { return new ItemStack(CombatContent.shield); }

    /** {shield, banner} or null when the grid holds anything else. */
    private static ItemStack[] parts(InventoryCrafting grid) {
        ItemStack shield = null, banner = null;
        Item bannerItem = Item.func_150898_a(BountifulContent.standingBanner);
        for (int i = 0; i < grid.func_70302_i_(); i++) {
            ItemStack stack = grid.func_70301_a(i);
            if (stack == null) continue;
            // A second shield, a shield that already has a BlockEntityTag, a second banner or any
            // other item falls to the last branch and rejects the whole grid; if the banner item
            // can't be resolved, no banner ever matches.
            if (stack.func_77973_b() == CombatContent.shield && shield == null
                    && !(stack.func_77942_o() && stack.func_77978_p().func_74764_b("BlockEntityTag"))) shield = stack;
            else if (bannerItem != null && stack.func_77973_b() == bannerItem && banner == null) banner = stack;
            else return null;
        }
        return shield != null && banner != null ? new ItemStack[] {shield, banner} : null;
    }
}

package com.teltavel.htgt6.minecraft1202.Module.Recipes.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120DecoratedPot;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120PotterySherd;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Four bricks or pottery sherds in a diamond (top, left, right, bottom of a 3x3 grid) make a
 * decorated pot whose faces are back, left, right and front in that order.
 */
public final class RecipeBackport120DecoratedPot implements IRecipe {
    private static final int[] FACE_SLOTS = {1, 3, 5, 7};

    @Override
    public boolean func_77569_a(InventoryCrafting grid, World world) {
        return faces(grid) != null;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting grid) {
        String[] faces = faces(grid);
        if (faces == null) return null;
        ItemStack pot = new ItemStack(Backport120Content.decoratedPot);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("Sherds", TileEntityBackport120DecoratedPot.sherdList(faces));
        pot.func_77982_d(tag);
        return pot;
    }

    @Override public int func_77570_a() { return 9; }
    @Override public ItemStack func_77571_b() { return new ItemStack(Backport120Content.decoratedPot); }

    /** The face names, or null when the grid is not exactly the diamond of bricks and sherds. */
    private static String[] faces(InventoryCrafting grid) {
        if (grid.func_70302_i_() != 9) return null;
        String[] faces = new String[4];
        for (int slot = 0, face = 0; slot < 9; slot++) {
            ItemStack stack = grid.func_70301_a(slot);
            boolean faceSlot = face < 4 && FACE_SLOTS[face] == slot;
            if (!faceSlot) {
                if (stack != null) return null;
                continue;
            }
            if (stack == null) return null;
            if (stack.func_77973_b() == Items.field_151118_aC) faces[face] = TileEntityBackport120DecoratedPot.BRICK;
            else if (stack.func_77973_b() instanceof ItemBackport120PotterySherd)
                faces[face] = "htgt6:backport_1_20_" + ((ItemBackport120PotterySherd) stack.func_77973_b()).name;
            else return null;
            face++;
        }
        return faces;
    }
}

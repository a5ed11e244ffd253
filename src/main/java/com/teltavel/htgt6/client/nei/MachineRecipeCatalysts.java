/*
 * Registers a machine item as an NEI catalyst for a recipe handler while keeping that handler's
 * existing catalysts. It rebuilds the catalyst list from copies of the current stacks and appends
 * the machine only when none of them already matches it.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.IRecipeHandler;
import codechicken.nei.recipe.RecipeCatalysts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class MachineRecipeCatalysts {

    private MachineRecipeCatalysts() {
    }

    /**
     * Returns without change for a null stack or a stack with no item.
     */
    public static void add(ItemStack machine, IRecipeHandler recipeHandler) {
        if (machine == null || machine.func_77973_b() == null) {
            return;
        }

        String id = RecipeCatalysts.getRecipeID(recipeHandler);
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        boolean found = false;

        for (PositionedStack catalyst : RecipeCatalysts.getRecipeCatalysts(id)) {
            for (ItemStack stack : catalyst.items) {
                if (stack == null) continue;
                stacks.add(stack.func_77946_l());
                // A match needs the same item, damage and NBT tag data.
                if (stack.func_77969_a(machine) && ItemStack.func_77970_a(stack, machine)) found = true;
            }
        }

        // Appending only when there is no match keeps repeated calls from adding the same machine
        // twice.
        if (!found) stacks.add(machine.func_77946_l());
        // The rebuilt list replaces the handler's catalysts, so the existing entries had to be
        // copied in first.
        RecipeCatalysts.putRecipeCatalysts(id, stacks);
    }
}

/*
 * Removes recipes for the LuV electric motor at init by building a one-item stack of it and
 * passing that to CR.remout.
 */
package com.teltavel.htgt6.common.handler.recipe;

import gregapi.code.IItemContainer;
import gregapi.data.IL;
import gregapi.util.CR;
import gregapi.util.ST;

import net.minecraft.item.ItemStack;

public final class RecipeRemover {

    private RecipeRemover() {}

    public static void init() {
        remove(IL.Electric_Motor_LuV);
    }

    private static void remove(IItemContainer item) {
        // A null container or an invalid stack is skipped silently, so init does not throw here.
        if (item == null) {
            return;
        }

        ItemStack stack = item.get(1, new Object[0]);
        if (ST.valid(stack)) {
            CR.remout(stack);
        }
    }
}

package com.teltavel.htgt6.client.nei;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Drops recipe alternatives whose item is no longer in the item registry (stale stacks). */
public final class NEIIngredientGuard120 {
    private static final ItemStack[] NONE = new ItemStack[0];

    private NEIIngredientGuard120() {}

    /** The same array when every entry is registered; otherwise a filtered copy (never null). */
    public static ItemStack[] registered(ItemStack[] alternatives) {
        if (alternatives == null || alternatives.length == 0) return NONE;
        List<ItemStack> kept = new ArrayList<>(alternatives.length);
        for (ItemStack stack : alternatives) {
            if (stack != null && stack.func_77973_b() != null
                    && Item.field_150901_e.func_148750_c(stack.func_77973_b()) != null) kept.add(stack);
        }
        return kept.size() == alternatives.length ? alternatives : kept.toArray(NONE);
    }
}

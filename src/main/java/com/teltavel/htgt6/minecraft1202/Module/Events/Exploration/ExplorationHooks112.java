package com.teltavel.htgt6.minecraft1202.Module.Events.Exploration;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** The 1.11 curses, found by their enchantment names as PiglinEquipment116 finds binding. */
public final class ExplorationHooks112 {
    private ExplorationHooks112() {}

    /** Whether the stack carries a registered enchantment whose name contains the word. */
    static boolean cursed(ItemStack stack, String word) {
        if (stack == null || stack.func_77986_q() == null) return false;
        for (int i = 0; i < stack.func_77986_q().func_74745_c(); i++) {
            int id = stack.func_77986_q().func_150305_b(i).func_74765_d("id");
            if (id >= 0 && id < Enchantment.field_77331_b.length && Enchantment.field_77331_b[id] != null
                    && Enchantment.field_77331_b[id].func_77320_a().contains(word)) return true;
        }
        return false;
    }

    /** Curse of Vanishing: the item disappears instead of dropping on death. */
    public static boolean hasVanishing(ItemStack stack) {
        return cursed(stack, "vanishing");
    }

    /** Curse of Binding: outside creative mode, a cursed armour piece cannot be taken off its slot. */
    public static boolean canTakeArmorStack(Slot slot, EntityPlayer player) {
        ItemStack stack = slot.func_75211_c();
        return stack == null || player.field_71075_bZ.field_75098_d || !cursed(stack, "binding");
    }
}

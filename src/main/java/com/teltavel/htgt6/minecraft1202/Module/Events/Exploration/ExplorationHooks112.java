package com.teltavel.htgt6.minecraft1202.Module.Events.Exploration;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** The 1.11 curses, read by their fixed enchantment IDs (as the combat enchantments use 9, 22 and 70). */
public final class ExplorationHooks112 {
    public static final int BINDING_CURSE_ID = 10;
    public static final int VANISHING_CURSE_ID = 71;

    private ExplorationHooks112() {}

    /** Curse of Vanishing: the item disappears instead of dropping on death. */
    public static boolean hasVanishing(ItemStack stack) {
        return stack != null && EnchantmentHelper.func_77506_a(VANISHING_CURSE_ID, stack) > 0;
    }

    /** Curse of Binding: outside creative mode, a cursed armour piece cannot be taken off its slot. */
    public static boolean canTakeArmorStack(Slot slot, EntityPlayer player) {
        ItemStack stack = slot.func_75211_c();
        return stack == null || player.field_71075_bZ.field_75098_d
                || EnchantmentHelper.func_77506_a(BINDING_CURSE_ID, stack) <= 0;
    }
}

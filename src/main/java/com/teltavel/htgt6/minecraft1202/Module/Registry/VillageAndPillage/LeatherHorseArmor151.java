/*
 * Defines the leather horse armor item and two hooks the horse patch calls. isArmor widens the
 * armor test to accept this item, and armorIndex maps it to ARMOR_INDEX while leaving every other
 * stack's index unchanged. register adds the item and its recipe once.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * Leather horse armor. The horse patch (LeatherHorseArmorASM151) routes EntityHorse's armor test
 * and armor index through isArmor and armorIndex; leather takes the index after diamond.
 */
public final class LeatherHorseArmor151 {
    /**
     * Returned by armorIndex for leather stacks only.
     */
    public static final int ARMOR_INDEX = 4;
    public static final Item ITEM = new Item().func_77655_b("leather_horse_armor")
            .func_111206_d("htgt6:village_pillage/leather_horse_armor").func_77625_d(1)
            .func_77637_a(CreativeTabs.field_78026_f);
    private static boolean registered;

    private LeatherHorseArmor151() {}

    public static synchronized void register() {
        if (registered) return;
        registered = true;
        GameRegistry.registerItem(ITEM, "village_pillage_leather_horse_armor");
        GameRegistry.addRecipe(new ItemStack(ITEM), "L L", "LLL", "L L", 'L', Items.field_151116_aA);
    }

    /**
     * A true original result is always kept; for a null item or any other item, original passes
     * through unchanged.
     */
    public static boolean isArmor(boolean original, Item item) {
        return original || (item != null && item == ITEM);
    }

    /**
     * A null stack or a stack of another item gets original back as given; only a stack of ITEM
     * yields 4.
     */
    public static int armorIndex(int original, ItemStack stack) {
        return stack != null && stack.func_77973_b() == ITEM ? ARMOR_INDEX : original;
    }
}

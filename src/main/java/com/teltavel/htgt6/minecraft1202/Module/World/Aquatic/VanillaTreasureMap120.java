package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

/**
 * Vanilla filled maps that lead to a structure: they carry the "HTGT6BuriedTreasureMap" flag and
 * the kind of their target ("TargetKind", e.g. "buried_treasure") in their tag.
 */
public final class VanillaTreasureMap120 {
    public static final String FLAG = "HTGT6BuriedTreasureMap", TARGET_KIND = "TargetKind";

    private VanillaTreasureMap120() {}

    public static boolean isTreasureMap(ItemStack stack) {
        return stack != null && stack.func_77973_b() == Items.field_151098_aY && stack.func_77942_o()
            && stack.func_77978_p().func_74767_n(FLAG) && !stack.func_77978_p().func_74779_i(TARGET_KIND).isEmpty();
    }
}

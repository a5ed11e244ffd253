package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import net.minecraft.item.Item;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemHoe;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemSpade;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;

/** 1.9 weapon values: the attack damage of vanilla swords and tools of the vanilla materials. */
public final class AttackCooldown112 {
    private AttackCooldown112() {}

    /** Bonus of the vanilla materials (wood and gold 0, stone 1, iron 2, diamond 3); -1 for any other. */
    private static int tier(String material) {
        if ("WOOD".equals(material) || "GOLD".equals(material)) return 0;
        if ("STONE".equals(material)) return 1;
        if ("IRON".equals(material)) return 2;
        if ("EMERALD".equals(material)) return 3;
        return -1;
    }

    /** The 1.9 attack damage of a vanilla weapon or tool, or NaN when the item has no such value. */
    public static float getVanillaAttackDamage(ItemStack stack) {
        Item item = stack == null ? null : stack.func_77973_b();
        if (item instanceof ItemHoe) return 1.0F;
        String material = item instanceof ItemSword ? ((ItemSword) item).func_150932_j()
                : item instanceof ItemTool ? ((ItemTool) item).func_77861_e() : null;
        int tier = tier(material);
        if (tier < 0) return Float.NaN;
        if (item instanceof ItemSword) return 4.0F + tier;
        if (item instanceof ItemAxe) return tier == 0 ? 7.0F : 9.0F;
        if (item instanceof ItemPickaxe) return 2.0F + tier;
        if (item instanceof ItemSpade) return 2.5F + tier;
        return Float.NaN;
    }
}

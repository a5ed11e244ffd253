package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.asm.HTGT6Config;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.item.ItemStack;

/**
 * Piercing: an arrow shot with it passes through as many entities as its level (kept in the
 * arrow's "htgt6:Piercing" entity data) before a hit removes it.
 */
public final class Piercing114 {
    public static final String TAG = "htgt6:Piercing";

    private Piercing114() {}

    /** Gives the arrow the Piercing level of the weapon that shoots it. */
    public static void arm(EntityArrow arrow, ItemStack weapon) {
        int level = weapon == null ? 0 : EnchantmentHelper.func_77506_a(HTGT6Config.PIERCING_ENCHANTMENT_ID, weapon);
        if (level > 0) arrow.getEntityData().func_74768_a(TAG, level);
    }

    /** Called where an arrow that hit an entity would be removed: one piercing left lets it fly on. */
    public static void finishHit(EntityArrow arrow) {
        int left = arrow.getEntityData().func_74762_e(TAG);
        if (left > 0) arrow.getEntityData().func_74768_a(TAG, left - 1);
        else arrow.func_70106_y();
    }
}

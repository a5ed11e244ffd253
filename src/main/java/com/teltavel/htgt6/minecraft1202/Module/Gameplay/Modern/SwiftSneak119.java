/*
 * Registers a leg-armor enchantment named swift_sneak under a configured ID, and maps its level to
 * a sneaking speed factor. Until init runs, enchantment is null and level returns 0. The overrides
 * keep it off the enchanting table and off books.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.enchantment.EnumEnchantmentType;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

public final class SwiftSneak119 {

    /** Registered by {@code init()}; null until then. */
    public static Enchantment enchantment;

    /**
     * Because the null check runs inside a synchronized method, repeated calls register only once.
     * An out-of-range ID, or a slot already taken in field_77331_b, throws instead of replacing
     * the existing entry.
     */
    public static synchronized void init() {
        if (enchantment != null) return;
        int id = HTGT6Config.SWIFT_SNEAK_ENCHANTMENT_ID;
        if (id < 0 || id >= Enchantment.field_77331_b.length
                || Enchantment.field_77331_b[id] != null) {
            throw new IllegalStateException("Swift Sneak ID conflict: " + id
                    + "; configure wild_enchantment_ids.SwiftSneak identically on client/server");
        }
        enchantment = new Enchantment(id, 1,
                EnumEnchantmentType.armor_legs) {
            @Override public int func_77325_b() { return 3; }
            // For example, level 2 gives 50 here and 100 from func_77317_b.
            @Override public int func_77321_a(int level) { return level * 25; }
            @Override public int func_77317_b(int level) {
                return func_77321_a(level) + 50;
            }
            @Override public boolean canApplyAtEnchantingTable(ItemStack stack) {
                return false;
            }
            @Override public boolean isAllowedOnBooks() { return false; }
        }.func_77322_b("swift_sneak");
    }

    /** Sneaking speed factor: 0.3 plus 0.15 per level, capped at 1.0. */
    public static double multiplier(int level) {
        // Level 3 gives 0.75. Level 5 would give 1.05 and is capped at 1.0, and negative levels
        // act as 0.
        return Math.min(1.0D,
                0.3D + 0.15D * Math.max(0, level));
    }

    /**
     * Only the item returned by func_71124_b(2) is checked for the level.
     */
    public static int level(EntityLivingBase entity) {
        return entity == null || enchantment == null ? 0
                : EnchantmentHelper.func_77506_a(
                        enchantment.field_77352_x, entity.func_71124_b(2));
    }

    private SwiftSneak119() {}
}

package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnumEnchantmentType;
import net.minecraft.item.ItemStack;

/**
 * An enchantment of the later updates with explicit costs: level L needs at least
 * minBase + (L - 1) * minPerLevel and at most that plus range. A treasure enchantment never comes
 * from the enchanting table. It cannot be combined with the enchantment of id exclusiveId (-1 for none).
 */
public class EnchantmentCombat extends Enchantment {
    private final int maxLevel, minBase, minPerLevel, range, exclusiveId;
    private final boolean treasure;

    public EnchantmentCombat(int id, int weight, EnumEnchantmentType type, String name, int maxLevel,
                             int minBase, int minPerLevel, int range, boolean treasure, int exclusiveId) {
        super(id, weight, type);
        func_77322_b(name);
        this.maxLevel = maxLevel;
        this.minBase = minBase;
        this.minPerLevel = minPerLevel;
        this.range = range;
        this.treasure = treasure;
        this.exclusiveId = exclusiveId;
    }

    public boolean isTreasure() { return treasure; }

    @Override public int func_77325_b() { return maxLevel; }
    @Override public int func_77321_a(int level) { return minBase + (level - 1) * minPerLevel; }
    @Override public int func_77317_b(int level) { return func_77321_a(level) + range; }

    @Override
    public boolean func_77326_a(Enchantment other) {
        return super.func_77326_a(other) && other.field_77352_x != exclusiveId;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return !treasure && super.canApplyAtEnchantingTable(stack);
    }
}

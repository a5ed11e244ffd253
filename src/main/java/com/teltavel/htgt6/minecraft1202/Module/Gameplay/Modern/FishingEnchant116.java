/*
 * Rolls enchantments for a stack, using only enchantments allowed on books. The given level is
 * raised by the item's enchantability and randomized. Every candidate enchantment whose level
 * range contains it is gathered. One candidate is picked by weight, and further picks follow while
 * a roll against the shrinking level succeeds, each time dropping candidates that conflict with
 * the last pick.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.WeightedRandom;

public final class FishingEnchant116 {

    /** Enchants the stack at the given level; a plain book becomes an enchanted book. */
    public static ItemStack enchant(ItemStack stack, Random random, int level) {
        int ability = stack.func_77973_b().func_77619_b();
        // Items with no enchantability come back unchanged.
        if (ability <= 0) return stack;
        // level + 1 + (0..ability/4) + (0..ability/4), then +/- 15% of itself
        level = level + 1 + random.nextInt(ability / 4 + 1) + random.nextInt(ability / 4 + 1);
        // Example: enchantability 10 and level 30 give 31 to 35; at 33 with floats summing 1.5, 33
        // + 33 × 0.5 × 0.15 = 35.475 rounds to 35.
        level = Math.max(1, Math.round(level + level * (random.nextFloat() + random.nextFloat() - 1.0f) * 0.15f));

        boolean isBook = stack.func_77973_b() == Items.field_151122_aG;

        List<EnchantmentData> pending = new ArrayList<>();
        for (Enchantment enchant : Enchantment.field_77331_b) {
            // book-compatible, and applicable to the stack unless it is a book
            if (enchant != null && enchant.isAllowedOnBooks() && (isBook || enchant.func_92089_a(stack))) {
                // Levels are tried from the highest down, so only the highest level whose range
                // fits is added.
                for (int enchantLevel = enchant.func_77325_b(); enchantLevel >= enchant.func_77319_d(); --enchantLevel) {
                    if (level >= enchant.func_77321_a(enchantLevel) && level <= enchant.func_77317_b(enchantLevel)) {
                        pending.add(new EnchantmentData(enchant, enchantLevel));
                        break;
                    }
                }
            }
        }
        // When no enchantment fits the level, the stack is returned unchanged.
        if (pending.isEmpty()) return stack;

        List<EnchantmentData> chosen = new ArrayList<>();
        chosen.add((EnchantmentData) WeightedRandom.func_76271_a(random, pending)); // pick enchantment

        // Each extra pick happens with chance (level + 1) in 50, and level halves after each pick.
        while (random.nextInt(50) <= level) {
            // drop everything incompatible with the last enchantment picked
            Enchantment enchant = chosen.get(chosen.size() - 1).field_76302_b;
            for (Iterator<EnchantmentData> iter = pending.iterator(); iter.hasNext();) {
                Enchantment other = iter.next().field_76302_b;
                // Only enchantments that accept the last pick in both directions stay candidates.
                if (!(enchant.func_77326_a(other) && other.func_77326_a(enchant))) iter.remove();
            }
            if (pending.isEmpty()) break;

            // add another enchantment
            chosen.add((EnchantmentData) WeightedRandom.func_76271_a(random, pending)); // pick enchantment

            // each further enchantment is less likely
            level /= 2;
        }

        // A book is swapped for a new enchanted book that carries the picks, so the caller must
        // use the returned stack.
        if (isBook) {
            stack = new ItemStack(Items.field_151134_bR);
            for (EnchantmentData enchant : chosen)
                Items.field_151134_bR.func_92115_a(stack, enchant);
        } else {
            for (EnchantmentData enchant : chosen)
                stack.func_77966_a(enchant.field_76302_b, enchant.field_76303_c);
        }
        return stack;
    }

    private FishingEnchant116() {}
}
